/*
 * Bottom sheet spanning the full width that offers two share targets and a cancel button.
 * Listeners are attached in onBindView, each guarded against a missing view. Target clicks go to
 * an optional ShareClickListener and leave the dialog open, while cancel dismisses through
 * UIUtils.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.UIUtils;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancelButton;

    private LinearLayout wechatCircleLayout;

    private LinearLayout wechatFriendLayout;

    /**
     * Optional; while null the share targets do nothing when tapped.
     */
    private ShareClickListener listener;

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(1f);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        View contentView = View.inflate(weakContext.get(), R.layout.dialog_share, null);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_share_cancel);
        wechatCircleLayout = (LinearLayout) contentView.findViewById(R.id.ll_wechat_circle);
        wechatFriendLayout = (LinearLayout) contentView.findViewById(R.id.ll_wechat_friend);

        return contentView;
    }

    @Override
    public boolean onBindView() {
        // Each view is checked for null, so binding still succeeds if the layout lacks one.
        if (cancelButton != null){
            cancelButton.setOnClickListener(this);
        }

        if (wechatCircleLayout != null){
            wechatCircleLayout.setOnClickListener(this);
        }

        if (wechatFriendLayout != null){
            wechatFriendLayout.setOnClickListener(this);
        }

        return false;
    }

    public void setShareClickListener(ShareClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_cancel: {
                // Cancel is the only click that closes this dialog.
                UIUtils.dismissDialog(this);
                break;
            }

            case R.id.ll_wechat_circle:{
                if (listener != null){
                    // The dialog stays open; closing after sharing is up to the listener.
                    listener.onWechatCircle();
                }
                break;
            }

            case R.id.ll_wechat_friend:{
                if (listener != null){
                    listener.onWechatFriend();
                }
                break;
            }
        }
    }

    /**
     * ll_wechat_friend maps to onWechatFriend and ll_wechat_circle maps to onWechatCircle.
     */
    public interface ShareClickListener{
        void onWechatFriend();
        void onWechatCircle();
    }
}
