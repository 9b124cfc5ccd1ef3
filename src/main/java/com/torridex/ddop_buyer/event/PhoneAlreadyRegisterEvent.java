/*
 * Immutable event carrying one boolean registered flag, set once by the constructor and only
 * readable afterwards.
 */
package com.torridex.ddop_buyer.event;

public class PhoneAlreadyRegisterEvent {
    private final boolean registered;

    public boolean getRegistered() {
        return registered;
    }

    public PhoneAlreadyRegisterEvent(boolean registered) {
        this.registered = registered;
    }

}
