/*
 * Login and registration response: code, error message and LoginData with member number, token,
 * status and join and login flags, all strings.
 */
package com.torridex.ddop_buyer.domain;

/**
 引导登陆、注册获取信息

 */
public class LoginBean {

    /**
     * errorMessage : "退出登陆！"
     * data :  {
     "memberNo":"账号编号"
     "tokenId":"token"
     "status":"用户状态"
     "refuseContent":""
     "joinType":"加盟类型"
     "loginFlag":"登陆标志"
     "consigneeCount":
     "失败时间":
     }
     * code : "0"
     */

    public String errorMessage;
    public String code;
    public LoginData data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing LoginBean.
     */
    public class LoginData {
        public String memberNo;
        public String tokenId;
        public String status;
        public String refuseContent;
        public String consigneeCount;
        public String failureTime;
        public String joinType;
        public String loginFlag;
    }
}
