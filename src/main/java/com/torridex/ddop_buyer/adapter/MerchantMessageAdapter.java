/*
 * Shows merchant messages as an expandable list. Each group is a MerchantMsgBean labelled with its
 * merchant's name, and its children are the SessionBeans in its goodsMsgs list. Group and child
 * rows are inflated once and then reused, with their views looked up through ViewHolder.getView.
 * getChildView fills a MessageItemView with the time, a goods title for goods sessions, the
 * display name, the text and the unread count. setMessages swaps in a new list and refreshes the
 * whole widget.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.im.dao.beans.MerchantMsgBean;
import com.torridex.ddop_buyer.im.dao.beans.SessionBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.im.view.MessageItemView;
import com.torridex.ddop_buyer.utils.ViewHolder;

import java.util.List;

/**
 * 商户信息adapter
 */
public class MerchantMessageAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<MerchantMsgBean> merchantMsgs;

    public MerchantMessageAdapter(Context context, List<MerchantMsgBean> merchantMsgs) {
        this.context = context;
        this.merchantMsgs = merchantMsgs;
    }


    @Override
    public int getGroupCount() {
        // A null list counts as zero groups. The child methods below do not check for null and
        // expect every group's goodsMsgs to be set.
        return merchantMsgs == null ? 0 : merchantMsgs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return merchantMsgs.get(groupPosition).goodsMsgs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return merchantMsgs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return merchantMsgs.get(groupPosition).goodsMsgs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so ids shift whenever the list
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent and only when there is no view to reuse. A reused view
            // keeps its old text until the setText below.
            convertView = View.inflate(context, R.layout.merchant_message_adapter_itme_layout, null);

        }
        TextView merchantNameTextView = ViewHolder.getView(convertView, R.id.tv_merchant_name);
        merchantNameTextView.setText(merchantMsgs.get(groupPosition).merchantMsg.merchantName);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_wrap, null);
        }
        SessionBean goodsMsg = merchantMsgs.get(groupPosition).goodsMsgs.get(childPosition);

        TableMessageBean goodTableMessageBean = goodsMsg.messageBean;


        MessageItemView messageCenterMessage = ViewHolder.getView(convertView, R.id.miv_owner_message_center);


        messageCenterMessage.setTimeMiniMessage(IMDataExchangeUtils.formatMessageTime(context, goodsMsg.messageBean.dateTime));
        messageCenterMessage.setMessageImageResource(R.mipmap.im_chat_custormservice_icon);


        View divider0View = ViewHolder.getView(convertView, R.id.lineView);

        View divider1View = ViewHolder.getView(convertView, R.id.lineView1);

        // The last child of a group shows lineView and hides lineView1, and every other child does
        // the reverse. Each group therefore ends with a different divider from the ones between
        // its children.
        if (isLastChild) {
            divider0View.setVisibility(View.VISIBLE);
            divider1View.setVisibility(View.GONE);
        } else   {
            divider0View.setVisibility(View.GONE);
            divider1View.setVisibility(View.VISIBLE);
        }


        // The title is made visible here because the non-goods branch below sets it to INVISIBLE
        // on a view that may be reused.
        messageCenterMessage.getMessageTitle().setVisibility(View.VISIBLE);

        //设置默认小图标
        messageCenterMessage.setMessageImageResource(R.mipmap.im_chat_custormservice_icon);

        String title;

        // sessionType 1 marks a goods session. Its title reads commodity number, colour and price,
        // with the number taken from the goodsWillNo key that getJsonValue reads out of
        // column_extend.
        if (goodTableMessageBean.sessionType == 1) {

            String columnExtend = goodTableMessageBean.column_extend;
            String goodsWillNo = IMDataExchangeUtils.getJsonValue(columnExtend, "goodsWillNo");
            title = context.getString(R.string.commodity_no) + goodsWillNo + " " + context.getString(R.string.color) + ":" + goodTableMessageBean.goodColor + " " + context.getString(R.string.price) + goodTableMessageBean.goodPrice;

            // The goods picture replaces the default icon only when goodPic is non-empty.
            if (!TextUtils.isEmpty(goodTableMessageBean.goodPic)) {
                messageCenterMessage.setMessageIcon(goodTableMessageBean.goodPic);
            }
            messageCenterMessage.setMessageTitle(title);

        } else {
            messageCenterMessage.setMessageImageResource(R.mipmap.im_chat_custormservice_icon);
            // INVISIBLE rather than GONE keeps the title's space in the row for other session
            // types.
            messageCenterMessage.getMessageTitle().setVisibility(View.INVISIBLE);
        }

        messageCenterMessage.setInquireOrderName(IMIntentUtils.getDisplayName());
        messageCenterMessage.setMessageDetail(goodTableMessageBean.text);
        // A positive unread count is shown; zero or a negative count hides the counter.
        if (goodsMsg.mUnReadCount > 0) {
            messageCenterMessage.setMessageCount(goodsMsg.mUnReadCount);
        } else {
            messageCenterMessage.dispearMessageCount();
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * appear on the next refresh.
     */
    public void setMessages(List<MerchantMsgBean> list) {
        merchantMsgs = list;
        notifyDataSetChanged();
    }
}
