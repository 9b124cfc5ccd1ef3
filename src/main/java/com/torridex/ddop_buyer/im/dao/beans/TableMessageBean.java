/*
 * Stores one chat message as a row of table im_message and also serves as its outgoing XMPP form.
 * getMessageBean lazily creates an inner Message subclass. Its toXML builds the stanza from the
 * bean's current fields, the signed-in user from ZJSJApplication and IMClient's current user, so
 * values set after creation still reach the wire. The columns cover sender, receiver, merchant,
 * goods details, message and session types, read state, a timestamp, a JSON extra column and a
 * random sid.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.utils.DateUtils;

import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

@Table(name = TableMessageBean.DBNAME)
public class TableMessageBean extends EntityBase {


    /**
     * Each constant holds the name of a column declared in this class; isSender has no constant.
     */
    public static final String DBNAME                 = "im_message";
    public static final String COLUMN_TYPE            = "messageType";
    public static final String COLUMN_URL             = "url";
    public static final String COLUMN_EXTEND          = "extend";
    public static final String COLUMN_TEXT            = "text";
    public static final String COLUMN_LOCALPATH       = "localPath";
    public static final String COLUMN_SENDER          = "sender";
    public static final String COLUMN_RECEIVER        = "receiver";
    public static final String COLUMN_MERCHANTN0      = "merchantNo";
    public static final String COLUMN_CHATSESSIONTYPE = "sessionType";
    public static final String COLUMN_MEMBERN0        = "memberNo";
    public static final String COLUMN_SID             = "sid";
    public static final String COLUMN_GOODNO          = "goodNo";
    public static final String COLUMN_DATETIME        = "dateTime";
    public static final String COLUMN_MERCHANTNAME    = "merchantName";
    public static final String COLUMN_CHATTYPE    = "chatType";
    public static final String COLUMN_FROMNAME        = "fromName";
    public static final String COLUMN_GOODPRICE       = "goodPrice";
    public static final String COLUMN_GOODSKU         = "goodSku";
    public static final String    COLUMN_GOODCOLOR        = "goodColor";
    public static final String COLUMN_GOODNUMBER      = "goodsNum";
    public static final String COLUMN_GOODPIC         = "goodPic";
    public static final String COLUMN_SEARCHGOODNO    = "serchGoodNo";
    public static final String COLUMN_READTYPE        = "readType";


    @Column(column = "sender")
    public String   sender;
    @Column(column = "receiver")
    public String   receiver;
    @Column(column = "merchantNo")
    //商户
    public String   merchantNo;
    @Column(column = COLUMN_SEARCHGOODNO)
    public String   serchGoodNo;
    @Column(column = "messageType", defaultValue = "0")
    public int      messageType;
    @Column(column = "chatType", defaultValue = "0")
    public int      chatType = 0;
    @Column(column = "readType", defaultValue = "0")
    public int      readType;
    @Column(column = "memberNo")
    public String   memberNo;
    /**
     * The table default is -1, but a new bean's goodNo field is null until set.
     */
    @Column(column = "goodNo", defaultValue = "-1")
    public String   goodNo;


    /**
     * Appends the color, price and picture elements, then a goodNo element whose content depends
     * on sessionType.
     */
    private void getOrderSessionBody(StringBuilder sb) {
          sb.append("<goodColor>").append(StringUtils.escapeForXML(goodColor)).append("</goodColor>");
            sb.append("<goodPrice>").append(StringUtils.escapeForXML(goodPrice)).append("</goodPrice>");
            sb.append("<goodPic>").append(StringUtils.escapeForXML(goodPic)).append("</goodPic>");
            // For sessionType 0 the element carries IMClient's currentUser instead of this bean's
            // goodNo. For example, with goodNo G1 and currentUser u, sessionType 0 writes u and
            // sessionType 1 writes G1.
            if (sessionType == 0) {
                String n = IMClient.getInstance().currentUser;
                sb.append("<goodNo>").append(StringUtils.escapeForXML(n)).append("</goodNo>");

            } else {
                sb.append("<goodNo>").append(StringUtils.escapeForXML(goodNo)).append("</goodNo>");
            }
    }




    /**
     * Creates the Message on the first call and returns that same instance on later calls.
     */
    public Message getMessageBean() {
        if (mMessage == null) {
            mMessage = new MyMessageBean();
        }
        return mMessage;
    }

    /**
     * A non-static inner subclass of Smack Message, so toXML reads the enclosing bean's fields at
     * the moment it runs, not when the object was created.
     */
    class MyMessageBean extends Message {


        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append("message");
            String mXMLNS = getXmlns();
            if (mXMLNS != null) {
                buf.append(" xmlns=\"").append(mXMLNS).append("\"");
            }
            String mPacketID = getPacketID();
            // Attributes are written only when non-null. Only to and from go through
            // StringUtils.escapeForXML.
            if (mPacketID != null) {
                buf.append(" id=\"").append(mPacketID).append("\"");
            }
            String mTo = getTo();
            if (mTo != null) {
                buf.append(" to=\"").append(StringUtils.escapeForXML(mTo)).append("\"");
            }
            String mFrom = getFrom();
            if (mFrom != null) {
                buf.append(" from=\"").append(StringUtils.escapeForXML(mFrom)).append("\"");
            }
            // The type attribute is always chat, whatever type was set on the Message.
            String mType = "chat";
            buf.append(" type=\"").append(mType).append("\"");
            buf.append(">");

            // Custom child elements follow the body. sessionType and messageType are numbers and
            // go in unescaped, while string fields are escaped.
            buf.append("<body>").append(StringUtils.escapeForXML(text)).append("</body>");

            buf.append("<merchantNo>").append(StringUtils.escapeForXML(merchantNo)).append("</merchantNo>");
            buf.append("<sessionType>").append(sessionType).append("</sessionType>");
            buf.append("<merchantName>").append(StringUtils.escapeForXML(merchantName)).append("</merchantName>");
            // getUserBean must return a user here, or reading memberNo throws
            // NullPointerException. The memberNo element comes from this user, not from the bean's
            // memberNo field.
            UserBean user = ZJSJApplication.getInstance().getUserBean();
            buf.append("<memberNo>").append(StringUtils.escapeForXML(String.valueOf(user.memberNo))).append("</memberNo>");
            buf.append("<fromName>").append(StringUtils.escapeForXML(fromName)).append("</fromName>");
            // messageTime is taken from DateUtils at serialization, not from this bean's dateTime
            // field, so each toXML call may stamp a different time.
            buf.append("<messageTime>").append(DateUtils.getDateTime()).append("</messageTime>");
            getOrderSessionBody(buf);
            buf.append("<goodSku>").append(StringUtils.escapeForXML(goodSku)).append("</goodSku>");
            buf.append("<Url>").append(StringUtils.escapeForXML(url)).append("</Url>");
            // picLocalUrl is always sent empty, and localPath is not written anywhere in this
            // stanza.
            buf.append("<picLocalUrl>").append("").append("</picLocalUrl>");

            buf.append("<bodyType>").append(messageType).append("</bodyType>");
            String iconUrl = user.iconUrl;
            // A null or empty icon URL becomes an empty string, so escapeForXML gets a non-null
            // value.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = "";
            }

            buf.append("<iconUrl>").append(StringUtils.escapeForXML(iconUrl)).append("</iconUrl>");
            // goodsWillNo is looked up in the JSON text of column_extend and turned into text with
            // String.valueOf before escaping.
            buf.append("<goodsWillNo>").append(StringUtils.escapeForXML(String.valueOf(IMDataExchangeUtils
                    .getJsonValue(column_extend, "goodsWillNo")))).append("</goodsWillNo>");

            // Extensions added to the Message through Smack go last, just before the closing
            // message element.
            buf.append(getExtensionsXML()).append("</").append("message").append(">");
            return buf.toString();

        }
    }

    /**
     * Cached Message for getMessageBean; null until its first call.
     */
    Message mMessage;

    /**
     * Starts as an empty JSON object, matching its column default; toXML reads goodsWillNo from
     * it.
     */
    @Column(column = COLUMN_EXTEND, defaultValue = "{}")
    public String column_extend = "{}"; //额外要存储的，格式为json
    @Column(column = "dateTime")
    public long   dateTime;
    @Column(column = "url")
    public String url;
    @Column(column = "goodPic")
    public String goodPic;
    @Column(column = "localPath")
    public String localPath;
    @Column(column = "text")
    public String text;
    @Column(column = "sessionType")
    public int    sessionType;
    @Column(column = "merchantName")
    public String merchantName;
    @Column(column = "fromName", defaultValue = "")
    public String fromName;
    @Column(column = "goodPrice", defaultValue = "")
    public String goodPrice;
    @Column(column = "goodSku")
    public String goodSku;
    @Column(column = COLUMN_GOODCOLOR, defaultValue = "")
    public String    goodColor;
    @Column(column = COLUMN_GOODNUMBER)
    public String goodsNum;
    @Column(column = "isSender")
    public int    isSender;
    /**
     * Each new bean gets a fresh random UUID as its sid, while the table default for the column is
     * 0.
     */
    @Column(column = "sid", defaultValue = "0")
    public String sid = UUID.randomUUID().toString();

}
