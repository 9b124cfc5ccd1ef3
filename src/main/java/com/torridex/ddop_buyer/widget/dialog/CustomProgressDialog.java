/*
 * Dialog that shows a progress bar with a percentage label. onCreateView inflates the layout, caps
 * the bar at 100 and starts it at 0. setProgress then updates both the bar and the label together.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;

public class CustomProgressDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView progressText;

    public CustomProgressDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        setWidthScale(0.8f);
        View contentView = View.inflate(weakContext.get(),R.layout.layout_upgrade_progress, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        progressText = (TextView) contentView.findViewById(R.id.progress_txt);
        // A max of 100 lets the value passed to setProgress double as the percentage shown in the
        // label.
        progressBar.setMax(100);
        setProgress(0);
        return contentView;
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    /**
     * Valid only after onCreateView has run, because the views are null until then. For example, 45
     * shows "45%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }


}
