/*
 * Event carrying one text message in a public, mutable field.
 */
package com.torridex.ddop_buyer.event;

public class AlreadyReadSystemEvent {
     public String message;

     public AlreadyReadSystemEvent(String message) {
          this.message = message;
     }
}
