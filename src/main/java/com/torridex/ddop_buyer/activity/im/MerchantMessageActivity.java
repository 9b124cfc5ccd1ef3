/*
 * Lists a merchant's chat sessions, one per good, each with its own unread count, and opens the
 * chat for a tapped row. onCreate builds SQL from string resources using merchantNo from the
 * intent and the current IM user, and reads the sessions through MessageTableControl. It fills in
 * the counts before handing the list to GoodsMessageAdapter. The remaining view callbacks are left
 * empty.
 */
package com.torridex.ddop_buyer.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.GoodsMessageAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.SessionBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;

import java.util.List;

/**
 * 商家讯息列表界面
 */

public class MerchantMessageActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    MessageTableControl messageTableControl = new MessageTableControl();
    private String merchantNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_message_activity_layout);
        ButterKnife.bind(this);
        setTitle2(getString(R.string.dingdong));
        merchantNo = getIntent().getStringExtra("merchantNo");
        String sql = String.format(getString(R.string.select_allmerchantgroupbygoodNo), merchantNo, IMClient.getInstance().currentUser,"");
        final List<SessionBean> data = messageTableControl.selectSessions(sql, false);
        // 每个商品会话的未读数
        String readCount = getString(R.string.select_unreadnum_basemerchantno);
        // Each session costs one more query, so five goods mean six queries in total on the main
        // thread during onCreate.
        for (SessionBean sessionBean : data) {
            sessionBean.mUnReadCount = messageTableControl.getUnreadNum(String.format(readCount, merchantNo, IMClient.getInstance().currentUser, sessionBean.messageBean.goodNo));
        }
        GoodsMessageAdapter adapter = new GoodsMessageAdapter(this,data);
		listView.setAdapter(adapter);
		// data is the same list the adapter displays, so a click position indexes it directly.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception while building or starting the chat intent is caught and dropped,
				// so the tap then has no effect.
				try{
                    Intent intent = IMIntentUtils.createChatIntent(IMIntentUtils.buildResendMessage(data.get(position).messageBean), MerchantMessageActivity.this);
                    startActivity(intent);
                }catch (Exception e){

                }

			}
		});
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
