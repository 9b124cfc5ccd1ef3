/*
 * Lists the pictures the buyer has downloaded, inside a PicDownloadActivity that getActivity() is
 * cast to. Each DownloadBean stands for one goods and can hold a window-type image, an
 * objective-type image or both. Rows come from showDownloadList with a full list, and from
 * DownloadSuccessEvent on the event bus, which merges each finished task into the list. The bus is
 * registered in onCreateView and unregistered in onDestroyView. The edit label toggles an edit
 * mode in which rows can be selected, and the host drives selectAll, exitEditMode and
 * triggerEditMode. showPayInfo fills the header with the member level and the remaining download
 * count.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.adapter.DownloadAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.AddDownloadEvent;
import com.torridex.ddop_buyer.event.DownloadSuccessEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IPicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.PicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlreadyDownloadFragment extends BaseFragment implements DownloadAdapter.onDecreaseListener, IPicDownloadView {

    @Bind(R.id.tv_download_title)
    TextView titleView;
    @Bind(R.id.tv_download_count)
    TextView countView;
    @Bind(R.id.tv_download_edit)
    TextView editView;
    @Bind(R.id.listView)
    ListView listView;

    // data
    DownloadAdapter adapter;

    /**
     * True while rows show selection controls. Flipped by toggleEditMode and cleared by
     * exitEditMode.
     */
    private boolean editMode;

    private int position;

    @Bind(R.id.tv_download_level)
    TextView levelView;
    @Bind(R.id.tv_download_rest_times)
    TextView restTimesView;
    @Bind(R.id.tv_download_mention)
    TextView mentionView;
    @Bind(R.id.tv_download_mention2)
    TextView mention2View;
    @Bind(R.id.tv_download_mention3)
    TextView mention3View;
    @Bind(R.id.ll_download_header)
    LinearLayout headerLayout;
    @Bind(R.id.v_download_divider)
    View dividerView;
    @Bind(R.id.neverdownload)
    LinearLayout neverDownloadLayout;

    @Override
    protected Presenter createPresenter() {
        // Delegates to buildPresenter, which a subclass can override to supply another presenter.
        return buildPresenter();
    }

    /**
     * Requires an adapter, which exists only after showDownloadList with a non-empty list or after
     * a success event.
     */
    public List<DownloadBean> getDownloadList() {
        return adapter.getList();
    }

    public AlreadyDownloadFragment(int position) {
        this.position = position;
    }

    protected IPicDownloadPresenter buildPresenter() {
        return PicDownloadPresenter.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout itself rather than through super. It also registers for bus events
        // here; onDestroyView unregisters them.
        View view = View.inflate(context, R.layout.fragment_download_listview, null);
        ButterKnife.bind(this, view);
        eventBus.register(this);
        return view;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = View.inflate(context, R.layout.fragment_download_listview, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    // 下载
    public void onEventMainThread(DownloadSuccessEvent event) {
        // Tasks without data are ignored. Otherwise the task is merged into the row for its goods,
        // and the count label is updated.
        final DownloadTask task = event.getTask();
        if (task != null) {
            // A success event can arrive before any list was shown, so the adapter is created here
            // on an empty list.
            if (adapter == null) {
                adapter = new DownloadAdapter(new ArrayList<DownloadBean>(), (BaseActivity) getActivity());
                adapter.setOnDecreaseListener(this);
                listView.setAdapter(adapter);
            }
            DownloadBean temp = new DownloadBean();
            temp.setGoodsNo(task.getGoodsNo());
            temp.setImgUrl(task.getPicUrl());
            List<DownloadBean> list = adapter.getList();
            // The probe bean carries only the goods number and picture url; matching depends on
            // DownloadBean's equality. If a goods already has its window image listed and its
            // objective image then finishes, the existing row gains the objective fields, so one
            // row holds both.
            if (list.contains(temp)) {
                DownloadBean bean = list.get(list.indexOf(temp));
                bindTaskToBean(task, bean);
            } else {
                bindTaskToBean(task, temp);
                // New goods are inserted at index 0, so the latest download appears at the top.
                list.add(0, temp);
            }
            adapter.setData(list);
            // Shows the item count in brackets, for example 3 items give "(3)".
            countView.setText("(" + list.size() + ")");
            ((PicDownloadActivity) getActivity()).decreaseRemainingCount();

            if (list.size() > 0) {
                editView.setOnClickListener(this);
            }

            if (neverDownloadLayout.getVisibility() != View.GONE) {
                neverDownloadLayout.setVisibility(View.GONE);
            }

            // The empty panel has just been set to GONE, so this makes mention3View visible.
            if (neverDownloadLayout.getVisibility() != View.VISIBLE) {
                mention3View.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hands the event's task on to the host activity through onTaskRestarted; null events are
     * ignored.
     */
    public void onEventMainThread(AddDownloadEvent event) {
        if (event != null) {
            onTaskRestarted(event.getTask());
        }
    }

    private void bindTaskToBean(DownloadTask task, DownloadBean bean) {
        // A picture type of "0" fills the window fields. Any other value, including null, fills
        // the objective fields. The task object is kept on the bean as well.
        if ("0".equals(task.getPicType())) {// 窗户图
            bean.setWindowImg(true);
            bean.setWindowSize(task.getPicSize());
            bean.setWindowCount(task.getPicQuantity());
            bean.setWindowDownPath(task.getUrl());
            bean.setWindowStatus(task.getStatus());
            bean.setWindowTask(task);
        } else {// 标的图
            bean.setObjectiveImg(true);
            bean.setObjectiveSize(task.getPicSize());
            bean.setObjectiveCount(task.getPicQuantity());
            bean.setObjectiveDownPath(task.getUrl());
            bean.setObjectiveStatus(task.getStatus());
            bean.setObjectiveTask(task);
        }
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
    public void showError(String message) {

    }

    @Override
    public void onClick(View v) {
        // Only the edit label is handled. It gets this listener once a non-empty list is shown or
        // a download succeeds.
        switch (v.getId()) {
            case R.id.tv_download_edit:
                toggleEditMode();
                break;
        }
    }

    private void toggleEditMode() {
        if (adapter != null) {
            List<DownloadBean> list = adapter.getList();
            // Leaving edit mode clears each bean's edit flag and any selection it holds, then
            // passes 0 to the host. Entering sets only the edit flag, leaving the selections as
            // they were, and passes 2.
            if (editMode) {
                editMode = false;
                editView.setText(getString(R.string.edit));
                for (DownloadBean bean : list) {
                    bean.setIsEdit(editMode);
                    if (bean.isObjectiveImg()) {
                        bean.setIsObjectiveSelected(editMode);
                    }
                    if (bean.isWindowImg()) {
                        bean.setIsWindowSelected(editMode);
                    }
                }
                ((PicDownloadActivity) getActivity()).updateViewsForTab(0);
            } else {
                editMode = true;
                editView.setText(getString(R.string.cancel));
                for (DownloadBean bean : list) {
                    bean.setIsEdit(editMode);
                }
                ((PicDownloadActivity) getActivity()).updateViewsForTab(2);
            }
            // One notify after all beans are updated redraws every row once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and bus delivery stops here, which pairs with the bind and register in
        // onCreateView.
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    public void selectAll(boolean checked) {
        // Called by the host. Nothing happens until an adapter exists.
        setAllSelected(checked, adapter);
    }

    /**
     * A selection flag is set only for the image kinds a bean actually has, so an objective-only
     * row never gets a window selection.
     */
    private void setAllSelected(boolean checked, DownloadAdapter adapter) {
        if (adapter != null) {
            List<DownloadBean> appBeanList = adapter.getList();
            for (DownloadBean bean : appBeanList) {
                if (bean.isObjectiveImg()) {
                    bean.setIsObjectiveSelected(checked);
                }
                if (bean.isWindowImg()) {
                    bean.setIsWindowSelected(checked);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the leaving branch of toggleEditMode, but without calling updateViewsForTab on the
     * host.
     */
    public void exitEditMode() {
        if (adapter != null) {
            editMode = false;
            editView.setText(getString(R.string.edit));
            for (DownloadBean bean : adapter.getList()) {
                bean.setIsEdit(editMode);
                if (bean.isObjectiveImg()) {
                    bean.setIsObjectiveSelected(editMode);
                }
                if (bean.isWindowImg()) {
                    bean.setIsWindowSelected(editMode);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示等级和剩余下载数量
     */
    public void showPayInfo(PayDownloadBean.DownloadData data) {
        String level = data.level;
        // The level is shown with a "V" prefix, for example "3" becomes "V3". A download count of
        // "-1" shows the unlimited text; any other string is shown as given.
        levelView.setText("V" + level);
        if (TextUtils.equals("-1", data.downloadNum)) {
            restTimesView.setText(getString(R.string.no_limit_download));
        } else {
            restTimesView.setText(data.downloadNum);
        }
        neverDownloadLayout.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the panel, so touches do not reach the views
        // behind it.
        neverDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void showDownloadList(List<DownloadBean> list) {
        // An empty list shows the panel with the empty-list texts and hides mention3View.
        // Otherwise the count is shown and the adapter is created or refilled.
        if (list.size() > 0) {
            countView.setText("(" + list.size() + ")");
            if (adapter == null) {
                adapter = new DownloadAdapter(list, (BaseActivity) getActivity());
                adapter.setOnDecreaseListener(this);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(list);
                listView.setAdapter(adapter);
            }
            neverDownloadLayout.setVisibility(View.GONE);

            // The edit label becomes clickable only once there is something to edit.
            editView.setOnClickListener(this);
        } else {
            neverDownloadLayout.setVisibility(View.VISIBLE);
            mention3View.setVisibility(View.INVISIBLE);
            mentionView.setText(getString(R.string.list_is_empty));
            mention2View.setText(getString(R.string.list_is_empty2));
            neverDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Public entry point so the host activity can switch edit mode as if the label was clicked.
     */
    public void triggerEditMode() {
        toggleEditMode();
    }

    @Override
    public void onCountChanged(int count) {
        // Called by the adapter's decrease listener, for example after rows are removed, to keep
        // the bracketed count current.
        countView.setText("(" + count + ")");
    }

    @Override
    public void onTaskRestarted(DownloadTask task) {
        ((PicDownloadActivity) getActivity()).addDownloadTask(task);
    }
}
