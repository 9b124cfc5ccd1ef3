/*
 * One conversation row built from an inflated layout. The constructor fills every view field, so
 * the setters work as soon as the view exists. Each setter writes straight to its view; the detail
 * line and the unread badge also switch their own visibility.
 */
package com.torridex.ddop_buyer.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;

/**
 * 消息中心的一行会话: icon, the other side's name, the message title (a summary of the last
 * message), its time, an optional detail line and the unread badge.
 */
public class MessageItemView extends RelativeLayout {
    ImageView mIcon;
    TextView mName;
    TextView mMessageTitle;
    TextView mMessageTime;
    TextView mMessageDetail;
    TextView mMessageCount;

    public MessageItemView(Context context) {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views to this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.im_view_message_item, this);
        mIcon = (ImageView) findViewById(R.id.im_message_item_icon);
        mName = (TextView) findViewById(R.id.im_message_item_name);
        mMessageTitle = (TextView) findViewById(R.id.im_message_item_title);
        mMessageTime = (TextView) findViewById(R.id.im_message_item_time);
        mMessageDetail = (TextView) findViewById(R.id.im_message_item_detail);
        mMessageCount = (TextView) findViewById(R.id.im_message_item_count);
    }

    /**
     * This and the two loader methods all write to mIcon, so the last call decides the picture.
     */
    public void setMessageImageResource(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * The goods picture of the session, loaded from its address.
     */
    public void setMessageIcon(String iconUrl) {
        // ImageLoader.getInstance() is a shared instance, which has to be configured with init
        // before displayImage is used.
        ImageLoader.getInstance().displayImage(iconUrl, mIcon);
    }

    /**
     * The other side's avatar, loaded from its address.
     */
    public void setMessageUserIcon(String iconUrl) {
        ImageLoader.getInstance().displayImage(iconUrl, mIcon);
    }

    public void setInquireOrderName(String name) {
        mName.setText(name);
    }

    public void setMessageTitle(String text) {
        mMessageTitle.setText(text);
    }

    public TextView getMessageTitle() {
        return mMessageTitle;
    }

    /**
     * Empty text hides the detail line.
     */
    public void setMessageDetail(String text) {
        mMessageDetail.setText(text);
        // Both null and "" hide the line, and any other text shows it again.
        mMessageDetail.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTimeMiniMessage(String time) {
        mMessageTime.setText(time);
    }

    /**
     * 1 to 99 shows the number, 100 or more shows morethan99.
     */
    public void setMessageCount(int count) {
        // Any count below 100, including 0, appears as digits; the badge is made visible every
        // time, which undoes dispearMessageCount.
        mMessageCount.setText(count < 100 ? String.valueOf(count) : getContext().getString(R.string.morethan99));
        mMessageCount.setVisibility(VISIBLE);
    }

    public void dispearMessageCount() {
        // The text is cleared as well as hidden, so no stale number is left behind for the next
        // call.
        mMessageCount.setText("");
        mMessageCount.setVisibility(GONE);
    }
}
