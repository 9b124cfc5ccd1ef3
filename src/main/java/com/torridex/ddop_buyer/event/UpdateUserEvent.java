/*
 * Event carrying a UserBean in a public, mutable field.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.domain.UserBean;

public class UpdateUserEvent {
     public UserBean user;

     public UpdateUserEvent(UserBean user) {
          this.user = user;
     }
}
