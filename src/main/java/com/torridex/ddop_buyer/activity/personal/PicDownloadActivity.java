/*
 * Runs a two-page picture download screen, already downloaded and downloading, on a ViewPager with
 * a sliding tab strip and a shared bottom bar whose panels change with the page, the edit state
 * and the account state. onCreate builds both fragments and wires the tab, pager and click
 * listeners, then posts loadDownloadInfo to the presenter. Public methods such as
 * showDownloadData, showRestCount, setPageState and updateViewsForTab let other code redraw the
 * bar. Button clicks work on the fragments' DownloadBean lists and on tasks stored by the
 * DownloadManager's provider, each keyed by an MD5 of goods number plus "0" or "1". Re-downloads
 * go through addDownloadTask, which checks the presenter's canDownload first.
 */
package com.torridex.ddop_buyer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadProvider;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.fragment.personal.AlreadyDownloadFragment;
import com.torridex.ddop_buyer.fragment.personal.DownloadingFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IPicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.PicDownloadPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IPicDownloadView;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.widget.dialog.DownloadTipDialog;
import com.torridex.ddop_buyer.widget.dialog.OnBtnClickL;

import java.util.ArrayList;
import java.util.List;

public class PicDownloadActivity extends BaseActivity implements IPicDownloadView {

    /*begin && 2.变量*/
    /** 无限制*/
    public static final int NO_LIMIT = -1;
    /**
     * DISABLED, stored through setPageState, makes updateViewsForTab hide every bottom panel for
     * both tabs. NO_LIMIT (-1) is both the starting pageState and the remaining-count value that
     * buy-again treats as unlimited.
     */
    public static final int DISABLED = -2;
    /**
     * The tab constants are both pager positions and indexes into fragments.
     */
    public static final int TAB_ALREADY_DOWNLOADED = 0;
    public static final int TAB_DOWNLOADING = 1;

    /**
     * The edit states are bar layouts for updateViewsForTab only. They are not pager positions,
     * and the first-download override does not replace them.
     */
    public static final int EDIT_ALREADY_DOWNLOADED = 2;
    public static final int EDIT_DOWNLOADING = 3;

    /**
     * updateViewsForTab substitutes this state for either tab while firstDownload is true, which
     * shows the purchase panel.
     */
    private static final int STATE_FIRST_DOWNLOAD = 4;

    /**
     * onActivityResult matches on this request code alone and ignores the result code.
     */
    private static final int REQUEST_DOWNLOAD_RECORD = 1000;

    private int selectedTab;

    /**
     * Built in onCreate before initTabs, because setViewPager reads the titles.
     */
    private String[] mTitles;
    /*end && =============变量=============*/

    /*begin &&  3.控件*/

    @Bind(R.id.rest_count) TextView restCount;   //剩余下载次数

    @Bind(R.id.etv_rest_download_count) TextView mRestDownloadCount; //剩余下载次数

    @Bind(R.id.tv_rest_buy_times) TextView mRestBuyTimes;  //继续购买

    @Bind(R.id.ll_rest_download_container) LinearLayout mRestDownloadContainer;
    //Alredy_Downloaded
    @Bind(R.id.cb_alredy_down_select_all) CheckBox mAlredyDownSelectAll;

    @Bind(R.id.tv_alredy_down_buy_times) TextView mAlredyDownBuyAgain;  //再次购买

    @Bind(R.id.tv_alredy_down_clear) TextView mAlredyDownClear;  //清空

    @Bind(R.id.ll_alredy_down_edit_container) LinearLayout mAlredyDownEditContainer;    //编辑状态按钮

    //Downloading
    @Bind(R.id.cb_downloading_select_all) CheckBox mDownloadingSelectAll;  //全选

    @Bind(R.id.tv_downloading_delete) TextView mDownloadingDelete;  //删除

    @Bind(R.id.ll_downloading_edit_container) LinearLayout mDownloadingEditContainer;

    //First Download
    @Bind(R.id.tv_first) TextView mFirst;

    @Bind(R.id.etv_first_count) TextView mFirstCount;  //价格

    @Bind(R.id.tv_first_times) TextView mFirstTimes;  //购买

    @Bind(R.id.ll_first_container) LinearLayout mFirstContainer;

    @Bind(R.id.v_download) View vDownload;

