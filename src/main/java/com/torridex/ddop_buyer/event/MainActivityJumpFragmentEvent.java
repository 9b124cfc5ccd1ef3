/*
 * Immutable event carrying only an int position, fixed at construction with no setter.
 */
package com.torridex.ddop_buyer.event;

public class MainActivityJumpFragmentEvent {

    private int position;

    public MainActivityJumpFragmentEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
