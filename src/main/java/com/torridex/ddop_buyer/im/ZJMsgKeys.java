/*
 * Shared key names and numeric codes for IM messages. Several string values match element names
 * that MessageBean writes, such as goodNo, sessionType, bodyType and messageTime, but MessageBean
 * writes those tags as literals, so the two must be kept in step by hand.
 */
package com.torridex.ddop_buyer.im;

public interface ZJMsgKeys {

    /*自己给自己发消息，备份数据用*/
    String KEY_RECEIVER = "reciver";
    /*自己发的*/
    String KEY_SID = "sid";

    String KEY_DATE_TIME = "dateTime";


    String KEY_MODEL_NO = "modelNo";
    /*有键值对时用*/
    String KEY_ENTRY1 = "entry1";
    String KEY_ENTRY2 = "entry2";

    /*顺序A>B*/
    String KEY_USER_A = "userA";
    String KEY_USER_B = "userB";
    /*查询未读用唯一区分标志*/
    String KEY_READ_TYPE = "readType";
    /*清空历史记录或关闭会话属性区分*/
    String KEY_CLEAR_TYPE = "clearType";
    String KEY_SEPARATOR = "_";
    /*系统消息子类型，查询用*/
    String KEY_MSG_TYPE = "msgType";


    /*消息状态START**/
    /*处理中收到相同消息，发送消息失败(商户端使用）*/
    int CODE_0 = 0;
    /*发送消息成功*/
    int CODE_1 = 1;
    /*发送消息失败*/
    int CODE_2 = 2;
    /*连接中*/
    int CODE_3 = 3;
    /*连接*/
    int CODE_4 = 4;
    /*顾客用，已读和未读*/
    int CODE_5 = 5;

    /*这里用于用户向商家发送消息，是否需要发送"你好",1=需要，0表示不需要*/
    String KEY_NEED_SEND_FIRST = "isNeedSendFirst";

    String KEY_PREFIX_D = "D_";

    String KEY_PREFIX_X = "X_";

    /*消息状态END**/
    int FLAG_ON = 1;
    /**
     * FLAG_ON and FLAG_OFF give the values 1 and 0 for on/off fields.
     */
    int FLAG_OFF = 0;

    String KEY_SKU_LIST = "skuList";

    /*订单状态*/
    String KEY_ORDER_STATE = "orderState";
    /*订单号*/
    String KEY_ORDER_NO = "orderNo";
    /*订单价格*/
    String KEY_ORDER_PRICE = "orderPrice";
    /*订单状态*/
    String KEY_ORDER_STATUS = "orderStatus";
    /*订单产品数量*/
    String KEY_GOOD_NUM = "goodNum";
    /*商品code*/
    String KEY_GOOD_NO = "goodNo";
    /*消息源类型*/
    String KEY_SESSION_TYPE = "sessionType";
    /*0代表字符串消息，1标识图片，看附加属性还需要看url字段判断*/
    String KEY_BODY_TYPE = "bodyType";
    /*消息时间*/
    String KEY_MESSAGE_TIME = "messageTime";
    /*消息对方昵称*/
    String KEY_FROM_NAME = "fromName";
    /*商户名称*/
    String KEY_MERCHANT_NAME = "merchantName";
    /*商户编号*/
    String KEY_MERCHANT_NO = "merchantNo";
    /*跳转个人中心编号*/
    String KEY_MEMBER_NO = "memberNo";

    /*商品图片地址*/
    String KEY_ICON_URL = "iconUrl";
    /*商品颜色*/
    String KEY_GOOD_COLOR = "goodColor";
    /*商品价格*/
    String KEY_GOOD_PRICE = "goodPrice";
    String KEY_GOODS_WILL_NO = "goodsWillNo";
    /*商品本地地址*/
    String KEY_PIC_LOCAL_URL = "picLocalUrl";
    /**
     * Matches the Url element that MessageBean adds when a picture is attached.
     */
    String KEY_URL = "Url";
    /*商品图片*/
    String KEY_GOOD_PIC = "goodPic";
    /*猜你想要搜索的商品号*/
    String KEY_SEARCH_GOOD_NO = "searchGoodNo";

    /*商品快照字段*/
    String KEY_GOOD_SKU = "goodSku";
}
