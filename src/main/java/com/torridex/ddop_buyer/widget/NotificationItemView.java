/*
 * Compound row that reads android:src and android:text from the layout, inflates
 * view_notification_item into itself and fills the icon and title from them. setMessageCount then
 * drives the badge and remembers the count for getMessageCount.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

/**
 * 个人中心、设置里带角标的一行: icon (android:src), title (android:text) and a count badge.
 */
public class NotificationItemView extends RelativeLayout {
    /**
     * The attributes read from the layout, in ascending id order as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mMessageCount;
    /**
     * Last count given, never below 0; it may be above 99 while the badge shows
     * R.string.dotdotdot.
     */
    private int messageCount;

    public NotificationItemView(Context context) {
        this(context, null);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 is android:src and index 1 android:text, matching ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        String title = a.getString(1);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_notification_item, this);
        mIcon = (ImageView) findViewById(R.id.iv_notification_icon);
        mTitle = (TextView) findViewById(R.id.tv_notification_title);
        mMessageCount = (TextView) findViewById(R.id.tv_notification_count);

        if (icon != null) {
            mIcon.setImageDrawable(icon);
        } else {
            // With no android:src the icon is hidden instead of showing an empty image.
            mIcon.setVisibility(GONE);
        }
        // An empty or missing title keeps whatever the inflated layout set.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    /**
     * 1 to 99 shows the number, 100 or more shows R.string.dotdotdot; 0 or less hides the badge.
     */
    public void setMessageCount(int count) {
        // Negative counts are stored as 0: -3 stores 0 and hides the badge, while 150 stores 150
        // and shows R.string.dotdotdot.
        messageCount = count > 0 ? count : 0;
        if (count <= 0) {
            mMessageCount.setVisibility(GONE);
        } else {
            mMessageCount.setText(count < 100 ? String.valueOf(count) : getContext().getString(R.string.dotdotdot));
            mMessageCount.setVisibility(VISIBLE);
        }
    }

    public int getMessageCount() {
        return messageCount;
    }
}
