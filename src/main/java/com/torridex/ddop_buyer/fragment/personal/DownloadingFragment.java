/*
 * Shows the list of picture downloads still in progress, one DownloadBean per goods entry, each
 * holding up to two DownloadTasks: a window task (picture type "0") and an objective task. Beans
 * reach the list either from outside through updateList or one task at a time through addTask;
 * both paths create the DownloadingAdapter on first use. The fragment registers itself with the
 * DownloadManager singleton as each task's listener. Progress callbacks then find a row's widgets
 * by view tag and update them, and success callbacks drop a bean once both of its pictures are
 * done. Header taps pause or resume every task and switch an edit mode that PicDownloadActivity is
 * told about.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.adapter.DownloadingAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.DownloadSuccessEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IPicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.PicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DownloadingFragment extends BaseFragment implements DownloadListener, IPicDownloadView {

    @Bind(R.id.tv_download_title)
    TextView mDownloadTitle;
    @Bind(R.id.tv_download_count)
    TextView mDownloadCount;
    @Bind(R.id.tv_download_edit)
    TextView mDownloadCancel;
    @Bind(R.id.iv_download_edit)
    ImageView mDownloadEdit;
    @Bind(R.id.tv_download_go_history)
    TextView mGoHistory;
    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.neverdownloading)
    LinearLayout mNoDataContainer;
    @Bind(R.id.neverdownload)
    LinearLayout mNeverdownloadContainer;
    @Bind(R.id.tv_download_rest_times)
    TextView mDownloadRestTimes;
    @Bind(R.id.tv_download_level)
    TextView mCurrentLevel;

    /**
     * Stays null until the first non-empty updateList or the first addTask. Edit, select-all,
     * pause-all and reset all do nothing while it is null.
     */
    private DownloadingAdapter mDlAdapter;
    /**
     * True while rows show their edit state. toggleEditMode flips it, and resetEditMode forces it
     * back to false.
     */
    private boolean mEdiTing;
    /**
     * True after a pause-all tap, when the title offers resume-all instead. It starts false,
     * matching the all-pause title set in onCreateView.
     */
    private boolean mAllPause;
    /**
     * Set in onDestroyView. Progress and success callbacks check it and skip all view work
     * afterwards.
     */
    private boolean mDestroyed;
    /**
     * Makes updateList bind this fragment as listener to the tasks it is given only on its first
     * non-empty call. Later calls skip the binding.
     */
    private boolean mIsFirstAdd = true;
    /**
     * Set once from the constructor argument.
     */
    private int mType;

    @Override
    protected Presenter createPresenter() {
        // Returns the shared PicDownloadPresenter instance from buildPresenter. onClick later
        // casts presenter back to IPicDownloadPresenter to read the remaining count.
        return buildPresenter();
    }

    public DownloadingFragment(int type) {
        mType = type;
    }

    protected IPicDownloadPresenter buildPresenter() {
        return PicDownloadPresenter.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views in it. The title starts as the all-pause label,
        // with the cancel text hidden and the trash icon shown, because both mAllPause and
        // mEdiTing start false.
        View root = View.inflate(context, R.layout.fragment_download_listview, null);
        ButterKnife.bind(this, root);
        mDownloadTitle.setText(getString(R.string.all_pause));
        mDownloadCancel.setText(getString(R.string.cancel));
        mDownloadCancel.setVisibility(View.GONE);
        mDownloadEdit.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = View.inflate(context, R.layout.fragment_download_listview, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Dereferences the bound views, so it needs onCreateView to have bound them first. All
        // four header taps are routed to onClick below.
        mDownloadEdit.setOnClickListener(this);
        mDownloadCancel.setOnClickListener(this);
        mDownloadTitle.setOnClickListener(this);
        mGoHistory.setOnClickListener(this);
    }

    /**
     * The loading, retry and error calls from the view interface have empty bodies here.
     */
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
    public void onClick(View v) {
        switch (v.getId()) {
            //　全部暂停或全部开始
            case R.id.tv_download_title:
                // Acts only when the adapter exists and holds at least one bean.
                if (null != mDlAdapter && (null == mDlAdapter || mDlAdapter.getList().size() != 0)) {
                    ((BaseActivity) getActivity()).showLoading();
                    // The flag records the last bulk action. On the first tap it is false, so the
                    // pause branch runs, sets it to true and shows the resume-all label. The next
                    // tap takes this branch, resumes every task and sets the flag back to false.
                    if (mAllPause) {
                        mAllPause = !mAllPause;
                        mDownloadTitle.setText(getString(R.string.all_pause));
                        //resume  When all resume, set pause false
                        List<DownloadBean> list1 = getDownloadList();
                        LogUtil.log(className, list1.toString());
                        for (int i = 0; i < list1.size(); i++) {
                            DownloadBean downloadBean1 = list1.get(i);
                            if (null != downloadBean1.getObjectiveTask()) {
                                resumeTask(downloadBean1.getObjectiveTask());
                                // Status 2 is the downloading state, the same code onDownloadProgress
                                // checks.
                                downloadBean1.setObjectiveStatus(2);
                            }
                            if (null != downloadBean1.getWindowTask()) {
                                resumeTask(downloadBean1.getWindowTask());
                                downloadBean1.setWindowStatus(2);
                            }
                        }
                    } else {
                        mAllPause = !mAllPause;
                        mDownloadTitle.setText(getString(R.string.all_resume));
                        List<DownloadBean> list1 = getDownloadList();
                        LogUtil.log(className, list1.toString());
                        for (int i = 0; i < list1.size(); i++) {
                            DownloadBean downloadBean1 = list1.get(i);
                            if (null != downloadBean1.getObjectiveTask()) {
                                pauseTask(downloadBean1.getObjectiveTask());
                                // Status 4 is the paused state, the same code onDownloadProgress checks.
                                downloadBean1.setObjectiveStatus(4);
                            }
                            if (null != downloadBean1.getWindowTask()) {
                                pauseTask(downloadBean1.getWindowTask());
                                downloadBean1.setWindowStatus(4);
                            }
                        }
                    }

                    // Redraws the rows after the bean statuses change, so their icons follow the
                    // new state.
                    mDlAdapter.notifyDataSetChanged();
                    ((BaseActivity) getActivity()).hideLoading();
                }

                break;

            // The trash icon and the cancel text both toggle edit mode. Only one of them is
            // visible at a time.
            case R.id.iv_download_edit:
                toggleEditMode();
                break;
            case R.id.tv_download_edit:
                toggleEditMode();
                break;
            case R.id.tv_download_go_history:
                Intent intent = new Intent(getActivity(), DownloadRecordActivity.class);
                // Passes the presenter's remaining download count to the record screen as the
                // "restCount" extra.
                intent.putExtra("restCount", ((IPicDownloadPresenter) presenter).getRemainingCount());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 暂停任务
     */
    private void pauseTask(DownloadTask downloadTask) {
        // Looks the task up again by id through the manager's provider and pauses the instance
        // found there. If no task is stored under that id, nothing happens.
        DownloadManager downloadManager = DownloadManager.getInstance();
        //获取之前相同的下载任务
        downloadTask = downloadManager.getConfig().getProvider(downloadManager).findById(downloadTask.getId());
        if (null != downloadTask) {
            downloadManager.pauseTask(downloadTask, this);
        }
    }

    // 恢复任务
    private void resumeTask(DownloadTask downloadTask) {
        // Same lookup as pauseTask. The found instance is resumed with this fragment as listener.
        DownloadManager downloadManager = DownloadManager.getInstance();
        //获取之前相同的下载任务
        downloadTask = downloadManager.getConfig().getProvider(downloadManager).findById(downloadTask.getId());
        if (null != downloadTask) {
            downloadManager.resumeTask(downloadTask, this);
        }
    }

    /**
     * 右上角垃圾桶点击 编辑模式切换
     */
    private void toggleEditMode() {
        // Nothing happens until mDlAdapter is set, because its list is read below.
        if (null == mDlAdapter) {
            return;
        }
        // Leaving edit mode clears each bean's edit flag and its selection for every picture type
        // the bean has, then reports tab 1 to the activity. Entering edit mode only sets each edit
        // flag and reports tab 3.
        List<DownloadBean> list1 = mDlAdapter.getList();
        if (mEdiTing) {
            mEdiTing = !mEdiTing;
            mDownloadEdit.setVisibility(View.VISIBLE);
            mDownloadCancel.setVisibility(View.GONE);
            // Restores the trash icon, which other code may have changed while editing.
            mDownloadEdit.setImageResource(R.mipmap.garbage);
            for (DownloadBean list : list1) {
                list.setIsEdit(mEdiTing);
                if (list.isObjectiveImg()) {
                    list.setIsObjectiveSelected(mEdiTing);
                }
                if (list.isWindowImg()) {
                    list.setIsWindowSelected(mEdiTing);
                }
            }
            ((PicDownloadActivity) getActivity()).updateViewsForTab(1);
        } else {
            mEdiTing = !mEdiTing;
            mDownloadCancel.setVisibility(View.VISIBLE);
            mDownloadEdit.setVisibility(View.GONE);
            for (DownloadBean list : list1) {
                list.setIsEdit(mEdiTing);
            }
            ((PicDownloadActivity) getActivity()).updateViewsForTab(3);

        }
        mDlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The flag is set before the manager is released, so callbacks that arrive late skip the
        // view work.
        mDestroyed = true;
        DownloadManager.getInstance().release();
        super.onDestroyView();
    }

    /**
     * Marks or unmarks every picture that each bean actually has, then redraws. It does nothing
     * before the adapter exists.
     */
    public void selectAll(boolean isSelect) {
        setAllSelected(isSelect, mDlAdapter);
    }

    private void setAllSelected(boolean isSelect, DownloadingAdapter adapter) {
        if (null != adapter) {
            List<DownloadBean> list = adapter.getList();
            for (DownloadBean bean : list) {
                if (bean.isObjectiveImg()) {
                    bean.setIsObjectiveSelected(isSelect);
                }
                if (bean.isWindowImg()) {
                    bean.setIsWindowSelected(isSelect);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same steps as leaving edit mode in toggleEditMode, but runs whatever the
     * current state is and does not notify the activity.
     */
    public void resetEditMode() {
        if (null != mDlAdapter) {
            mEdiTing = false;
            mDownloadEdit.setImageResource(R.mipmap.garbage);
            mDownloadEdit.setVisibility(View.VISIBLE);
            mDownloadCancel.setVisibility(View.GONE);
            List<DownloadBean> beans = mDlAdapter.getList();
            for (DownloadBean bean : beans) {
                bean.setIsEdit(mEdiTing);
                if (bean.isObjectiveImg()) {
                    bean.setIsObjectiveSelected(mEdiTing);
                }
                if (bean.isWindowImg()) {
                    bean.setIsWindowSelected(mEdiTing);
                }
            }
            mDlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取下载列表
     */
    public List<DownloadBean> getDownloadList() {
        // Returns the adapter's own list, not a copy, so callers change the displayed rows. It
        // returns null before the adapter exists; onClick calls it only after checking the
        // adapter.
        if (null == mDlAdapter) {
            return null;
        }
        return mDlAdapter.getList();
    }

    /**
     * 提供外部调用,让DownLoadingFragment加载数据
     */
    public void updateList(List<DownloadBean> list) {
        // A non-empty list shows its size as a count; for example, three beans give "(3)". An
        // empty list instead shows the no-data container.
        if (list.size() > 0) {
            LogUtil.log(className, "" + this.hashCode());
            if (mIsFirstAdd) {
                for (DownloadBean bean : list) {
                    DownloadTask windowTask = bean.getWindowTask();
                    DownloadTask objectiveTask = bean.getObjectiveTask();
                    if (null != windowTask) {
                        LogUtil.log(className, "task:" + windowTask.hashCode());
                        DownloadManager.getInstance().bindListener(windowTask, this);
                    }
                    if (null != objectiveTask) {
                        LogUtil.log(className, "task:" + objectiveTask.hashCode());
                        DownloadManager.getInstance().bindListener(objectiveTask, this);
                    }
                }
                mIsFirstAdd = false;
            }

            mDownloadCount.setText("(" + list.size() + ")");
            // The adapter is built only once, around the list passed in at that time. Later calls
            // only redraw it. addTask and onDownloadSuccess pass the adapter's own list back in.
            if (null == mDlAdapter) {
                mDlAdapter = new DownloadingAdapter(list, ((BaseActivity) getActivity()), this, mListView);
                mListView.setAdapter(mDlAdapter);
            } else {
                mDlAdapter.notifyDataSetChanged();
            }
            mNoDataContainer.setVisibility(View.GONE);
        } else {
            mNoDataContainer.setVisibility(View.VISIBLE);
            // Returning true consumes every touch, so taps don't reach the views under the
            // empty-state container.
            mNoDataContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The rest-download bar is hidden only when the activity's current tab is 1.
            if (((PicDownloadActivity) getActivity()).getCurrentTab() == 1) {

                ((PicDownloadActivity) getActivity()).hideRestDownloadBar();

            }

        }

    }

    @Override
    public void onDownloadProgress(DownloadTask downloadTask, long totalSize, long downloadSize) {
        if (!mDestroyed) {
            String tag = downloadTask.getId();
            ProgressBar bar;
            TextView speed;
            // Each row tags its widgets: the progress bar with the task id, the text views with
            // the id plus "speed", "finishSize" or "totalSize", and the icon with the task object
            // itself. A widget that is not on screen comes back as null.
            bar = (ProgressBar) mListView.findViewWithTag(tag);
            speed = (TextView) mListView.findViewWithTag(downloadTask.getId() + "speed");
            TextView finishSize = (TextView) mListView.findViewWithTag(downloadTask.getId() + "finishSize");
            ImageView downImg = (ImageView) mListView.findViewWithTag(downloadTask);
            TextView totalSizeView = (TextView) mListView.findViewWithTag(downloadTask.getId() + "totalSize");

            // Integer percentage from the task's stored sizes; for example, 524288 finished of
            // 2097152 total gives 25. The total must be non-zero, because long division by zero
            // throws.
            int progress = (int) ((downloadTask.getFinishedSize() * 100) / downloadTask.getTotalSize());
            if (bar != null) {
                bar.setProgress(progress);
            }
            if (speed != null) {
                // Integer division by 1024; for example, 204800 gives "200KB/s  ".
                speed.setText(downloadSize / 1024 + "KB/s  ");

            }
            if (downImg != null) {
                // 4: 已暂停, 2: 下载中
                if (downloadTask.getStatus() == 4) {
                    downImg.setImageResource(R.mipmap.resume);
                    speed.setText("0KB/s");
                } else if (downloadTask.getStatus() == 2) {
                    downImg.setImageResource(R.mipmap.pause);
                } else {
                    // Any status other than paused or downloading shows the waiting-to-download
                    // text.
                    speed.setText(ZJSJApplication.getInstance().getString(R.string.waiting_download));
                }
            }

            // The probe bean carries only the goods number, so finding it with indexOf relies on
            // DownloadBean's equals.
            DownloadBean bean = new DownloadBean();
            bean.setGoodsNo(downloadTask.getGoodsNo());
            List<DownloadBean> mList = mDlAdapter.getList();
            int position = mList.indexOf(bean);
            if (position != -1) {
                DownloadBean bean1 = mList.get(position);
                // Copies the callback's progress and status into the matching task on the list
                // bean, so a redrawn row shows the current state. Type "0" updates the window task
                // and "1" the objective task.
                if ("0".equals(downloadTask.getPicType())) {
                    DownloadTask windowTask = bean1.getWindowTask();
                    windowTask.setFinishedSize(downloadTask.getFinishedSize());
                    windowTask.setStatus(downloadTask.getStatus());
                } else if ("1".equals(downloadTask.getPicType())) {
                    DownloadTask objectiveTask = bean1.getObjectiveTask();
                    objectiveTask.setFinishedSize(downloadTask.getFinishedSize());
                    objectiveTask.setStatus(downloadTask.getStatus());
                }
            }

            if (finishSize != null) {
                // Bytes are divided by 1048576 before formatting; for example, 3145728 bytes
                // becomes 3.0, and the total line reads the separator followed by the formatted
                // value and "MB".
                String totalSizeByte = StringUtils.formatTwoDecimals(Double.valueOf(downloadTask.getTotalSize()) / (1024 * 1024));
                String finishSizeByte = StringUtils.formatTwoDecimals(Double.valueOf(downloadTask.getFinishedSize()) / (1024 * 1024));
                finishSize.setText(finishSizeByte);
                totalSizeView.setText(File.separator + totalSizeByte + "MB");
            }

        }
    }

    /**
     * The start, pause, resume, error, cancel and delete callbacks have empty bodies. The row
     * icons change through the status checks in onDownloadProgress instead.
     */
    @Override
    public void onDownloadStart(DownloadTask downloadTask) {
    }

    @Override
    public void onDownloadPause(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadResume(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadSuccess(DownloadTask downloadTask) {
        // The event is posted before the destroyed check, so it goes out even after the view is
        // gone.
        EventBus.getDefault().post(new DownloadSuccessEvent(downloadTask));
        if (!mDestroyed) {
            String goodsNo = downloadTask.getGoodsNo();
            List<DownloadBean> list = mDlAdapter.getList();
            DownloadBean bean = new DownloadBean();
            bean.setGoodsNo(goodsNo);
            int position = list.indexOf(bean);
            if (position != -1) {
                DownloadBean bean1 = list.get(position);
                String imageType = downloadTask.getPicType();
                // Clears the flag for the picture type that finished. For example, a bean with
                // both pictures keeps its row after the window task succeeds and is only
                // refreshed. When the objective task also succeeds, both flags are false and the
                // bean is removed.
                if (TextUtils.equals("0", imageType)) {
                    bean1.setWindowImg(false);
                } else if (TextUtils.equals("1", imageType)) {
                    bean1.setObjectiveImg(false);
                }
                if (bean1.isWindowImg() || bean1.isObjectiveImg()) {
                    mDlAdapter.refreshItem(bean1);
                } else {
                    list.remove(bean1);
                    mDlAdapter.notifyDataSetChanged();
                    // Passing the shortened list back shows the empty state once the last bean is
                    // removed.
                    updateList(list);
                    mDownloadCount.setText("(" + list.size() + ")");
                }
            }
        }
    }

    @Override
    public void onDownloadError(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadCancel(DownloadTask downloadTask) {

    }

    @Override
    public void onDownloadDeleted(DownloadTask downloadTask) {

    }

    private void bindTask(DownloadTask downloadTask, DownloadBean downloadBean) {
        //downloadBean的WindowImg和downloadBean的ObjImg都要显示在列表
        if ("0".equals(downloadTask.getPicType())) {
            downloadBean.setWindowImg(true);
            downloadBean.setWindowSize(downloadTask.getPicSize());
            downloadBean.setWindowCount(downloadTask.getPicQuantity());
            downloadBean.setWindowDownPath(downloadTask.getUrl());
            downloadBean.setWindowStatus(downloadTask.getStatus());
            downloadBean.setWindowTask(downloadTask);
        } else {
            downloadBean.setObjectiveImg(true);
            downloadBean.setObjectiveSize(downloadTask.getPicSize());
            downloadBean.setObjectiveCount(downloadTask.getPicQuantity());
            downloadBean.setObjectiveDownPath(downloadTask.getUrl());
            downloadBean.setObjectiveStatus(downloadTask.getStatus());
            downloadBean.setObjectiveTask(downloadTask);
        }
    }

    public void addTask(DownloadTask downloadTask) {
        // The first task creates the adapter around a new empty list and hides the empty state.
        if (null == mDlAdapter) {
            mDlAdapter = new DownloadingAdapter(new ArrayList<DownloadBean>(), ((BaseActivity) getActivity()), this, mListView);
            mListView.setAdapter(mDlAdapter);
            mNoDataContainer.setVisibility(View.GONE);
        }
        List<DownloadBean> list = mDlAdapter.getList();
        // The probe carries the goods number and picture URL. A bean in the list that equals it
        // receives the task; otherwise the probe itself is filled and appended.
        DownloadBean bean = new DownloadBean();
        bean.setGoodsNo(downloadTask.getGoodsNo());
        bean.setImgUrl(downloadTask.getPicUrl());
        //包含下载的图片
        if (list.contains(bean)) {
            DownloadBean bean1 = list.get(list.indexOf(bean));
            bindTask(downloadTask, bean1);
        } else {
            //不包含
            bindTask(downloadTask, bean);
            list.add(bean);
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        // On the first non-empty call, updateList also binds this fragment to the new bean's
        // tasks, before the task is handed to the manager.
        updateList(list);
        // The task is queued with this fragment as listener and its listener is attached, so its
        // progress reaches onDownloadProgress.
        downloadManager.addTask(downloadTask, this);
        downloadManager.bindListener(downloadTask, this);
        showToast(ZJSJApplication.getInstance().getString(R.string.alreay_add_queue));
        mDownloadCount.setText("(" + list.size() + ")");
    }

    /**
     * Overridden with an empty body, so the superclass handling does not run.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
    }

    /**
     * Shows the quota container instead of the no-data view. A level of "3" displays as "V3", and
     * a download count of "-1" shows the no-limit text instead of a number.
     */
    public void showDownloadQuota(PayDownloadBean.DownloadData downloadData) {
        mNeverdownloadContainer.setVisibility(View.VISIBLE);
        mNoDataContainer.setVisibility(View.GONE);
        String level = downloadData.level;
        mCurrentLevel.setText("V" + level);
        if (TextUtils.equals("-1", downloadData.downloadNum)) {
            mDownloadRestTimes.setText(getString(R.string.no_limit_download));
        } else {
            mDownloadRestTimes.setText(downloadData.downloadNum);
        }
    }
}
