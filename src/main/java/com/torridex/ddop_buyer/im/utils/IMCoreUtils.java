/*
 * Static helpers for the IM layer. They check whether the `IMClient` singleton should log in and
 * read JSON fields, returning "" on failure. They also map trade type, order status and message
 * type codes to localized labels. `showNotification` combines them: it picks a title and text by
 * message type, builds the labels from these helpers, and posts a notification whose id comes from
 * `IMDataExchangeUtils.toNotificationId`.
 */
package com.torridex.ddop_buyer.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMCoreUtils {



    /**
     * True only when the client is idle, not logged in and not stopped. The lock is on
     * `IMCoreUtils`, not on `IMClient`.
     */
    public static synchronized boolean needsLogin() {
		return IMClient.getInstance().isIdle && !IMClient.getInstance().isLogined
				&& !IMClient.getInstance().isStopped ;
	}


    /**
     * Returns "" instead of throwing when the key is missing, and logs the key.
     */
    public static String getJsonValue(JSONObject json, String jsonKey) {
        String _value = "";
        try {
            _value = json.getString(jsonKey);
        } catch (JSONException e) {
            LogUtil.debug("IMCoreUtils", " no key for" + jsonKey);
        }
        return _value;
    }

    /**
     * Malformed source or a missing key both give "", with nothing logged.
     */
    public static String parseJsonValue(String source, String jsonKey) {
        String _value = "";
        try {
            JSONObject _json = new JSONObject(source);
            _value = _json.getString(jsonKey);
        } catch (JSONException e) {
        }
        return _value;
    }

    /**
     * 获取商品类型名称
     *
     * @param tradeType 0-期货; 1-现货
     */
    public static String getTradeTypeName(String tradeType) {
        // Null or empty gives "". "0" and "1" become the futures and spot labels; any other value
        // is returned unchanged.
        if (TextUtils.isEmpty(tradeType))
            return "";
        Context _context = ZJSJApplication.getInstance();
        if (tradeType.equals("0"))
            tradeType = _context.getString(R.string.futures_of_single);
        else if (tradeType.equals("1"))
            tradeType = _context.getString(R.string.single_spot);
        return tradeType;
    }

    /**
     * 订单类型转为消息中的orderState（getTradeTypeName读取的值）
     *
     * @param type 0-期货; 其它-现货("1")
     */
    public static String toOrderState(String type) {
        // Any value other than "0", including null, maps to "1", the spot code read by
        // `getTradeTypeName`.
        return "0".equals(type) ? "0" : "1";
    }

    /**
     * 订单状态名称
     */
    public static String getOrderStatusName(String value) {
        // Codes "0" to "5" become cancelled, unpaid, undelivered, unreceived, reversed and closed
        // labels. Other values pass through unchanged, and null or empty gives "".
        if (TextUtils.isEmpty(value))
            return "";
        Context _context = ZJSJApplication.getInstance();
        if (value.equals("0")) {
            value = _context.getResources().getString(R.string.order_cancel);
        } else if (value.equals("1")) {
            value = _context.getResources().getString(R.string.unpay);
        } else if (value.equals("2")) {
            value = _context.getResources().getString(R.string.undeliver);
        } else if (value.equals("3")) {
            value = _context.getResources().getString(R.string.unreceiver);
        } else if (value.equals("4")) {
            value = _context.getResources().getString(R.string.trade_reversals);
        } else if (value.equals("5")) {
            value = _context.getResources().getString(R.string.deal_close);
        }
        return value;
    }

    /**
     * Types 1 to 5 replace `text` with a localized label. Any other type, such as 0 for plain
     * text, returns `text` as given.
     */
    public static String getMessageTypeText(int msgType, String text) {
        Context context = ZJSJApplication.getInstance();
        if (msgType == 1) {
            text = context.getString(R.string.im_msgtype_pic);
        } else if(msgType==4) {
            text = context.getString(R.string.im_chat_msgtype_recommendgood);
        } else if(msgType==2) {
            text = context.getString(R.string.im_chat_msgtype_askorder);
        } else if(msgType==3) {
            text = context.getString(R.string.im_chat_msgtype_fbaskorder);
        }else if(msgType==5) {
            text = context.getString(R.string.im_chat_msgtype_orderchat);
        }
        return text;
    }


    /**
     * 显示最新消息
     */
    public static void showNotification(Context context, TableMessageBean _value, NotificationManager _nm) {
        Intent _ift = new Intent("com.action.buyer.notifycationclick");
        // A random request code gives each notification its own `PendingIntent`, so
        // `FLAG_UPDATE_CURRENT` does not rewrite an earlier one.
        PendingIntent _pendIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), _ift,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String contentTitle = "";
        String newContent;
        // 询单 / 反馈询单
        if (_value.messageType == 2 || _value.messageType == 3) {
            newContent = getMessageTypeText(_value.messageType, "");
            String goodsWillNo = parseJsonValue(_value.column_extend, "goodsWillNo");
            try {
                // Each field keeps only its first ";"-separated item. If any field is null, the
                // exception is swallowed and the text stays as the bare label.
                String goodInfo = context.getString(R.string.commodity_no) + goodsWillNo.split(";")[0] + " "
                        + _value.goodColor.split(";")[0] + " " + context.getString(R.string.price) + "¥"
                        + _value.goodPrice.split(";")[0];
                newContent = newContent + " " + goodInfo;
            } catch (Exception e) {
            }

        } else if (_value.messageType == 5) {
            // 订单消息
            String orderStr = _value.goodSku;
            newContent = getMessageTypeText(_value.messageType, "");
            JSONObject json = null;
            try {
                json = new JSONObject(orderStr);
                // `goodSku` holds order JSON. For example,
                // {"orderState":"1","orderStatus":"2","orderPrice":"99"} gives label + " " + spot
                // label + "_" + undelivered label + " ¥99". A `JSONException` leaves only the
                // label.
                String orderState = IMCoreUtils.getTradeTypeName(json.getString("orderState"))+"_";
                newContent = newContent + " " + orderState
                        + IMCoreUtils.getOrderStatusName(json.getString("orderStatus"))
                        + " ¥" + json.getString("orderPrice");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Other message types show the merchant name as the title and the stored text.
            contentTitle = _value.merchantName;
            newContent = _value.text;
        }
        String notifyTieck = context.getString(R.string.im_notify_tieck);
        // The legacy `getNotification()` builds the notification so its fields can be set directly
        // below.
        Notification _notfy = new Notification.Builder(context).setSmallIcon(R.mipmap.logo).setTicker(notifyTieck)
                .setContentTitle(contentTitle).setContentText(newContent).setContentIntent(_pendIntent)
                .getNotification();
        // Assigning rather than OR-ing makes sound the only default.
        _notfy.defaults = Notification.DEFAULT_SOUND;
        // The notification is dismissed when tapped.
        _notfy.flags |= Notification.FLAG_AUTO_CANCEL;
        // Notifications whose `dateTime` shares its last nine digits use the same id, so the later
        // one replaces the earlier.
        _nm.notify(IMDataExchangeUtils.toNotificationId(_value.dateTime), _notfy);
    }
}
