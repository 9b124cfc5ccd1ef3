/*
 * Shows a payment result screen and receives the WeChat SDK's callbacks for it. onCreate builds an
 * IWXAPI for the app id and passes it the launching intent. onNewIntent does the same for intents
 * delivered to a running instance, so the SDK can call onReq and onResp. onResp makes a tap on the
 * layout close the screen. For responses of type 5 it forwards the error code to PayUtils and
 * finishes at once.
 */
package com.torridex.ddop_buyer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.WeiChatConstants;
import com.torridex.ddop_buyer.utils.pay.PayUtils;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * 微信SDK的API接口
	 */
	private IWXAPI wxApi;
	/**
	 * 支付结果图片
	 */
	private ImageView resultImage;

	/**
	 * 使用到的事件总线
	 */
	protected EventBus eventBus = EventBus.getDefault();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		setContentView(R.layout.pay_result);
		//获取微信API接口
		wxApi = WXAPIFactory.createWXAPI(this, WeiChatConstants.APP_ID);
		//处理intent
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this one, not the intent
		// that first created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		resultImage = (ImageView) findViewById(R.id.iv_pay_result);
	}

	@Override
	public void onResp(BaseResp resp) {
		resultImage = (ImageView) findViewById(R.id.iv_pay_result);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_pay);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only type 5 responses reach PayUtils and close the screen automatically; any other type
		// leaves it open until the layout is tapped.
		if (resp.getType() == 5) {
			PayUtils.notifyWeChatResult(resp.errCode);
			finish();
		}
	}
}
