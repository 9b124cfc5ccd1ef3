/*
 * Tells the user their authorization level is not enough and offers rule and upgrade buttons. The
 * text setters write straight into views found in onCreateView, so they work only after those
 * views are set. Rule and upgrade clicks go to an optional CallBack and leave the dialog open. The
 * close button dismisses it through UIUtils when it is showing.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.UIUtils;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {

    TextView ruleText;

    TextView upgradeButton;

    TextView closeButton;

    TextView tvAuthQuantity;

    TextView tvAuthLack;

    TextView tvAuthNeed;

    TextView tvAuthNeedLevel;

    TextView tvAuthLevel;

    TextView tvAuthYourLevel;

    /**
     * Optional; without it the rule and upgrade buttons do nothing.
     */
    private CallBack callback ;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.9f);
        View contentView = View.inflate(weakContext.get(), R.layout.dialog_permission, null);
        ruleText = (TextView) contentView.findViewById(R.id.tv_rule);
        tvAuthQuantity = (TextView) contentView.findViewById(R.id.tv_auth_quantity);
        tvAuthLack = (TextView) contentView.findViewById(R.id.tv_auth_lack);
        upgradeButton = (TextView) contentView.findViewById(R.id.tv_shengji);
        tvAuthYourLevel = (TextView) contentView.findViewById(R.id.tv_auth_your_level);
        tvAuthLevel = (TextView) contentView.findViewById(R.id.tv_auth_level);
        tvAuthNeedLevel = (TextView) contentView.findViewById(R.id.tv_auth_need_level);
        tvAuthNeed = (TextView) contentView.findViewById(R.id.tv_auth_need);
        closeButton = (TextView) contentView.findViewById(R.id.tv_closed);
        ruleText.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    public void setCallBack(CallBack callback){
        this.callback = callback ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                if (callback != null){
                    callback.onRuleClick();
                }
                break;
            case R.id.tv_closed:
                if (this != null && isShowing()) {
                    // Dismisses through UIUtils.dismissDialog, and only when isShowing is true.
                    UIUtils.dismissDialog(PermissionDialog.this);
                }
                break;
            case R.id.tv_shengji:
                if (callback != null){
                    // The dialog stays open; closing it is left to the callback.
                    callback.onUpgrade();
                }
                break;
        }
    }

    public void setAuthNeed(String need){

        tvAuthNeed.setText(need);
    }

    public void setAuthNeedLevel(String level){
        tvAuthNeedLevel.setText(level);

    }

    public void setAuthLevel(String level){
        tvAuthLevel.setText(level);

    }
    public void setAuthYourLevel(String level){
        tvAuthYourLevel.setText(level);

    }
    public void setAuthQuantity(String quantity){
        tvAuthQuantity.setText(quantity);

    }
    public void setAuthQuantityLarge(String quantity){
        // Sets the size in pixels from the DIMEN_24_0PX dimension before setting the text;
        // setAuthQuantity never resets the size, so once enlarged it stays that size.
        tvAuthQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_24_0PX));
        tvAuthQuantity.setText(quantity);

    }
    /**
     * Receives the rule and upgrade button clicks.
     */
    public  interface CallBack{
        void onRuleClick();
        void onUpgrade();
    }
}
