/*
 * Immutable event pairing an int position with an untyped data object, so receivers must cast data
 * themselves.
 */
package com.torridex.ddop_buyer.event;

public class JumpFragmentEvent {
    private int position;
    private Object data;

    public JumpFragmentEvent(int position, Object data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
