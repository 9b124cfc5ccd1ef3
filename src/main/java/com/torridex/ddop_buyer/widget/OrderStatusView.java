/*
 * Compound status badge that inflates view_order_status into itself, shows an icon and a label
 * from XML attributes, and has a message-count bubble. setMessageCount and dispearMessageCount
 * rely on initView having bound the child views during construction.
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
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;

public class OrderStatusView extends RelativeLayout {
    ImageView mStatus;
    EnCipherTextView mMessageCount;
    TextView mStatusName;

    public OrderStatusView(Context context) {
        this(context, null);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 1 supplies the label and index 0 the icon; when either is absent, initView leaves
        // what the layout already shows.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderStatusView);

        String statusName = a.getString(1);
        Drawable drawable = a.getDrawable(0);

        a.recycle();
        initView(context, statusName, drawable);
    }

    private void initView(Context context, String statusName, Drawable drawable){

        LayoutInflater.from(context).inflate(R.layout.view_order_status, this);

        mStatus = (ImageView) findViewById(R.id.iv_status);
        mMessageCount = (EnCipherTextView) findViewById(R.id.tv_messge_count);
        mStatusName = (TextView) findViewById(R.id.tv_status_name);

        if(!TextUtils.isEmpty(statusName)){
            mStatusName.setText(statusName);
        }

        if(drawable != null)
            mStatus.setImageDrawable(drawable);
    }

    /**
     * Counts 1 to 99 are shown as digits, e.g. 42 shows "42"; 100 or more, e.g. 150, shows the
     * dotdotdot string. Zero or negative counts change nothing, so the bubble keeps its previous
     * state.
     */
    public void setMessageCount(int count){
        if(count > 0 && count < 100){
            String countStr = String.valueOf(count);

            if(!TextUtils.isEmpty(countStr)){
                if(mMessageCount.getVisibility() != VISIBLE)
                    mMessageCount.setVisibility(VISIBLE);

                mMessageCount.setText(countStr);
            }
        }else if( count >= 100){
            if(mMessageCount.getVisibility() != VISIBLE)
                mMessageCount.setVisibility(VISIBLE);

            mMessageCount.setText(getContext().getString(R.string.dotdotdot));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bubble's space in the layout, and the text is reset so
     * a later show cannot reveal a stale count.
     */
    public void dispearMessageCount(){
        if(mMessageCount.getVisibility() == VISIBLE){
            mMessageCount.setVisibility(INVISIBLE);
        }

        mMessageCount.setText(getContext().getString(R.string.empty));
    }
}
