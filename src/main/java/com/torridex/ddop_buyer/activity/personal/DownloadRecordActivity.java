/*
 * Shows the user's image download history in a pull-to-refresh list with a select-all box and a
 * batch button, acting as the view for a presenter that loads pages and reports results. onCreate
 * binds widgets, wires clicks, hands the remaining download count from the intent to the
 * presenter, installs refresh and load-more handlers that call back into it, then asks for the
 * first refresh. The presenter then drives the screen through the view callbacks. showImageHistory
 * fills the list, showNoRecordView replaces the whole layout, and the download callbacks open
 * dialogs kept in fields and reused, which can lead to the pay screen.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.adapter.ImageDownloadHistoryAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.DownloadRecordPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IDownloadRecordPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownloadRecordView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnClickL;
import com.torridex.ddop_buyer.widget.dialog.TipDialog;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class DownloadRecordActivity extends BaseActivity implements IDownloadRecordView {
    @Bind(R.id.test_list_view)
    ListView mListView;
    @Bind(R.id.test_list_view_frame)
    PtrClassicFrameLayout mPtrClassicFramelayout;
    @Bind(R.id.cb_downloading_select_all)
    CheckBox mDownloadingSelectAll;
    @Bind(R.id.tv_downloading_delete)
    TextView mDownloadingDelete;
    @Bind(R.id.ll_downloading_edit_container)
    LinearLayout mDownloadingEditContainer;
    private ImageDownloadHistoryAdapter adapter;
    private Dialog loadingDialog;
    DownloadTipDialog downloadTipDialog;
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.download_history));
        setContentView(R.layout.activity_download_record);

        // Binding has to follow setContentView, because the ids are looked up in the layout just
        // set; before this line every bound field is null.
        ButterKnife.bind(this);

        // set click on checkbox
        mDownloadingSelectAll.setOnClickListener(this);
        mDownloadingDelete.setOnClickListener(this);

        // load the initial data
        loadInitialData();
    }

    private void loadInitialData() {
        // A missing "restCount" extra gives a limit of 0.
        int download = getIntent().getIntExtra("restCount", 0);

        ((IDownloadRecordPresenter) presenter).setDownloadLimit(download);

        // A pull-down gesture runs RefreshRecordsHandler, which calls the presenter's refresh; the
        // load-more handler below calls its loadMore.
        mPtrClassicFramelayout.setPtrHandler(new RefreshRecordsHandler(this));

        mPtrClassicFramelayout.setLoadMoreHandler(new LoadMoreRecordsHandler(this));

        ((IDownloadRecordPresenter) presenter).refresh();
    }

    @Override
    protected Presenter createPresenter() {
        // The presenter comes from buildPresenter(), so a subclass can override that method to supply
        // another IDownloadRecordPresenter.
        return buildPresenter();
    }

    protected IDownloadRecordPresenter buildPresenter() {
        return new DownloadRecordPresenter();
    }

    @Override
    public void showLoading() {
        // A new dialog is built on every call and stored in loadingDialog, which both hideLoading
        // and onBatchComplete dismiss.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    /**
     * a toast to msg
     *
     * @param msg the message to show
     */
    @Override
    public void showError(String msg) {
        // A null or empty message shows no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishRefresh() {
        if (mPtrClassicFramelayout != null) {
            mPtrClassicFramelayout.refreshComplete();
        }
        // After each refresh the load-more function is switched off; setHasMore and setEditMode
        // only change setLoadMoreEnable and the completion state.
        mPtrClassicFramelayout.setLoadMoreFunctionEnable(false);
    }

    @Override
    public void finishLoadMore() {
        if (mPtrClassicFramelayout != null) {
            mPtrClassicFramelayout.loadMoreComplete(true);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The same flag both enables load-more and marks the load-more as finished; for example,
        // false means no further pages are requested.
        mPtrClassicFramelayout.setLoadMoreEnable(hasMore);
        mPtrClassicFramelayout.loadMoreComplete(hasMore);
    }

    @Override
    public void removeLoadMoreView(boolean enabled) {
        mPtrClassicFramelayout.removeLoadMoreView(enabled);
    }

    @Override
    public void showEmptyHistory() {
        // An empty history from the presenter replaces the whole content view with the no-record
        // text via showNoRecordView.
        showNoRecordView();
    }

    @Override
    public void showDownloadCount(int count, int cost) {
        // The tip dialog is created once and reused here and in showDownloadResult, so the two
        // share one instance.
        if (downloadTipDialog == null) {
            downloadTipDialog = new DownloadTipDialog(this);
        }

        // When the dialog is already on screen, the call does nothing, so its text and listener
        // are not replaced.
        if (!downloadTipDialog.isShowing()) {
            downloadTipDialog.show(R.style.myDialogAnim);
            // The format string receives count and cost in that order.
            downloadTipDialog.setTipText(getString(R.string.download_time_not_enough_format, count, cost));
            downloadTipDialog.setTitleText(getString(R.string.mention));
            downloadTipDialog.setOnBtnClickListener(new CloseTipAndPayListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_downloading_select_all:
                // By the time the click arrives, the checkbox has already toggled, so isChecked
                // gives the new state to apply to every item.
                setAllSelected(mDownloadingSelectAll.isChecked(), adapter);
                break;
            case R.id.tv_downloading_delete:
                // The whole adapter list goes to the presenter, selected or not; the selection
                // flags set by setAllSelected are carried on the list's items.
                List<ImageHistoryBean> list = adapter.getList();
                LogUtil.log(className, list.toString());
                ((IDownloadRecordPresenter) presenter).downloadImages(list);
                break;
            default:
                break;
        }
    }

    /**
     * Each bean has its objective flag set only if it is an objective image, and its window flag
     * only if it is a window image. For example, a bean that is only a window image keeps its
     * objective flag as it was. notifyDataSetChanged then redraws the rows.
     */
    private void setAllSelected(boolean checked, ImageDownloadHistoryAdapter adapter) {
        for (DownloadBean bean : adapter.getList()) {
            if (bean.isObjectiveImg()) {
                bean.setIsObjectiveSelected(checked);
            }
            if (bean.isWindowImg()) {
                bean.setIsWindowSelected(checked);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoRecordView() {
        mDownloadingEditContainer.setVisibility(View.GONE);
        TextView textView = (TextView) View.inflate(this, R.layout.item_textview, null);
        // Returning true from the listener consumes every touch on the placeholder text.
        textView.setOnTouchListener(new ConsumeTouchListener(this));
        // The size comes from a dimension resource already in pixels, so COMPLEX_UNIT_PX applies
        // it without further scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_36_0PX));
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(getString(R.string.no_download_record));
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);

        // setContentView replaces the whole layout, so the list, the edit container and the other
        // bound views leave the screen.
        setContentView(textView);
    }

    @Override
    public void showImageHistory(List<ImageHistoryBean> list) {
        mDownloadingEditContainer.setVisibility(View.VISIBLE);
        // The adapter is built from the first list only; later calls ignore their list argument
        // and just notify. The presenter therefore has to change that same list instance for new
        // data to appear.
        if (adapter == null) {
            adapter = new ImageDownloadHistoryAdapter(list, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void disableLoadMore() {
        mPtrClassicFramelayout.setLoadMoreEnable(false);
    }

    @Override
    public void setEditMode(boolean moreImage) {
        // Does the same two calls as setHasMore, with moreImage as the flag.
        mPtrClassicFramelayout.setLoadMoreEnable(moreImage);
        mPtrClassicFramelayout.loadMoreComplete(moreImage);
    }

    public void uncheckSelectAll() {
        // setChecked changes the box without firing its OnClickListener, so the items keep their
        // current selection.
        mDownloadingSelectAll.setChecked(false);
    }

    @Override
    public void showDownloadResult(String status, String msg) {
        // Status "120" opens the tip dialog with a pay button, and "107" opens the plain tip
        // dialog titled with the cannot-download text. Any other status shows nothing.
        if (TextUtils.equals("120", status)) {
            if (downloadTipDialog == null) {
                downloadTipDialog = new DownloadTipDialog(this);
            }
            if (!downloadTipDialog.isShowing()) {
                downloadTipDialog.show(R.style.myDialogAnim);
                downloadTipDialog.setTipText(msg);
                downloadTipDialog.setTitleText(getString(R.string.mention));
                // Unlike CloseTipAndPayListener, this listener opens the pay screen without
                // dismissing the tip dialog.
                downloadTipDialog.setOnBtnClickListener(new OpenPayListener(this));
            }

        } else if (TextUtils.equals("107", status)) {
            if (tipDialog == null) {
                tipDialog = new TipDialog(this);
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show(R.style.myDialogAnim);
                tipDialog.setMessageText(msg);
                tipDialog.setTitleText(getString(R.string.cannot_download));
            }

        }
    }

    @Override
    public void onBatchComplete() {
        // Only the dialog most recently stored by showLoading is dismissed.
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * This handler and the listeners below are static nested classes that reach the activity
     * through the host passed to their constructor. Through that host they call into the inherited
     * presenter field.
     */
    static class RefreshRecordsHandler extends PtrDefaultHandler {
        final DownloadRecordActivity activity;

        RefreshRecordsHandler(DownloadRecordActivity host) {
            super();
            activity = host;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            ((IDownloadRecordPresenter)activity.presenter).refresh();
        }
    }

    static class LoadMoreRecordsHandler implements PtrFrameLayout.LoadMoreHandler {
        final DownloadRecordActivity activity;

        LoadMoreRecordsHandler(DownloadRecordActivity host) {
            super();
            activity = host;
        }

        @Override
        public void loadMore() {
            ((IDownloadRecordPresenter)activity.presenter).loadMore();
        }
    }

    static class CloseTipAndPayListener implements OnBtnClickL {
        final DownloadRecordActivity activity;

        CloseTipAndPayListener(DownloadRecordActivity host) {
            super();
            activity = host;
        }

        @Override
        public void onBtnClick() {
            // The dialog is dismissed before the pay activity starts.
            UIUtils.dismissDialog(activity.downloadTipDialog);
            activity.startActivity(new Intent(activity.getContext(), PayToDownloadActivity.class));
        }
    }

    static class ConsumeTouchListener implements View.OnTouchListener {
        final DownloadRecordActivity activity;

        ConsumeTouchListener(DownloadRecordActivity host) {
            super();
            activity = host;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event is consumed whatever its type; the view and host are not used.
            return true;
        }
    }

    static class OpenPayListener implements OnBtnClickL {
        final DownloadRecordActivity activity;

        OpenPayListener(DownloadRecordActivity host) {
            super();
            activity = host;
        }

        @Override
        public void onBtnClick() {
            activity.startActivity(new Intent(activity.getContext(), PayToDownloadActivity.class));
        }
    }
}
