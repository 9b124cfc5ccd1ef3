/*
 * Event built in one of two forms: with an address, which leaves selected false, or with a
 * selected flag, which leaves address null. Receivers must check which form arrived, and address
 * has no setter.
 */
package com.torridex.ddop_buyer.event;

import com.torridex.ddop_buyer.domain.AddressBean;

/**
 * 收货人地址更新事件
 */
public class UpdateReceiverAddressEvent {
     private AddressBean address;
     private boolean selected;

     public AddressBean getAddress() {
          return address;
     }

     public UpdateReceiverAddressEvent(boolean selected) {
          this.selected = selected;
     }

     public UpdateReceiverAddressEvent(AddressBean address) {
          this.address = address;
     }

     public boolean getSelected() {
          return selected;
     }

     public void setSelected(boolean selected) {
          this.selected = selected;
     }
}
