/*
 * Turns incoming XMPP packet extensions into stored chat messages and formats their times for
 * display. `saveMessage` runs the chain: `parsePacketExtensions` flattens the extensions into a
 * key/value map, and `buildMessageBean` maps those keys onto a `TableMessageBean`.
 * `MessageTableControl` then saves the bean. Building also saves the sender's icon URL and
 * prefetches picture messages. The remaining helpers derive notification ids, read JSON fields,
 * strip underscore prefixes and pick a relative time label.
 */
package com.torridex.ddop_buyer.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.MessageIconBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageIconOperation;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.json.JSONObject;

public class IMDataExchangeUtils {

    /**
     * A single static instance shared by every call that saves icons.
     */
    private static final MessageIconOperation messageIconOperation = new MessageIconOperation();

    public static TableMessageBean buildMessageBean(HashMap<String, String> properties, String messageLogic, String messageSubject) {
        TableMessageBean _bean = new TableMessageBean();
        _bean.dateTime = DateUtils.parseDateTime(properties.get("messageTime")).getTime();
        // `Integer.parseInt` throws `NumberFormatException` when `bodyType` is missing or not
        // numeric, so that property is required.
        _bean.messageType = Integer.parseInt(properties.get("bodyType"));

        if (TextUtils.isEmpty(properties.get("goodNo"))) {
            _bean.goodNo = "_";
        } else {
            // `split` never returns null. Its array is empty only when the value is all
            // underscores, so "_" or "___" is stored as "_".
            if (properties.get("goodNo").split("_") != null // 剔除商品号为_ 的记录
                    && properties.get("goodNo").split("_").length <= 0) {
                _bean.goodNo = "_";
            } else {
                _bean.goodNo = properties.get("goodNo");
            }
        }
        // Keeps the part before "@". For example, "abc@host/res" gives "abc".
        _bean.sender = messageLogic.split("@")[0];
        _bean.receiver = IMClient.getInstance().currentUser;
        Context _context = ZJSJApplication.getInstance();
        _bean.merchantName = properties.get("merchantName");
        _bean.merchantNo = properties.get("merchantNo");
        _bean.memberNo = properties.get("memberNo");
        _bean.goodColor = properties.get("goodColor");
        _bean.goodPrice = properties.get("goodPrice");

        _bean.goodPic = properties.get("goodPic");
        _bean.goodSku = properties.get("goodSku");
        _bean.fromName = properties.get("fromName");
        _bean.receiver = IMClient.getInstance().currentUser;

        // Serialized as JSON into `column_extend`, where `IMCoreUtils.parseJsonValue` later reads
        // `goodsWillNo`.
        JsonObject extend = new JsonObject();
        extend.addProperty("iconUrl", "");
        extend.addProperty("goodsWillNo", properties.get("goodsWillNo"));
        _bean.column_extend = extend.toString();


        String _iconUrl = properties.get("iconUrl");
        if (!TextUtils.isEmpty(_iconUrl)) {
            MessageIconBean _messageIconBean = new MessageIconBean();
            // The icon is keyed by merchant, so merchant "M1" is stored under "D_M1" and a later
            // URL for the same merchant uses the same key.
            _messageIconBean._clumnKey = "D_" + _bean.merchantNo;
            _messageIconBean._clumnValue = _iconUrl;
            messageIconOperation.saveIcon(_messageIconBean);
        }
        // 0 marks the message as received rather than sent.
        _bean.isSender = 0;

        // Type 0 keeps the subject as text. Types 1 to 4 store a localized label. Any other type,
        // such as 5, leaves `text` unset.
        switch (_bean.messageType) {
            case 0:
                _bean.text = messageSubject;
                break;
            case 1:
                _bean.text = _context.getResources().getString(R.string.im_msgtype_pic);
                String Url = properties.get("Url");
                // A `Url` property wins; otherwise the subject itself is taken as the picture URL.
                // `loadImage` with a null listener only fetches the image.
                if (!TextUtils.isEmpty(Url)) {
                    ImageLoader.getInstance().loadImage(Url, null);
                    _bean.url = Url;
                } else {
                    ImageLoader.getInstance().loadImage(messageSubject, null);
                    _bean.url = messageSubject;
                }
                break;
            case 2:
                _bean.text = _context.getResources().getString(R.string.im_chat_msgtype_askorder);
                break;
            case 3:
                _bean.text = _context.getResources().getString(R.string.im_chat_msgtype_fbaskorder);
                break;
            case 4:
                _bean.text = _context.getResources().getString(R.string.im_chat_msgtype_recommendgood);
                _bean.serchGoodNo = properties.get("searchGoodNo");
                break;
        }
        return _bean;
    }


