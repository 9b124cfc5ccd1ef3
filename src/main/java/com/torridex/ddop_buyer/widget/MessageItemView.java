/*
 * Message list row with icon, title, detail, time, unread-count badge and enter arrow, following
 * the same row logic as MessageItem but with its own layout and styleable. It adds a
 * resource-based icon setter and a time setter; the other setters ignore null or empty input so
 * earlier text stays in place.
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

public class MessageItemView extends RelativeLayout {
    SimpleDraweeView mIcon;
    BadgeView mMessageCount;
    TextView mMessageTitle;
    TextView mTvMessageTime;
    ImageView iv_enter;
    TextView mMessageDetail;

    public void setMessageImageResource(int resId) {
        // -1 means no image and leaves the current icon unchanged.
        if (resId != -1) {
            mIcon.setImageResource(resId);
        }
    }

    public MessageItemView(Context context) {
        this(context,null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 1 of the MessageItemView styleable is the title text and index 0 the icon
        // drawable; unset values keep the layout's defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MessageItemView);
        String text = typedArray.getString(1);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        initView(context,text,drawable);

    }

    private void initView(Context context,String text,Drawable drawable){
        LayoutInflater.from(context).inflate(R.layout.view_message_item,this);
        mIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        mMessageCount = (BadgeView) findViewById(R.id.tv_messge_count);
        mMessageTitle = (TextView) findViewById(R.id.message_title);
        mTvMessageTime = (TextView) findViewById(R.id.message_time);
        mMessageDetail = (TextView) findViewById(R.id.message_detail);
        iv_enter = (ImageView) findViewById(R.id.iv_enter);


        if (!TextUtils.isEmpty(text)) {
            mMessageTitle.setText(text);
        }

        if (null != drawable) {
            mIcon.setImageDrawable(drawable);
        }
    }

    public void setMessageCount(int count){
        // Counts 1 to 99 show as digits and 100 or more show the morethan99 string, e.g. 150 shows
        // that string; zero or negative counts leave the badge as it was.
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
        // Hides the badge from layout and clears its text with the empty string resource.
        mMessageCount.setVisibility(GONE);
        mMessageCount.setText(getContext().getString(R.string.empty));
    }

    public void setMessageTitle(String text){
        if (!TextUtils.isEmpty(text)) {
            mMessageTitle.setText(text);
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
        mIcon.setImageURI(Uri.parse(iconUrl));
    }

    public void hideIcon(){
        // Hides iv_enter, not the main icon, keeping its space.
        iv_enter.setVisibility(INVISIBLE);
    }

    public SimpleDraweeView getMessageIcon() {
        return mIcon;
    }

    /**
     * 只设置时间
     * @param time
     */
    public void setTimeMiniMessage(String time) {
        // Unlike the other setters, this one shows the time view and sets the text even for null
        // or empty input.
        mTvMessageTime.setVisibility(VISIBLE);
        mTvMessageTime.setText(time);
    }
}
