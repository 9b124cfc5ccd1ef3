/*
 * Shows the integral total and its monthly breakdown for one period passed in by the caller.
 * onCreate reads the period and the total from the intent extras and writes the header through
 * showIntegralSummary. When a period is present, loadDetail opens a loading dialog and asks the
 * presenter to query that period. The presenter answers through the IIntegralHistoryView
 * callbacks, and showMonthlyIntegral fills the list, toggles the empty hint and closes the dialog.
 * Pull-to-refresh and load-more stay switched off, so that single query is what fills the list.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.IntegralDetailAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.IntegralHistoryModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IIntegralHistoryPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IntegralHistoryPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IIntegralHistoryView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.DividerItemDecoration;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.text.DecimalFormat;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity implements IIntegralHistoryView {

    /**
     * Period read from the "IntegralTime" extra, used both as the title prefix and as the query
     * key.
     */
    private String integralTime;
    /**
     * Total read from the "IntegralNum" extra as text; it must parse as a number for
     * showIntegralSummary.
     */
    private String integralNum;
    @Bind(R.id.tv_Integral_detail_title)
    TextView integralTitle;
    @Bind(R.id.tv_integralNo)
    EnCipherTextView consumeIntegral;
    @Bind(R.id.pull_integral_detail)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.rv_integral_detail)
    RecyclerView recyclerView;
    @Bind(R.id.rl_integral_detail_root)
    RelativeLayout root;
    @Bind(R.id.tv_noGoods)
    NoDataReminder noData;
    /**
     * Replaced on every showLoading, so hideLoading dismisses only the most recent dialog.
     */
    private Dialog loadingDialog;
    /**
     * Built once, on the first showMonthlyIntegral; later calls only notify it of changes.
     */
    private RecyclerAdapterWithHF adapter;


    /**
     * The base class keeps this as presenter, and loadDetail casts it to
     * IIntegralHistoryPresenter, which holds because buildPresenter returns that type.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle2(getString(R.string.query_integral));
        setContentView(R.layout.activity_integraldetail);
        // The views must be bound before the recycler setup and showIntegralSummary below touch
        // them.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        integralTime = getIntent().getStringExtra("IntegralTime");
        integralNum = getIntent().getStringExtra("IntegralNum");
        showIntegralSummary();
        // An empty or missing period skips the query and only shows an error toast, so the list
        // stays empty.
        if (!TextUtils.isEmpty(integralTime)) {
            loadDetail(integralTime);
        } else {
            showError("查询失败");
        }

    }

    /**
     * The title is the period followed by a fixed string, and the total is formatted to two
     * decimals, so "12.5" becomes "12.50". A missing total leaves the total view unset and shows
     * an error toast instead.
     */
    private void showIntegralSummary() {
        integralTitle.setText(integralTime+getString(R.string.total_integral));
        if(integralNum!=null){
            DecimalFormat df=new DecimalFormat("0.00");
            String s=df.format(Double.valueOf(integralNum));
            consumeIntegral.setText(s);
        }else{
            showError("参数错误");
        }

    }

    private void loadDetail(String integralTime) {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Turns off pull-to-refresh and load-more, because this screen issues one query per
        // period.
        ptrFrame.setEnabled(false);
        ptrFrame.setLoadMoreEnable(false);
        showLoading();
        ((IIntegralHistoryPresenter) presenter).queryByDate(integralTime);
    }

    protected IIntegralHistoryPresenter buildPresenter() {
        return new IntegralHistoryPresenter(this, new IntegralHistoryModel());
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    /**
     * Ends every busy state at once: the dialog and both pull-frame indicators.
     */
    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
        ptrFrame.refreshComplete();
        ptrFrame.loadMoreComplete(true);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showIntegralList(List<getIntegralListBean.IntegralData> integralList) {
    }

    @Override
    public void finishRefresh() {
        ptrFrame.refreshComplete();
    }

    @Override
    public void finishLoadMore() {
        ptrFrame.loadMoreComplete(true);
    }

    @Override
    public void setHasMore(boolean mayHaveMore) {
        // The same flag enables load-more and is passed to loadMoreComplete as whether more data
        // may follow.
        ptrFrame.setLoadMoreEnable(mayHaveMore);
        ptrFrame.loadMoreComplete(mayHaveMore);
    }

    @Override
    public void showMonthlyIntegral(List<getIntegralByMonthBean.IntegralByMonthData> integralByMonthDataList) {
        root.setVisibility(View.VISIBLE);
        // An empty result still shows root and still builds the adapter, with the no-data hint
        // visible over it. A list of 3 entries, for example, hides the hint.
        if(integralByMonthDataList.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }

        if (null == adapter) {
            IntegralDetailAdapter adapter1 = new IntegralDetailAdapter(this, integralByMonthDataList);
            adapter = new RecyclerAdapterWithHF(adapter1);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Closes the dialog that loadDetail opened, once the data is on screen.
        hideLoading();
    }

    @Override
    public void showEmptyView(boolean b) {
        // shows or hides the empty-data hint
        if(b){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
    }


}
