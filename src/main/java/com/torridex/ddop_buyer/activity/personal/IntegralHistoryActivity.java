/*
 * Shows the user's integral history list with a header total, and opens the detail screen for a
 * chosen period. onCreate binds the views, registers the root layout as a click target and calls
 * loadIntegralData. That method opens a loading dialog, turns off pull and load-more, asks the
 * presenter to refresh and stores the current year-month. The presenter replies through the view
 * callbacks: showIntegralList sets the header from the first entry and fills the list, and
 * showMonthlyIntegral replaces the header with the sum of the monthly entries. Tapping a list item
 * or the root sends a period and a total to IntegralDetailActivity.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.adapter.IntegralHistoryAdapter;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.getIntegralByMonthBean;
import com.torridex.ddop_buyer.domain.getIntegralListBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.personal.IntegralHistoryModel;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IIntegralHistoryPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IntegralHistoryPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IIntegralHistoryView;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.NoDataReminder;
import com.torridex.ddop_buyer.widget.customtextview.EnCipherTextView;
import com.torridex.ddop_buyer.widget.dialog.DividerItemDecoration;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.text.DecimalFormat;
import java.util.List;

public class IntegralHistoryActivity extends BaseActivity implements IIntegralHistoryView {
    @Bind(R.id.tv_integral)
    EnCipherTextView consumeIntegral;
    @Bind(R.id.pull_integral)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.rv_integral)
    RecyclerView recyclerView;
    @Bind(R.id.rl_integral_root)
    RelativeLayout root;
    @Bind(R.id.tv_noGoods)
    NoDataReminder noData;

    private Dialog loadingDialog;
    private RecyclerAdapterWithHF adapter;
    /**
     * Year-month from DateUtils, set right after the refresh request and sent as the period when
     * the root layout is tapped.
     */
    private String integralTime;


    /**
     * The base class keeps this as presenter, and loadIntegralData casts it to
     * IIntegralHistoryPresenter, which buildPresenter guarantees.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle2(getString(R.string.integral_history));
        setContentView(R.layout.activity_integralhistory);

        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        setupRootClick();
        loadIntegralData();

    }

    private void setupRootClick(){
        // The activity itself handles the click, and onClick switches on the view id.
        root.setOnClickListener(this);
    }

    private void loadIntegralData() {
        // Opening the dialog before the request means a reply that arrives during refresh still
        // finds a dialog to dismiss.
        showLoading();
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setEnabled(false);
        ptrFrame.setLoadMoreEnable(false);
        ((IIntegralHistoryPresenter) presenter).refresh();
        integralTime = DateUtils.getYearMonth();
    }

    protected IIntegralHistoryPresenter buildPresenter() {
        return new IntegralHistoryPresenter(this, new IntegralHistoryModel());
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Ends every busy state together: the dialog and both pull-frame indicators.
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
        // bt_recharge opens the recharge screen. rl_integral_root opens the detail screen for the
        // stored year-month, with the header text as the total.
        switch (v.getId()){
            case R.id.bt_recharge:
                startActivity(new Intent(getContext(), RechargeCenterActivity.class));
                break;
            case R.id.rl_integral_root:
                Intent intent=new Intent(this,IntegralDetailActivity.class);
                intent.putExtra("IntegralTime",integralTime);
                // The detail screen parses this with Double.valueOf, so the unit suffix is removed
                // from the text shown here.
                intent.putExtra("IntegralNum", consumeIntegral.getText().toString().replace("分", "").trim());
                startActivity(intent);
        }
    }
    /**
     * The header shows the first entry's integralNum to two decimals, so "8" becomes "8.00", or
     * "0.00" for an empty list. That entry must hold numeric text for Double.valueOf.
     */
    @Override
    public void showIntegralList(List<getIntegralListBean.IntegralData> integralList) {
        hideLoading();
        root.setVisibility(View.VISIBLE);
        if(integralList.size()>0){
            DecimalFormat df=new DecimalFormat("0.00");
            String s=df.format(Double.valueOf(integralList.get(0).integralNum));
            consumeIntegral.setText(s);

        }else{
            consumeIntegral.setText("0.00");
        }
        // The adapter and its item listener are created only on the first call. Each tapped item
        // opens the detail screen with that item's own time and total rather than the header
        // values.
        if (null == adapter) {
            IntegralHistoryAdapter iadapter = new IntegralHistoryAdapter(this, integralList);
            adapter = new RecyclerAdapterWithHF(iadapter);
            recyclerView.setAdapter(adapter);
            iadapter.setOnItemClickListener(new OnItemClickListener<getIntegralListBean.IntegralData>() {
                @Override
                public void onItemClick(View view, int pos, getIntegralListBean.IntegralData item) {
                    Intent intent=new Intent(IntegralHistoryActivity.this,IntegralDetailActivity.class);
                    intent.putExtra("IntegralTime",item.time);
                    intent.putExtra("IntegralNum",item.integralNum);
                    startActivity(intent);
                }
            });


        } else {
            // Later calls only notify the existing adapter.
            adapter.notifyDataSetChanged();
        }
        hideLoading();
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
        // The same flag enables load-more and tells loadMoreComplete whether more data may follow.
        ptrFrame.setLoadMoreEnable(mayHaveMore);
        ptrFrame.loadMoreComplete(mayHaveMore);
    }

    @Override
    public void showMonthlyIntegral(List<getIntegralByMonthBean.IntegralByMonthData> integralByMonthDataList) {

        // Replaces the header with the sum of all monthly totals. Entries of 10.5 and 2.25, for
        // example, give 12.75 and show "12.75分". An empty list shows "0.00" with no suffix.
        // Whatever text is set here is what a root tap sends to the detail screen.
        root.setVisibility(View.VISIBLE);
        String output="0.00";
        double integral_num=0;
        if(integralByMonthDataList.size()>0){
            // total of all monthly entries
            for(int i=0;i<integralByMonthDataList.size();i++){
                integral_num+=integralByMonthDataList.get(i).integralNum;
            }
            DecimalFormat df=new DecimalFormat("0.00");
            output=df.format(integral_num);
            consumeIntegral.setText(output+"分");
        }else{
            consumeIntegral.setText("0.00");
        }

    }

    @Override
    public void showEmptyView(boolean mayHaveMore) {

        // Acts only when the flag is true and noData is still bound; it then shows the hint and
        // makes it focusable and clickable. A false flag leaves the hint as it is.
        if(mayHaveMore&&noData!=null){
            noData.setVisibility(View.VISIBLE);
            noData.setFocusable(true);
            noData.setClickable(true);
        }
    }


}
