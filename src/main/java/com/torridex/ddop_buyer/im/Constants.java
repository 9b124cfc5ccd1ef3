/*
 * Holds fixed string values shared by the IM code: a log tag, the two account suffixes, the
 * database name and the broadcast action strings.
 */
package com.torridex.ddop_buyer.im;

/**
 * Has only static final fields, so no instance is ever needed.
 */
public class Constants {

    /**
     * 日志TAG
     */
    public static final String IM_TAG = "ZJSJ_IM_TAG";
    /**
     * 商户的后缀
     */
    public static final String SUFFIX_1 = "_1";
    /**
     * 顾客的后缀
     */
    public static final String SUFFIX_0 = "_0";
    /**
     * 数据库名称
     */
    public static final String DB_NAME = "ZJSJ_DB";
    /**
     * 登陆是否成功的action
     */
    public static final String ACTION_LOGIN_SUCCESS = "com.action.zjsj.isloginsuccess";
    /**
     * 消息到来的action
     */
    public static final String ACTION_MSG_COMING = "com.action.zjsj.xb.msgcoming";
    /**
     * 系统消息到来的action
     */
    public static final String ACTION_SYSTEM_NOTICE_UNREAD = "com.action.zjsj.xb.systemnotice_hasunread";
    /**
     * 系统消息未读数刷新的action
     */
    public static final String ACTION_SYSTEM_NOTICE_EM_UNREAD = "com.action.zjsj.xb.systemnotice_emunread";
    /**
     * 通知点击的action
     */
    public static final String ACTION_BUYER_NOTIFICATION_CLICK = "com.action.buyer.notifycationclick";
}
