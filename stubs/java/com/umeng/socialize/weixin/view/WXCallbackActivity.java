package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng social SDK, written for this project so that the app runs with no
 * network: the screen WeChat returns to after a share or login. No WeChat client talks to this
 * app here, so there is never an answer to hand on, and the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
