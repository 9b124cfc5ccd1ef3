/*
 * Public-field envelope whose data carries one tokenId String, null until assigned.
 */
package com.torridex.ddop_buyer.domain;

public class RegistMemberBean {
    public class RegistData {
        public String tokenId;
    }
    public String code;
    public RegistData data;
    public String errorMessage;
}
