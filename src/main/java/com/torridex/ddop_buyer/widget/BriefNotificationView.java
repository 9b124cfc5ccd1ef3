/*
 * A RelativeLayout that inflates a name label and a red point image into itself and lets callers
 * set the name and show or hide the point. The two fields are filled directly in the constructor.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torridex.ddop_buyer.R;

/**
 * 带红点的textview
 */

public class BriefNotificationView extends RelativeLayout {
    @Bind(R.id.iv_red_point)
    ImageView mRedPoint;
    @Bind(R.id.tv_brief_name)
    TextView mBriefName;

    public BriefNotificationView(Context context) {
        this(context, null);
    }

    public BriefNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BriefNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so the lookups below search this view.
        View view = View.inflate(context, R.layout.view_briefnotification, this);
        mBriefName = (TextView) view.findViewById(R.id.tv_brief_name);
        mRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);
    }

    public void setBriefName(String name) {
        // A null or empty name keeps whatever text the label already shows.
        if (!TextUtils.isEmpty(name))
            mBriefName.setText(name);
    }

    public void hasNotification(boolean hasShow) {
        if (hasShow) {
            mRedPoint.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the point's space, so the label does not shift when
            // the point toggles.
            mRedPoint.setVisibility(INVISIBLE);
        }
    }

}
