/*
 * A tip dialog with a title, a message, a close view and an action view, set to 0.9 of the width.
 * onCreateView inflates the layout and binds the views, so the text setters and hideButton work
 * only after it has run. The close view dismisses the dialog while it is showing. The action view
 * calls the registered OnBtnClickL and then dismisses, and does nothing when no listener is set.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.UIUtils;

import java.lang.ref.WeakReference;

/**
 * 下载提示框
 */

public class DownloadTipDialog extends BaseDialog implements View.OnClickListener {

    TextView titleView;
    TextView tipView;
    TextView closeView;
    TextView buttonView;

    private OnBtnClickL clickListener;

    /**
     * Keeps only a weak reference to the context; onCreateView inflates the layout with it.
     */
    public DownloadTipDialog(Context context) {
        super(context);
        this.weakContext = new WeakReference<>(context);
    }

    @Override
    public boolean onBindView() {
        // Nothing to fill before showing. Closing goes through the close and action views.
        return false;
    }

    @Override
    public View onCreateView() {

        setWidthScale(0.9f);

        View view = View.inflate(weakContext.get(), R.layout.dialog_download_tip, null);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        closeView = (TextView) view.findViewById(R.id.tv_closed);
        buttonView = (TextView) view.findViewById(R.id.tv_btn);

        buttonView.setOnClickListener(this);
        closeView.setOnClickListener(this);


        return view;
    }

    /**
     * tipView and titleView exist only after onCreateView, so both setters must be called after it.
     */
    public void setTipText(String text){
        tipView.setText(text);
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_closed:
                if (this != null && this.isShowing()) {
                    UIUtils.dismissDialog(this);
                }
                break;
            case R.id.tv_btn:
                // Without a listener the click is ignored and the dialog stays open.
                if(clickListener!=null){
                    clickListener.onBtnClick();
                    UIUtils.dismissDialog(this);
                }
                break;
            default:
                break;
        }
    }

    public void setOnBtnClickListener(OnBtnClickL onBtnClickL){
        this.clickListener=onBtnClickL;
    }

    /**
     * Uses buttonView, so call it only after onCreateView. GONE also removes the view's space from
     * the layout.
     */
    public void hideButton(){
        buttonView.setVisibility(View.GONE);
    }
}