    /**
     * Returns true whenever parsing and saving finish without throwing.
     */
    public static boolean saveMessage(ArrayList<PacketExtension> properties, String messageSubject, String messageLogic) {
        HashMap<String, String> keyValue = parsePacketExtensions(properties);
        TableMessageBean _bean = buildMessageBean(keyValue, messageLogic, messageSubject);
        MessageTableControl control = new MessageTableControl();
        control.saveData(_bean);
        return true;
    }




    /**
     * Only `DefaultPacketExtension` entries are read. The key is the element name and the value is
     * read under that same name. When element names repeat, the later value overwrites the
     * earlier.
     */
    private static HashMap<String, String> parsePacketExtensions(
            ArrayList<PacketExtension> Extensions) {
        HashMap<String, String> _keyValue = new HashMap<String, String>();
        for (int i = 0; i < Extensions.size(); i++)  {
            if(Extensions.get(i) instanceof DefaultPacketExtension) {
                DefaultPacketExtension extension = ((DefaultPacketExtension) Extensions.get(i));
                String key = extension.getElementName();
                _keyValue.put(key, extension.getValue(key));
            }
        }
        return _keyValue;
    }

    /**
     * Keeps the last nine digits, which always fit in an int. For example, 12345678901 gives
     * "345678901". Zero, a negative value, or fewer than nine digits (the substring throws) fall
     * back to the current time cast to int, which can be negative.
     */
    public static int toNotificationId(long dateTime) {
        int notificationId = 0;
        try {
            if (dateTime > 0) {
                String datetime = String.valueOf(dateTime);
                String notfycationIdValue = datetime.substring(datetime.length() - 9, datetime.length());
                notificationId = Integer.parseInt(notfycationIdValue);
            } else {
                notificationId = (int) System.currentTimeMillis();
            }
        } catch (Exception e) {
            notificationId = (int) System.currentTimeMillis();
        }

        return notificationId;
    }



    /**
     * Catches every exception, so a null or malformed source or a missing key all give "".
     */
    public static String getJsonValue(String source, String jsonKey) {
        String _value = "";
        try {
            JSONObject _json = new JSONObject(source);
            _value = _json.getString(jsonKey);
        } catch (Exception e) {
        }
        return _value;
    }

    /**
     * Only when `position` is 0 and an underscore exists is the text after the last "_" returned,
     * so "a_b_c" gives "c". Otherwise `src` comes back unchanged.
     */
    public static String stripBeforeUnderscore(String src, int position) {
        String receiver = src;
        if (position == 0 && src.contains("_")) {
            return receiver.substring(src.lastIndexOf("_") + 1, src.length());
        }
        return receiver;
    }

    /**
     * Compares the age of the message with the time since midnight. At 10:00 that is 36,000,000
     * ms. A message 3 hours old (10,800,000) shows "HH:mm". One 12 hours old (43,200,000) falls
     * below 36,000,000 + 86,400,000 and shows the yesterday label. Up to six further days shows a
     * weekday name, and anything older shows "yy/MM/dd". A future time gives a negative age and
     * shows "HH:mm".
     */
    public static String formatMessageTime(Context context, long messageTime) {
        String resultString = "";
        // 与当前时间相差的毫秒数
        long diffSeconds = System.currentTimeMillis() - messageTime;

        Calendar _c = Calendar.getInstance();

        // 今天零点至今的毫秒数
        int todayRemainSeconds = (_c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + _c.get(Calendar.MINUTE) * 60 + _c
                .get(Calendar.SECOND)) * 1000;
        if (diffSeconds < todayRemainSeconds) {
            resultString = DateUtils.formatDate(new Date(messageTime), "HH:mm");
        } else if (diffSeconds < todayRemainSeconds + 24 * 60 * 60 * 1000) {
            resultString = context.getString(R.string.im_chat_msg_timetitle_yesday);
        } else if (diffSeconds <= 6 * 24 * 60 * 60 * 1000 + todayRemainSeconds) {
            resultString = getWeekdayName(new Date(messageTime));
        } else {
            resultString = DateUtils.formatDate(new Date(messageTime), "yy/MM/dd");
        }
        return resultString;
    }

    /**
     * `DAY_OF_WEEK` runs from 1 (Sunday) to 7, so subtracting 1 indexes the Sunday-first name
     * array from 0 to 6.
     */
    private static String getWeekdayName(Date d) {
        String[] weekDaysName = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekDaysName[index];
    }

}
