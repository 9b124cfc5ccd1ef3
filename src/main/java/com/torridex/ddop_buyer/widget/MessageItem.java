/*
 * Message list row showing an icon, title, detail, sender, time, an unread-count badge and an
 * enter arrow. Title and icon can come from XML attributes, and the setters fill the rest later;
 * most setters ignore null or empty input, so earlier text stays in place.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torridex.ddop_buyer.R;

public class MessageItem extends RelativeLayout {
    SimpleDraweeView mIcon;
    BadgeView mMessageCount;
    TextView mMessageTitle;
    ImageView iv_enter;
    TextView mMessageDetail;
    TextView tv_msgTime;
    TextView tv_msgFrom;

    public TextView getMessageTitle() {
        return mMessageTitle;
    }

    public MessageItem(Context context) {
        this(context,null);
    }

    public MessageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 1 of message_item_style is the title text and index 0 the icon drawable; when
        // either is absent, initView keeps the layout's own value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.message_item_style);
        String text = typedArray.getString(1);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        initView(context,text,drawable);

    }

    private void initView(Context context,String text,Drawable drawable){
        LayoutInflater.from(context).inflate(R.layout.message_item_layout,this);
        mIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        mMessageCount = (BadgeView) findViewById(R.id.tv_messge_count);
        mMessageTitle = (TextView) findViewById(R.id.message_title);
        mMessageDetail = (TextView) findViewById(R.id.message_detail);
        tv_msgFrom = (TextView) findViewById(R.id.tv_msgFrom);
        tv_msgTime = (TextView) findViewById(R.id.tv_msgTime);
        iv_enter = (ImageView) findViewById(R.id.iv_enter);

        if (!TextUtils.isEmpty(text)) {
            mMessageTitle.setText(text);
        }

        if (null != drawable) {
            mIcon.setImageDrawable(drawable);
        }
    }

    public void setMessageCount(int count){
        // Counts 1 to 99 show as digits, e.g. 5 shows "5"; 100 or more shows the morethan99
        // string; zero or negative counts change nothing, so dispearMessageCount must be called to
        // hide the badge.
        if (count > 0 && count < 100) {
            String text = String.valueOf(count);
            if (!TextUtils.isEmpty(text)) {
                if (mMessageCount.getVisibility() != VISIBLE) {
                    mMessageCount.setVisibility(VISIBLE);
                }
                mMessageCount.setText(text);
            }
        }else if (count >= 100){
            if (mMessageCount.getVisibility() != VISIBLE) {
                mMessageCount.setVisibility(VISIBLE);
            }
            mMessageCount.setText(getContext().getString(R.string.morethan99));
        }
    }

    public void dispearMessageCount(){
        // GONE removes the badge from the layout, and its text is replaced with the empty string
        // resource.
        mMessageCount.setVisibility(GONE);
        mMessageCount.setText(getContext().getString(R.string.empty));
    }

    public void setMessageTitle(String text){
        if (!TextUtils.isEmpty(text)) {
            mMessageTitle.setText(text);
        }
    }

    public void setMessageFrom(String messageFrom){
        if (!TextUtils.isEmpty(messageFrom)){
            tv_msgFrom.setText(messageFrom);
        }
    }

    public void setMessageTime(String messageTime){
        if (!TextUtils.isEmpty(messageTime)) {
            tv_msgTime.setText(messageTime);
        }
    }

    public void setMessageDetail(String text){
        if (!TextUtils.isEmpty(text)) {
            // The detail view is made visible only when there is text to show.
            if (mMessageDetail.getVisibility() != VISIBLE) {
                mMessageDetail.setVisibility(VISIBLE);
            }
            mMessageDetail.setText(text);
        }
    }

    public void setMessageIcon(String iconUrl){
        // The drawee loads the icon from the parsed URI.
        mIcon.setImageURI(Uri.parse(iconUrl));
    }

    public void hideIcon(){
        // Hides iv_enter, not the main icon, keeping its space.
        iv_enter.setVisibility(INVISIBLE);
    }

    public SimpleDraweeView getMessageIcon() {
        return mIcon;
    }
}
