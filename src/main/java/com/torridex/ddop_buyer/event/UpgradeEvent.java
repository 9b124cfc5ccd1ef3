/*
 * Event pairing an upgrade CheckResult with a message string. Both are set by the constructor, and
 * each can be replaced through its setter. Neither value is checked for null, so receivers should
 * handle a missing result or message.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.upgrade.CheckResult;

/**
 * 升级事件
 */

public class UpgradeEvent {
     private CheckResult result;
     private String message;

     public UpgradeEvent(CheckResult result, String message) {
          this.result = result;
          this.message = message;
     }

     public CheckResult getResult() {
          return result;
     }

     public void setResult(CheckResult result) {
          this.result = result;
     }

     public String getMessage() {
          return message;
     }

     public void setMessage(String message) {
          this.message = message;
     }
}
