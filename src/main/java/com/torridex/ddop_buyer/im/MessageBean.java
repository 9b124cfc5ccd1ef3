/*
 * Serializes a chat message for the socket from a TableMessageBean instead of Smack's usual body
 * fields. toXML writes the id, to, from and xmlns attributes when they are set and always type
 * chat. It then adds custom child elements for merchant, session and goods data, plus a bodyType
 * flag for an optional picture, followed by any packet extensions.
 */
package com.torridex.ddop_buyer.im;

import android.text.TextUtils;

import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.utils.DateUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Description: -消息体
 * <p/>
 * 走socket发送的消息
 */
public class MessageBean extends Message {

    /**
     * May be null; toXML then writes only empty goods elements.
     */
    TableMessageBean dbBean;
    /*是否有大图*/
    String picUrl;
    /*消息图*/
    String iconUrl;


    public MessageBean(TableMessageBean beanData) {
        dbBean = beanData;
    }

    private void appendGoodNo(StringBuilder buf) {
        buf.append("<goodNo>").append(escape(dbBean.goodNo)).append("</goodNo>");

    }

    /**
     * String.valueOf turns a null or numeric field into text before XML escaping, so a null field
     * is written as the word null.
     */
    private static String escape(Object value) {
        return StringUtils.escapeForXML(String.valueOf(value));
    }

    public void setPicInfo(String picUrl, String iconUrl) {
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
    }

    /**
     * Used for goods messages, those with messageType 1: it writes color, price, picture and
     * number, in that order.
     */
    private void appendGoodInfo(StringBuilder buf) {
        buf.append("<goodColor>").append(escape(dbBean.goodColor)).append("</goodColor>");
        buf.append("<goodPrice>").append(escape(dbBean.goodPrice)).append("</goodPrice>");
        buf.append("<goodPic>").append(escape(dbBean.goodPic)).append("</goodPic>");
        buf.append("<goodNo>").append(escape(dbBean.goodNo)).append("</goodNo>");

    }

    private void appendEmptyGoodInfo(StringBuilder buf) {
        buf.append("<goodNo>").append("").append("</goodNo>");
        buf.append("<iconUrl>").append("").append("</iconUrl>");
    }

    private void reset() {

    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<message");
        if (getXmlns() != null) {
            buf.append(" xmlns=\"").append(getXmlns()).append("\"");
        }
        // Add the ID, if not null.
        if (getPacketID() != null) {
            buf.append(" id=\"").append(getPacketID()).append("\"");
        }
        // Add the to address, if not null.
        if (getTo() != null) {
            buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append(
                    "\"");
        }
        // Add the from address, if not null.
        if (getFrom() != null) {
            buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom()))
                    .append("\"");
        }
        // The type attribute is always chat, whatever type has been set on the Message.
        buf.append(" type=\"").append("chat").append("\"");
        buf.append(">");

        if (dbBean != null) {

            buf.append("<body>").append(StringUtils.escapeForXML(dbBean.text))
                    .append("</body>");

            buf.append("<merchantNo>").append(escape(dbBean.merchantNo)).append("</merchantNo>");
            buf.append("<sessionType>").append(escape(dbBean.sessionType)).append("</sessionType>");
            buf.append("<merchantName>").append(escape(dbBean.merchantName)).append("</merchantName>");
            buf.append("<fromName>").append("").append("</fromName>");
            // The time is taken when toXML runs, not from the stored record, so each serialization
            // can carry a different time.
            buf.append("<messageTime>").append(DateUtils.getDateTime()).append("</messageTime>");
            // Any messageType other than 1 sends only the goods number.
            if (dbBean.messageType == 1) {
                /*如果是商品*/
                appendGoodInfo(buf);
            } else {

                appendGoodNo(buf);
            }
        } else {
            appendEmptyGoodInfo(buf);
        }
        //是否有大图
        if (!TextUtils.isEmpty(picUrl)) {
            buf.append("<bodyType>").append("1").append("</bodyType>");
            buf.append("<Url>").append(escape(picUrl)).append("</Url>");
        } else {
            buf.append("<bodyType>").append("0").append("</bodyType>");

        }
        // Extensions go after the custom elements and just before the closing tag.
        buf.append(getExtensionsXML());

        // Append the closing message tag.
        buf.append("</message>");
        return buf.toString();
    }
}
