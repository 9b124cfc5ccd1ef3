/*
 * Simple message dialog with a title, text, an optional action button and a close button. The
 * setters act on views found in onCreateView, so they must be called after it. Everything the
 * action button does, including whether it closes the dialog, comes from the caller's listener.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.UIUtils;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    TextView titleText;
    TextView closeButton;
    TextView tipText;
    private TextView btnText;


    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.9f);
        View contentView = View.inflate(weakContext.get(), R.layout.dialog_tip, null);
        titleText = (TextView)contentView.findViewById(R.id.tv_title);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        btnText = (TextView) contentView.findViewById(R.id.tv_btn);
        closeButton = (TextView) contentView.findViewById(R.id.tv_closed);
        closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    public void setTitleText(String title){
        titleText.setText(title);
    }

    public void setMessageText(String tip){

        tipText.setText(tip);
    }


    /**
     * Makes the button visible and gives it the caller's listener; the dialog does not dismiss by
     * itself when the button is tapped.
     */
    public void setPositiveButton(String text,View.OnClickListener listener){
        btnText.setVisibility(View.VISIBLE);
        btnText.setText(text);
        btnText.setOnClickListener(listener);
    }

    /**
     * Hides only the close button, which leaves the positive button, if set, as the only button.
     */
    public void showSingleButton(){
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_closed:
                if (this != null && isShowing()) {
                    // Closes through UIUtils, and only while the dialog is showing.
                    UIUtils.dismissDialog(TipDialog.this);
                }
                break;
        }
    }
}
