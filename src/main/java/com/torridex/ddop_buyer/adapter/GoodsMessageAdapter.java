/*
 * Lists chat sessions for the goods message screen. Each row reads the session's message bean to
 * set the time, a fixed icon, the merchant name, a title built from the message type, the
 * merchant's own icon if one is stored, and the unread badge. updateView swaps in a new session
 * list and redraws.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.im.dao.beans.SessionBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageIconOperation;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.im.view.MessageItemView;
import com.torridex.ddop_buyer.utils.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：GoodsMessageAdapter
 * @描述：与货管中消息界面相关联
 * @项目：DDOP_Buyer
 */
public class GoodsMessageAdapter extends BaseAdapter {

    /**
     * Looks up a stored icon path by merchant number for each row.
     */
    MessageIconOperation mIconOperate = new MessageIconOperation();


    private Context mContext;
    private List<SessionBean> msgList;

    public GoodsMessageAdapter(Context context, List<SessionBean> msgList) {
        this.mContext = context;
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList != null ? msgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_message_wrap, null);
        }
        SessionBean sessionBean = msgList.get(position);
        TableMessageBean messageBean = sessionBean.messageBean;
        MessageItemView miv_owner_message = ViewHolder.getView(convertView, R.id.miv_owner_message_center);
        // The detail line is cleared on every bind, so a recycled row shows no old text.
        miv_owner_message.setMessageDetail("");
        miv_owner_message.setTimeMiniMessage(IMDataExchangeUtils.formatMessageTime(mContext, sessionBean.messageBean.dateTime));
        miv_owner_message.setMessageImageResource(R.mipmap.im_chat_custormservice_icon);
        // For types 2 to 4 the title uses the first ';'-separated part of goodsWillNo, goodColor
        // and goodPrice; for "A1;A2", "red;blue" and "10;12" it reads the type text, then the
        // commodity label with "A1 red", then the price label with "¥10". Any exception, such as a
        // missing field, leaves only the type text.
        if (messageBean.messageType == 2 || messageBean.messageType == 3 || messageBean.messageType == 4) {
            miv_owner_message.setInquireOrderName(messageBean.merchantName);
            String goodsNumbers = IMCoreUtils.parseJsonValue(messageBean.column_extend, "goodsWillNo");
            String messageTypeText = IMCoreUtils.getMessageTypeText(messageBean.messageType, "");
            try {
                String s = mContext.getString(R.string.commodity_no) + goodsNumbers.split(";")[0] + " " + messageBean.goodColor.split(";")[0] + " " + mContext.getString(R.string.price) + "¥" + messageBean.goodPrice.split(";")[0];
                miv_owner_message.setMessageTitle(messageTypeText + " " + s);
            } catch (Exception e) {
                miv_owner_message.setMessageTitle(messageTypeText);
            }
        } else if (messageBean.messageType == 5) {

            // Type 5 reads orderState, orderStatus and orderPrice from the goodSku JSON into a
            // title like type, trade type and "_", status and price; on a JSONException this bind
            // sets no title.
            miv_owner_message.setInquireOrderName(messageBean.merchantName);
            String goodSku = messageBean.goodSku;
            String typeName = IMCoreUtils.getMessageTypeText(5, "");
            try {
                JSONObject jsonObject = new JSONObject(goodSku);
                String tradeType = IMCoreUtils.getTradeTypeName(jsonObject.getString("orderState")) + "_";
                String orderStatus = IMCoreUtils.getOrderStatusName(jsonObject.getString("orderStatus"));
                String orderPrice = jsonObject.getString("orderPrice");
                miv_owner_message.setMessageTitle(typeName + " " + tradeType + orderStatus + " ¥" + orderPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other type gets its title from the type text combined with the message text.
            miv_owner_message.setInquireOrderName(messageBean.merchantName);
            miv_owner_message.setMessageTitle(IMCoreUtils.getMessageTypeText(messageBean.messageType, messageBean.text));
        }

        // The merchant icon is set only when a non-empty path is stored; otherwise the view keeps
        // what it already shows.
        String iconPath = mIconOperate.getIconValue(messageBean.merchantNo);
        if (!TextUtils.isEmpty(iconPath)) {
            miv_owner_message.setMessageUserIcon(iconPath);
        }
        // A positive unread count shows the badge, and 0 or less hides it.
        if (sessionBean.mUnReadCount > 0) {
            miv_owner_message.setMessageCount(sessionBean.mUnReadCount);
        } else {
            miv_owner_message.dispearMessageCount();
        }
        return convertView;
    }


    /**
     * Replaces the list reference rather than copying it, then redraws the rows.
     */
    public void updateView(List<SessionBean> msgList) {
        this.msgList = msgList;
        notifyDataSetChanged();
    }
}
