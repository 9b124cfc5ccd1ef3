package com.torridex.ddop_buyer.activity;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WebViewActivity$3 implements AdapterView.OnItemClickListener {
    final WebViewActivity activity;

    WebViewActivity$3(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String filename = ((TextView) ((LinearLayout) view)
                    .getChildAt(1)).getText().toString();
            if (!filename.contains("emotion_del_normal")) {
                SpannableStringBuilder sb = WebViewActivity.buildFaceSpanFor(activity, filename);
                WebViewActivity.insertTextInto(activity, sb);
            } else {
                activity.deleteInputChar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
