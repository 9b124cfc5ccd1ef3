/*
 * Empty subclass, so all behaviour comes from WXCallbackActivity.
 */
package com.torridex.ddop_buyer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
