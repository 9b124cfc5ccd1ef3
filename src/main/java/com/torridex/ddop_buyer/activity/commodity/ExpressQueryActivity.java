/*
 * Shows the tracking history of one shipment, named by the logisticCode and logisticTrackNo intent
 * extras, with the carrier name and tracking number in a header. onCreate checks both extras and
 * then asks the presenter to query. The presenter answers through showExpressInfo with the traces,
 * or through showErrorView on failure. Traces become ExpressEntity items in an expandable list
 * whose groups are all opened and held open. The error panel, inflated from a stub, has a reload
 * button that repeats the same query through onClick.
 */
package com.torridex.ddop_buyer.activity.commodity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.QueryExpressAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ExpressData;
import com.torridex.ddop_buyer.domain.ExpressEntity;
import com.torridex.ddop_buyer.domain.ExpressQueryBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.ExpressQueryActivityPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.IExpressQueryActivityPresenter;
import com.torridex.ddop_buyer.mvp.view.commodity.IExpressQueryActivityView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * class : 物流跟踪信息
 */
public class ExpressQueryActivity extends BaseActivity implements IExpressQueryActivityView {
    @Bind(R.id.expandlist) ExpandableListView expandList;
    @Bind(R.id.group_tiao) View groupLine;
    @Bind(R.id.vs_load_error) ViewStub loadErrorStub;
    @Bind(R.id.tv_express_name) TextView expressNameView;
    @Bind(R.id.tv_express_number) TextView expressNumberView;
    @Bind(R.id.tv_empty) TextView emptyView;

    private Dialog loadingDialog;
    private QueryExpressAdapter adapter;
    private String logisticName;
    private String logisticTrackNo;
    /**
     * logisticCode and logisticTrackNo are read from the intent once and reused by each reload.
     */
    private String logisticCode;

    View errorView;
    private View reloadButton;
    /**
     * Set once a query returns no traces, so that a later non-empty result knows to hide the empty
     * text.
     */
    boolean noTraces = false;

    @Override protected Presenter createPresenter() {
        return createActivityPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findTitleHeaderBar().setTitle(getString(R.string.query_logistics));
        setContentView(R.layout.activity_query_express);
        ButterKnife.bind(this);
        logisticCode = getIntent().getStringExtra("logisticCode");
        logisticName = getIntent().getStringExtra("logisticName");
        logisticTrackNo = getIntent().getStringExtra("logisticTrackNo");
        // The query needs both the code and the tracking number; if either is null or empty, only
        // a toast is shown and nothing is requested, but the header below is still filled.
        if (TextUtils.isEmpty(logisticCode) || TextUtils.isEmpty(logisticTrackNo)) {
            showError("参数异常");
        } else {
            queryExpress(logisticCode, logisticTrackNo);
        }
        showExpressHeader();
    }

    private void showExpressHeader() {
        // Each label is set only when its value is present, so a missing extra leaves the layout's
        // own text.
        if (!TextUtils.isEmpty(logisticName)) expressNameView.setText(logisticName);
        if (!TextUtils.isEmpty(logisticTrackNo)) expressNumberView.setText(logisticTrackNo);
    }

    private void queryExpress(String logisticCode, String logisticTrackNo) {
        // Shows the dialog before the presenter call; showExpressInfo hides it once data arrives.
        showLoading();
        ((IExpressQueryActivityPresenter) presenter).queryExpress(logisticCode, logisticTrackNo);
    }

    private void renderTraces(List<ExpressEntity> list) {
        groupLine.setVisibility(View.VISIBLE);
        // A new adapter is created for each result, replacing any list shown by an earlier reload.
        adapter = new QueryExpressAdapter(getContext(), list);
        expandList.setAdapter(adapter);
        expandList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        expandList.setGroupIndicator(null);
        expandList.setSelection(0);
        // The count is taken before any group is expanded, while the new adapter's flat list holds
        // only collapsed groups, so it equals the number of groups.
        int count = expandList.getCount();
        for (int i = 0; i < count; i++) {
            expandList.expandGroup(i);
        }

        // consume group clicks so the groups stay expanded
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    protected IExpressQueryActivityPresenter createActivityPresenter() {
        return new ExpressQueryActivityPresenter(this);
    }

    @Override public void showLoading() {
        // Skips creating a dialog while one is already showing, so a reload during loading does
        // not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
            loadingDialog.show();
        }
    }

    @Override public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override public void showRetry() {

    }

    @Override public void hideRetry() {

    }

    @Override public void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void onClick(View v) {
        // Only the reload button of the error view reaches this method, after showErrorView
        // attaches this listener.
        switch (v.getId()) {
            case R.id.tv_reload:
                queryExpress(logisticCode, logisticTrackNo);
                break;
        }
    }

    @Override public void showExpressInfo(ExpressQueryBean expressQueryBean) {
        // For example, a response with zero traces shows the empty text and hides any error view,
        // while a response with three traces hands three ExpressEntity items to the adapter.
        if (expressQueryBean.data.traces.size() == 0) {
            noTraces = true;
            if (errorView != null) errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (noTraces) emptyView.setVisibility(View.GONE);
            List<ExpressEntity> list = new ArrayList<>();
            for (ExpressData expressData : expressQueryBean.data.traces) {
                ExpressEntity expressEntity = new ExpressEntity();
                expressEntity.time = expressData.acceptTime;
                expressEntity.content = expressData.acceptStation;
                list.add(expressEntity);
            }
            if (errorView != null) errorView.setVisibility(View.GONE);
            renderTraces(list);
        }
        hideLoading();
    }

    @Override public void showErrorView() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // only make it visible again.
        if (errorView == null) {
            errorView = loadErrorStub.inflate();
            // swallow touches so the content below the error view is not reachable
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            reloadButton = errorView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
    }
}