    @Bind(R.id.stl_my_download) SlidingTabLayout mTabLayout;
    @Bind(R.id.vp_my_download) ViewPager mViewPager;

    /**
     * Holds the pages in tab order. The adapter reads this list live, so its size is the page
     * count.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Created when the activity object is constructed. getCount and getItem read fragments
     * directly, so the list must be filled before the adapter is set on the pager.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };

    /**
     * Starts true and becomes false only in showRestCount. While it is true, either tab shows the
     * first-download purchase panel instead of its own bar.
     */
    private boolean firstDownload = true;
    /**
     * Only the DISABLED value changes what updateViewsForTab does. Any other stored value leaves
     * normal tab handling in place.
     */
    private int pageState = NO_LIMIT;


    /*end &&   控件 */

    /* begin && 4.方法 */

    @Override protected Presenter createPresenter() {
        // Later code casts presenter to IPicDownloadPresenter, so buildPresenter must keep returning
        // that type.
        return buildPresenter();
    }

    protected IPicDownloadPresenter buildPresenter() {
        return PicDownloadPresenter.getInstance();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.pic_download));
        // The layout must be set before ButterKnife.bind, which looks up every @Bind id and fails
        // on a missing view.
        setContentView(R.layout.activity_pic_download);
        ButterKnife.bind(this);

        mTitles = new String[] {
                getString(R.string.alreay_download),
                getString(R.string.downloading)
        };

        initTabs();

        // Listeners are attached after binding, and loadDownloadInfo runs last, after the pager's
        // first layout has attached both fragments to the presenter that its reply fills.
        bindClickListeners();
        mViewPager.post(new Runnable() {
            @Override public void run() {
                ((IPicDownloadPresenter) presenter).loadDownloadInfo();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Dismisses both the tip dialog and the loading dialog when the activity is destroyed.
        UIUtils.dismissDialog(tipDialog);
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * When index differs from the current page, the pager fires onPageSelected, which redraws the
     * bottom bar for the new page.
     */
    public void setCurrentTab(int index) {
        mViewPager.setCurrentItem(index);

    }

    private void initTabs() {

        // Order matters: positions 0 and 1 must match TAB_ALREADY_DOWNLOADED and TAB_DOWNLOADING,
        // because every handler fetches its fragment by those constants.
        fragments.add(new AlreadyDownloadFragment(TAB_ALREADY_DOWNLOADED));
        fragments.add(new DownloadingFragment(TAB_DOWNLOADING));

        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override public void onTabSelect(int position) {

                // A tap on the strip resets the other page. That fragment's selectAll receives
                // mAlredyDownSelectAll's current check state, and then the fragment leaves edit
                // mode.
                if(position == TAB_ALREADY_DOWNLOADED) {
                    DownloadingFragment downloadingFragment =
                            (DownloadingFragment) fragments.get(TAB_DOWNLOADING);
                    if(downloadingFragment != null) {
                        downloadingFragment.selectAll(mAlredyDownSelectAll.isChecked());
                        downloadingFragment.resetEditMode();
                    }
                } else {
                    AlreadyDownloadFragment alreadyFragment =
                            (AlreadyDownloadFragment) fragments.get(TAB_ALREADY_DOWNLOADED);
                    if(alreadyFragment != null) {
                        alreadyFragment.selectAll(mAlredyDownSelectAll.isChecked());
                        alreadyFragment.exitEditMode();
                    }
                }

            }

            @Override public void onTabReselect(int position) {

            }
        });

        // onPageSelected fires for both swipes and tab taps, so this listener is where the bottom
        // bar follows the page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {

                // Any position other than TAB_DOWNLOADING is handled as the already-downloaded
                // page.
                if(position == TAB_DOWNLOADING) {
                    updateViewsForTab(TAB_DOWNLOADING);
                } else {
                    updateViewsForTab(TAB_ALREADY_DOWNLOADED);
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        // The header's history icon opens the download record screen for a result, passing the
        // count read at the moment of the click.
        findTitleHeaderBar().setCustomizedRightView(R.mipmap.history);
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                // The remaining download count, the same value buy-again checks, is passed as
                // "restCount".
                int count = ((IPicDownloadPresenter) presenter).getRemainingCount();

                Intent intent = new Intent(PicDownloadActivity.this,
                        DownloadRecordActivity.class);

                intent.putExtra("restCount", count);
                startActivityForResult(intent, REQUEST_DOWNLOAD_RECORD);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return, only the downloading page is redrawn, because its bar depends on whether the
        // downloading list is empty.
        if(REQUEST_DOWNLOAD_RECORD == requestCode) {
            if( mViewPager.getCurrentItem() == TAB_DOWNLOADING) {
                updateViewsForTab(TAB_DOWNLOADING);
            }
        }

    }

    /**
     * Routes seven action views to this activity's onClick, which dispatches on the view id. Views
     * not listed here, such as the count labels, get no click handling.
     */
    private void bindClickListeners() {

        //First Download
        mFirstTimes.setOnClickListener(this);

        //Alredy_Downloaded
        mAlredyDownSelectAll.setOnClickListener(this);

        //Downloading
        mDownloadingSelectAll.setOnClickListener(this);

        //Alredy_Downloaded
        mAlredyDownBuyAgain.setOnClickListener(this);
        mAlredyDownClear.setOnClickListener(this);
        //Downloading
        mDownloadingDelete.setOnClickListener(this);

        ///Rest_Download
        mRestBuyTimes.setOnClickListener(this);
    }

    private Dialog loadingDialog;

    /**
     * Each call builds a new loading dialog and keeps only the newest reference, which hideLoading
     * and onDestroy dismiss.
     */
    @Override public void showLoading() {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);

    }

    @Override public void showRetry() {

    }

    @Override public void hideRetry() {

    }

    @Override public void showError(String message) {
        showShortToast(message);
    }

    /**
     * Returns the activity itself, which the tip dialog's buttons use to start the payment screen.
     */
    @Override public Context getContext() {
        return PicDownloadActivity.this;
    }

    @Override public void onClick(View v) {
        switch(v.getId()) {
            //first download
            case R.id.tv_first_times:
            // The first-download buy button and the rest-bar buy button share this path. A
            // memberLevel equal to the string "6" shows current_level_no_limit as an error toast
            // instead of opening PayToDownloadActivity.
            case R.id.tv_rest_buy_times:
                if("6".equals(ZJSJApplication.getInstance().getUserBean().memberLevel)) {
                    showError(getString(R.string.current_level_no_limit));
                } else {
                    startActivity(new Intent(PicDownloadActivity.this, PayToDownloadActivity.class));
                }
                break;

            // 1. 已经下载
            case R.id.cb_alredy_down_select_all:
                // Passes the checkbox's new checked state to the already-downloaded fragment's
                // selectAll.
                if(fragments.size() >= 1) {
                    AlreadyDownloadFragment alreadyDownloadFragment =
                            (AlreadyDownloadFragment) fragments.get(TAB_ALREADY_DOWNLOADED);
                    if(alreadyDownloadFragment != null) {
                        alreadyDownloadFragment.selectAll(mAlredyDownSelectAll.isChecked());
                    }
                }
                break;

            case R.id.tv_alredy_down_buy_times:
                if(fragments.size() >= 1) {
                    AlreadyDownloadFragment alreadyDownloadFragment =
                            (AlreadyDownloadFragment) fragments.get(TAB_ALREADY_DOWNLOADED);
                    if(alreadyDownloadFragment != null) {

                        List<DownloadBean> downloadList = alreadyDownloadFragment.getDownloadList();
                        // Each bean can carry two images, window and objective, and each selected
                        // image counts as one download. Example: bean A with both images selected
                        // and bean B with only the window selected give count 3.
                        int count = 0;
                        for(DownloadBean downloadBean : downloadList) {
                            if(downloadBean.isWindowSelected()) {
                                count ++;
                            }
                            if(downloadBean.isObjectiveSelected()) {
                                count ++;
                            }
                        }

                        LogUtil.debug(className, downloadList.toString());
                        // 1. 找到已下载list 中所有的选中的task

                        // 2. 对任务剩余次数做判断，如果不够，弹出提示

                        int downloadCount = ((IPicDownloadPresenter) presenter).getRemainingCount();

                        // NO_LIMIT leaves count unchanged. Otherwise a shortfall shows the tip
                        // with the selected and remaining numbers and caps count at the remaining
                        // number. Example: count 3 with 2 remaining shows (3, 2) and queues only
                        // 2.
                        if(downloadCount == NO_LIMIT) {
                            // 无限次，不处理

                        } else if (downloadCount < count) {
                            // 次数不够，弹出提示
                            showNotEnoughDialog(count, downloadCount);
                            // With count capped, the loop below stops when count reaches zero, so
                            // selections are served in list order, window before objective. In the
                            // example, A's window and objective images are queued and B is
                            // skipped.
                            count = downloadCount;
                        }

                        // 3. 生成一个新的task，加入到正在下载队列，并根据goodsno ==》 taskId
                        for(int i=0; i<downloadList.size() && count > 0 ; i++) {
                            DownloadBean downloadBean = downloadList.get(i);

                            String goodsNo = downloadBean.getGoodsNo();
                            if(count > 0 && downloadBean.isWindowSelected()) {
                                // A task id is the UTF-8 MD5 of goodsNo plus "0" for the window
                                // image or "1" for the objective image. The clear handler uses the
                                // same scheme to find stored tasks.
                                String taskId = EncryptUtil.md5(goodsNo +"0", "utf-8");
                                count--;
                                redownload(taskId);
                            }
                            if(count > 0 && downloadBean.isObjectiveSelected()) {
                                String taskId = EncryptUtil.md5(goodsNo +"1", "utf-8");
                                count--;
                                redownload(taskId) ;
                            }
                        }

                        // 4. 改变页面显示
                        alreadyDownloadFragment.triggerEditMode();


                    }
                }
                break;

            case R.id.tv_alredy_down_clear:
                if(fragments.size() >= 1) {
                    AlreadyDownloadFragment alreadyDownloadFragment =
                            (AlreadyDownloadFragment) fragments.get(TAB_ALREADY_DOWNLOADED);
                    if(alreadyDownloadFragment != null) {

                        // Clearing deletes the stored task for each selected image and turns off
                        // that image's flag on the bean. Beans left with neither image are then
                        // dropped, and the page is redrawn.
                        List<DownloadBean> downloadList = alreadyDownloadFragment.getDownloadList();
                        List<DownloadBean> removedBeans = new ArrayList<>();
                        LogUtil.debug(className, downloadList.toString());
                        // 1. 找到已下载list 中所有的选中的task
                        for(int i=0; i < downloadList.size(); i++) {
                            DownloadBean downloadBean =downloadList.get(i);
                            String goodsNo = downloadBean.getGoodsNo();

                            // 2. 判断是否选中， 选中的话从删除列表中删除
                            if(downloadBean.isWindowSelected()) {
                                downloadBean.setWindowImg(false);
                                String taskId = EncryptUtil.md5(goodsNo+ "0", "utf-8");
                                deleteTask(taskId);
                            }
                            if(downloadBean.isObjectiveSelected()) {
                                downloadBean.setObjectiveImg(false);
                                String taskId = EncryptUtil.md5(goodsNo + "1", "utf-8");
                                deleteTask(taskId);
                            }
                            // Beans are collected here and removed after the indexed loop, because
                            // removing during the loop would shift later indexes and skip items. A
                            // bean whose two image flags were already off before clearing is
                            // dropped as well.
                            if(downloadBean.isObjectiveImg() == false
                                    && downloadBean.isWindowImg() == false) {
                                //说明已经被删除了
                                removedBeans.add(downloadList.get(i));
                            }
                        }

                        for(DownloadBean removedBean : removedBeans) {
                            downloadList.remove(removedBean);
                        }

                        // showDownloadList receives the pruned list, and triggerEditMode is then
                        // called on the fragment, as it is after buy-again.
                        alreadyDownloadFragment.showDownloadList(downloadList);
                        alreadyDownloadFragment.triggerEditMode();
                    }

                }


                break;

            // 2. 正在下载
            case R.id.cb_downloading_select_all:
                // The downloading actions need both pages to exist, hence the size check of two.
                if(fragments.size() >= 2) {
                    DownloadingFragment downloadingFragment = (DownloadingFragment) fragments.get(TAB_DOWNLOADING);
                    if(downloadingFragment != null) {
                        downloadingFragment.selectAll(mDownloadingSelectAll.isChecked());
                    }
                }
                break;

            case R.id.tv_downloading_delete:
                if(fragments.size() >= 2) {
                    DownloadingFragment downloadingFragment = (DownloadingFragment) fragments.get(TAB_DOWNLOADING);
                    if(downloadingFragment != null) {
                        List<DownloadBean> downloadList = downloadingFragment.getDownloadList();

                        LogUtil.debug(className, downloadList.toString());

                        // 1. 从下载列表中删除所有选中项目
                        List<DownloadBean> removedBeans = new ArrayList<DownloadBean>();
                        for(int i=0; i< downloadList.size(); i++) {
                            DownloadBean downloadBean = downloadList.get(i);
                            if(downloadBean.isWindowSelected()) {
                                // Only selected images that still have a task are cancelled and
                                // have their flag cleared. A selected image without a task keeps
                                // its flag, so its bean stays in the list.
                                if(downloadBean.getWindowTask() != null) {
                                    cancelTask(downloadBean.getWindowTask());
                                    downloadBean.setWindowImg(false);
                                }
                            }
                            if(downloadBean.isObjectiveSelected()) {
                                if(downloadBean.getObjectiveTask() != null) {
                                    cancelTask(downloadBean.getObjectiveTask());
                                    downloadBean.setObjectiveImg(false);
                                }

                            }
                            if(downloadBean.isObjectiveImg() == false
                                    && downloadBean.isWindowImg() == false) {
                                removedBeans.add(downloadList.get(i));
                            }
                        }

                        for(DownloadBean removedBean : removedBeans) {
                            downloadList.remove(removedBean);
                        }
                        downloadingFragment.updateList(downloadList);
                    }

                    // The bar is recomputed after deletion because an emptied downloading list
                    // hides the rest-count bar.
                    updateViewsForTab(TAB_DOWNLOADING);
                }
                break;
        }
    }

    /**
     * showNotEnoughDialog and addDownloadTask share this dialog. It is created once, and each
     * method resets its text and button listener when it shows it, so the button does whatever the
     * last method to show it set.
     */
    DownloadTipDialog tipDialog;

    /**
     * Does nothing while the dialog is already showing, so a second shortfall keeps the first
     * text. The text and title are set after show is called.
     */
    private void showNotEnoughDialog(int selectedCount, int leftCount) {

        if (tipDialog == null) {
            tipDialog = new DownloadTipDialog(this);
        }
        if(tipDialog.isShowing() == false) {
            tipDialog.show(R.style.myDialogAnim);
            tipDialog.setTipText(getString(R.string.download_time_not_enough_format,
                    selectedCount, leftCount));
            tipDialog.setTitleText(getString(R.string.mention));

            tipDialog.setOnBtnClickListener(new OnBtnClickL() {

                @Override public void onBtnClick() {
                    UIUtils.dismissDialog(tipDialog);
                    startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                }
            });

        }
    }

    /**
     * Re-queues a task under the same id. A task with status below 8 only gets the already-exists
     * toast, and an id the provider does not know is ignored. Otherwise a fresh DownloadTask
     * copies the id, URL, save path, picture details and username, leaves every other field at its
     * default, and goes through addDownloadTask, which may refuse it.
     */
    private void redownload(String taskId) {

        DownloadManager downloadManager = DownloadManager.getInstance();
        DownloadTask oldTask = downloadManager.getConfig().getProvider(downloadManager).findById(taskId);
        if(oldTask != null) {
            if (oldTask.getStatus() < 8) {
                if (this != null) {
                    showShortToast(ZJSJApplication.getInstance().getString(R.string.alreay_exist));
                }
            } else {
                DownloadTask newTask = new DownloadTask();
                newTask.setId(oldTask.getId());
                newTask.setUrl(oldTask.getUrl());
                newTask.setGoodsNo(oldTask.getGoodsNo());
                newTask.setName(oldTask.getName());
                newTask.setSavePath(oldTask.getSavePath());
                newTask.setPicType(oldTask.getPicType());
                newTask.setPicUrl(oldTask.getPicUrl());
                newTask.setMimeType(oldTask.getMimeType());
                newTask.setUsername(oldTask.getUsername());
                newTask.setPicQuantity(oldTask.getPicQuantity());
                newTask.setPicSize(oldTask.getPicSize());
                addDownloadTask(newTask);
            }
        }

    }

    /**
     * Removes the stored task from the provider by id. An unknown id does nothing.
     */
    private void deleteTask(String taskId) {

        DownloadManager downloadManager = DownloadManager.getInstance();

        DownloadProvider downloadProvider = downloadManager.getConfig().getProvider(downloadManager);
        DownloadTask downloadTask = downloadProvider.findById(taskId);
        if(downloadTask != null) {
            downloadProvider.delete(downloadTask);
        }
    }

    /**
     * 改变 DownloadTask 的状态
     * @param windowTask
     */
    private void cancelTask(DownloadTask windowTask) {
        // Looks the task up again by id so the manager cancels the instance the provider returns.
        // An id the provider no longer holds is skipped.
        DownloadManager downloadManager = DownloadManager.getInstance();
        DownloadProvider downloadProvider = downloadManager.getConfig().getProvider(downloadManager);
        DownloadTask downloadTask = downloadProvider.findById(windowTask.getId());
        if(downloadTask != null) {
            downloadManager.cancel(downloadTask, null);
        }
    }

    /**
     * Stores the tab, hides vDownload, and then redraws the bar, which may make vDownload visible
     * again.
     */
    public void setSelectedTab(int index) {
        selectedTab = index;
        vDownload.setVisibility(View.GONE);
        updateViewsForTab(index);
    }

    /**
     * Leaves vDownload INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void hideRestDownloadBar() {
        mRestDownloadContainer.setVisibility(View.GONE);
        vDownload.setVisibility(View.INVISIBLE);
    }

    public void updateViewsForTab(int index) {
        // DISABLED blanks every panel for both tabs and returns before the checkboxes are reset.
        if(pageState == DISABLED &&
                (index == TAB_ALREADY_DOWNLOADED || index == TAB_DOWNLOADING)) {
            mAlredyDownEditContainer.setVisibility(View.GONE);
            mFirstContainer.setVisibility(View.GONE);
            mRestDownloadContainer.setVisibility(View.GONE);
            mDownloadingEditContainer.setVisibility(View.GONE);
            vDownload.setVisibility(View.GONE);

            return;
        }

        // Both select-all boxes are cleared on every redraw that is not disabled.
        mAlredyDownSelectAll.setChecked(false);
        mDownloadingSelectAll.setChecked(false);

        // First-download override: while firstDownload is true, index 0 or 1 becomes
        // STATE_FIRST_DOWNLOAD. Edit states keep their own value.
        if(firstDownload && (index == TAB_ALREADY_DOWNLOADED || index == TAB_DOWNLOADING)) {
            index = STATE_FIRST_DOWNLOAD;
        }
        // Other values, such as NO_LIMIT or DISABLED passed in from setPageState, match no case
        // and change only the checkboxes.
        switch(index) {
            case TAB_ALREADY_DOWNLOADED:
                mAlredyDownSelectAll.setChecked(false);
                mFirstContainer.setVisibility(View.INVISIBLE);
                mAlredyDownEditContainer.setVisibility(View.INVISIBLE);
                mRestDownloadContainer.setVisibility(View.VISIBLE);
                mDownloadingEditContainer.setVisibility(View.INVISIBLE);
                vDownload.setVisibility(View.VISIBLE);
                break;

            case TAB_DOWNLOADING:
                mDownloadingSelectAll.setChecked(false);
                mFirstContainer.setVisibility(View.INVISIBLE);
                mAlredyDownEditContainer.setVisibility(View.INVISIBLE);
                // On the downloading page, the rest bar shows only when that fragment's list is
                // non-empty. A null or empty list calls hideRestDownloadBar instead.
                DownloadingFragment downloadFragment = (DownloadingFragment) fragments.get(TAB_DOWNLOADING);
                if (downloadFragment.getDownloadList() == null || downloadFragment.getDownloadList().size() == 0){
                    hideRestDownloadBar();
                }else {
                    mRestDownloadContainer.setVisibility(View.VISIBLE);
                    vDownload.setVisibility(View.VISIBLE);
                }
                mDownloadingEditContainer.setVisibility(View.INVISIBLE);
                break;

            case EDIT_ALREADY_DOWNLOADED:
                mAlredyDownSelectAll.setChecked(false);
                mAlredyDownEditContainer.setVisibility(View.VISIBLE);
                mFirstContainer.setVisibility(View.INVISIBLE);
                mRestDownloadContainer.setVisibility(View.INVISIBLE);
                mDownloadingEditContainer.setVisibility(View.INVISIBLE);
                vDownload.setVisibility(View.VISIBLE);
                break;

            case EDIT_DOWNLOADING:
                mDownloadingSelectAll.setChecked(false);
                mFirstContainer.setVisibility(View.INVISIBLE);
                mAlredyDownEditContainer.setVisibility(View.INVISIBLE);
                mRestDownloadContainer.setVisibility(View.INVISIBLE);
                mDownloadingEditContainer.setVisibility(View.VISIBLE);
                vDownload.setVisibility(View.VISIBLE);
                break;

            case STATE_FIRST_DOWNLOAD:
                mDownloadingSelectAll.setChecked(false);
                mFirstContainer.setVisibility(View.VISIBLE);
                mAlredyDownEditContainer.setVisibility(View.INVISIBLE);
                mRestDownloadContainer.setVisibility(View.INVISIBLE);
                mDownloadingEditContainer.setVisibility(View.INVISIBLE);
                vDownload.setVisibility(View.VISIBLE);

                break;
        }
    }

    public void uncheckSelectAll() {
        mDownloadingSelectAll.setChecked(false);
        mAlredyDownSelectAll.setChecked(false);
    }

    /**
     * Stores the state and also passes it to updateViewsForTab as an index. EDIT states therefore
     * show their bar at once, while DISABLED takes effect at the next tab redraw.
     */
    public void setPageState(int state) {
        pageState = state;
        vDownload.setVisibility(View.GONE);
        updateViewsForTab(state);
    }

    /**
     * Forces the purchase panel whatever firstDownload holds, then builds the price line as
     * quantity, count unit, slash, currency unit and price. Example: quantity 10 and price 5 give
     * 10, the cishu text, "/", the money_unit text, then 5.
     */
    public void showDownloadData(PayDownloadBean.DownloadData downloadData) {
        updateViewsForTab(STATE_FIRST_DOWNLOAD);

        mFirstCount.setText(downloadData.buyDownloadQty + getString(R.string.cishu) + "/"
                + getString(R.string.money_unit) + downloadData.buyDownloadPrice);
        mRestDownloadCount.setText(downloadData.downloadNum);
    }

    public void showRestCount(String restDownloadCount) {
        // The string "-1" matches NO_LIMIT and shows the no-limit text. Clearing firstDownload
        // below lets the tabs show their own bars, but only the already-downloaded page is redrawn
        // now.
        if(TextUtils.equals("-1", restDownloadCount)) {
            mRestDownloadCount.setText(getString(R.string.no_limit_download));
        } else {
            mRestDownloadCount.setText(restDownloadCount);
        }

        firstDownload = false;
        if(mViewPager.getCurrentItem() == TAB_ALREADY_DOWNLOADED) {
            //刷新
            updateViewsForTab(TAB_ALREADY_DOWNLOADED);
        }
    }


    public void addDownloadTask(DownloadTask task) {

        // A task is not added until both fragments are in the list.
        if(fragments.size() >= 2) {
            // A task reaches the downloading page only while the presenter reports
            // canDownload(). Otherwise the not-enough tip dialog is shown, and its button opens
            // the payment screen.
            if(((IPicDownloadPresenter) presenter).canDownload()) {
                DownloadingFragment downloadingFragment = (DownloadingFragment) fragments.get(TAB_DOWNLOADING);
                if(downloadingFragment != null) {
                    downloadingFragment.addTask(task);
                }
            } else {
                //不可下载
                if (tipDialog == null) {
                    tipDialog = new DownloadTipDialog(this);
                }
                if(tipDialog.isShowing() == false) {
                    tipDialog.show(R.style.myDialogAnim);
                    tipDialog.setTipText(getString(R.string.download_time_not_enough));
                    tipDialog.setTitleText(getString(R.string.mention));

                    // This button opens the payment screen without dismissing the dialog first,
                    // unlike the one in showNotEnoughDialog.
                    tipDialog.setOnBtnClickListener(new OnBtnClickL() {

                        @Override public void onBtnClick() {
                            startActivity(new Intent(getContext(), PayToDownloadActivity.class));
                        }
                    });

                }

            }
        }
    }

    /**
     * Delegates to the presenter, whose getRemainingCount is read by buy-again and by the history
     * button.
     */
    public void decreaseRemainingCount() {
        ((IPicDownloadPresenter) presenter).decreaseRemainingCount();
    }

    public int getCurrentTab() {
        return  mViewPager.getCurrentItem();
    }
}
