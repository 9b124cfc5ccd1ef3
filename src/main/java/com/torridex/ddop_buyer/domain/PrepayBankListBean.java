/*
 * Public-field envelope whose BankData holds two independent lists: one of bank name and code
 * pairs and one of account records.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

public class PrepayBankListBean {
    public class PrepayBankList{
        public String bankName;
        public String bankCode;
    }
    public class BankAccList{
        public String accountName;
        public String account;
        /**
         * This bankName is separate from the one in PrepayBankList; nothing links an account to a
         * bank list entry by name or code.
         */
        public String bankName;
        public String id;
        public String bankPic;
    }
    public String code;
    public BankData data;
    public String errorMessage;
    public class BankData{
        public List<PrepayBankList> prepayBankList;
        public List<BankAccList> bankAccList;
    }
}
