/*
 * Event that, when built with non-empty text, immediately opens ServerInfoActivity to show that
 * text as a system notice. The no-argument constructor does nothing, and html is stored but never
 * read in this class. Constructing the event therefore has a side effect and needs AppManager to
 * report a current activity.
 */
package com.torridex.ddop_buyer.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ServerInfoActivity;
import com.torridex.ddop_buyer.utils.AppManager;

/**
 * 服务器无法访问异常
 */
public class ServerErrorEvent {
    String html;

    public ServerErrorEvent(){}

    public ServerErrorEvent(String _json) {
        html=_json;
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the screen and
        // only stores html.
        if(!TextUtils.isEmpty(_json)){
            showServerError(_json);
        }
    }

    private void showServerError(String _json) {
        // Nothing is launched when the current activity in AppManager is already a
        // ServerInfoActivity.
        if (!AppManager.getAppManager().currentActivity().getClass().equals(ServerInfoActivity.class)) {
            // Existing ServerInfoActivity instances are finished through AppManager before a new
            // one is started.
            AppManager.finishActivity(ServerInfoActivity.class);
            //跳转
            Activity activity = AppManager.getAppManager().currentActivity();
            Intent it = new Intent(activity, ServerInfoActivity.class);
            // The text travels under the extra_html key, and the title string comes from the
            // activity's resources.
            it.putExtra("extra_html", _json);
            it.putExtra("title", activity.getResources().getString(R.string.title_systemnotice));
            activity.startActivity(it);
        }
    }

}
