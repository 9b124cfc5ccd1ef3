/*
 * Lists downloaded goods in a list view, each row showing a product image and two optional parts:
 * a window image set and an objective image set. For each part, convert picks one of three modes
 * from the bean's flags. In edit mode a selection checkbox is shown; otherwise, when the part
 * exists, delete and download-again buttons are shown; a part that does not exist is hidden. Every
 * clickable view carries its DownloadBean as tag and reports to this adapter's onClick. Delete and
 * again find the stored download task by an MD5 of the goods number plus "0" for the window part
 * or "1" for the objective part. Row removals and restarted task copies are reported through
 * onDecreaseListener.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.personal.PicDownloadActivity;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadProvider;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import java.util.List;

public class DownloadAdapter extends LIBBaseAdapter<DownloadBean> implements View.OnClickListener{

    /**
     * Used for strings, the detail screen and toasts. The checkbox handlers cast it to
     * PicDownloadActivity, so those clicks need the adapter to live in that activity.
     */
    private BaseActivity mActivity;
    /**
     * Optional: both callbacks are only called after a null check.
     */
    private onDecreaseListener mDecreaseListener;

    public DownloadAdapter(List<DownloadBean> data, BaseActivity mActivity) {
        super(data);
        this.mActivity = mActivity;
    }


    @Override
    public int getItemViewType(int position) {
        // A single row type is used, matching getViewTypeCount returning 1 and getLayoutId always
        // returning item_download.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public void convert(ViewHolder holder, DownloadBean item, int position, int itemViewType) {

        ImageView img = (ImageView) holder.findView(R.id.iv_download_img);
        TextView tvWindowSize = (TextView) holder.findView(R.id.tv_download_window_size);
        TextView tvObjectiveSize = (TextView) holder.findView(R.id.tv_download_objective_size);
        TextView tvDownloadObjectiveDelete = (TextView) holder.findView(R.id.tv_download_objective_delete);
        TextView tvDowanloadObjectiveAgain = (TextView) holder.findView(R.id.tv_download_objective_again);
        TextView tvDownloadWindowDelete = (TextView) holder.findView(R.id.tv_download_window_delete);
        TextView tvDownloadWindowAgain = (TextView) holder.findView(R.id.tv_download_window_again);
        CheckBox winCheckBox = (CheckBox) holder.findView(R.id.cb_download_window);
        CheckBox obcCheckBox = (CheckBox) holder.findView(R.id.cb_download_objective);
        RelativeLayout rl_obc = (RelativeLayout) holder.findView(R.id.rl_objective);
        RelativeLayout rl_win = (RelativeLayout) holder.findView(R.id.rl_window);

        /**
         * 占位图
         */
        img.setBackgroundResource(R.mipmap.default_image_s);

        /**
         * 设置图片
         */
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            // The placeholder is set as background, and a loaded image is drawn over it. When the
            // URL is empty no load starts.
            ImageLoader.getInstance().displayImage(item.getImgUrl(), img);
        }
        img.setOnClickListener(this);
        // The tag carries the bean to onClick, which reads it back to find the goods number for
        // the detail screen.
        img.setTag(item);

        /**
         * 设置门窗图操作按钮状态
         **/
        if (item.isEdit() && item.isWindowImg()) {
            // Only in edit mode does the checkbox get the bean as tag, and only then is it
            // visible. Its checked state mirrors the bean's window selection, so recycled rows
            // show the right state.
            winCheckBox.setTag(item);
            if (item.isWindowSelected()) {
                winCheckBox.setChecked(true);
            }else {
                winCheckBox.setChecked(false);
            }

            int winSize = item.getWindowSize();
            String winCount = item.getWindowCount();
            // Sizes below 1024 are printed as they are with "KB". For example, size 512 and count
            // "3" give "(3", the pic_unit text, ")512KB". From 1024 up, the size goes through
            // StringUtils.formatFileSize and gets "MB" appended.
            if (winSize < 1024) {
                tvWindowSize.setText("(" + winCount + mActivity.getString(R.string.pic_unit) + ")" + winSize + "KB");
            } else {
                String formatSize = StringUtils.formatFileSize(winSize);
                tvWindowSize.setText("(" + winCount + mActivity.getString(R.string.pic_unit) + ")" + formatSize + "MB");
            }
            rl_win.setVisibility(View.VISIBLE);
            winCheckBox.setVisibility(View.VISIBLE);
            // In edit mode the delete and again buttons become INVISIBLE rather than GONE, so they
            // keep their layout space while the checkbox is shown.
            tvDownloadWindowDelete.setVisibility(View.INVISIBLE);
            tvDownloadWindowAgain.setVisibility(View.INVISIBLE);


        } else if (item.isWindowImg()) {
            int winSize = item.getWindowSize();
            String winCount = item.getWindowCount();
            if (winSize < 1024) {
                tvWindowSize.setText("(" + winCount + mActivity.getString(R.string.pic_unit) + ")" + winSize + "KB");
            } else {
                String formatSize = StringUtils.formatFileSize(winSize);
                tvWindowSize.setText("(" + winCount + mActivity.getString(R.string.pic_unit) + ")" + formatSize + "MB");
            }
            //显示
            rl_win.setVisibility(View.VISIBLE);

            // Outside edit mode the checkbox is GONE and the two action buttons become usable.
            winCheckBox.setVisibility(View.GONE);
            tvDownloadWindowDelete.setVisibility(View.VISIBLE);
            tvDownloadWindowAgain.setVisibility(View.VISIBLE);
        } else {
            //不显示
            rl_win.setVisibility(View.GONE);
            // The buttons are hidden as well as their container, so they stay hidden even if the
            // container is shown later.
            tvDownloadWindowDelete.setVisibility(View.INVISIBLE);
            tvDownloadWindowAgain.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置实物图操作按钮状态
         **/
        if (item.isEdit() && item.isObjectiveImg()) {
            // Same edit-mode handling as the window part, driven by the objective flags and
            // selection.
            obcCheckBox.setTag(item);
            if (item.isObjectiveSelected()) {
                obcCheckBox.setChecked(true);
            }else {
                obcCheckBox.setChecked(false);
            }

            // Same KB/MB formatting rule as the window size, using the objective size and count.
            int objSize = item.getObjectiveSize();
            String objCount = item.getObjectiveCount();
            if (objSize < 1024) {
                tvObjectiveSize.setText("(" + objCount + mActivity.getString(R.string.pic_unit) + ")" + objSize + "KB");
            } else {
                String formatSize = StringUtils.formatFileSize(objSize);
                tvObjectiveSize.setText("(" + objCount + mActivity.getString(R.string.pic_unit) + ")" + formatSize + "MB");
            }
            //显示
            rl_obc.setVisibility(View.VISIBLE);
            obcCheckBox.setVisibility(View.VISIBLE);
            tvDownloadObjectiveDelete.setVisibility(View.INVISIBLE);
            tvDowanloadObjectiveAgain.setVisibility(View.INVISIBLE);


        } else if (item.isObjectiveImg()) {
            // Non-edit mode for an existing objective part: size text shown, checkbox hidden,
            // delete and again buttons shown.
            int objSize = item.getObjectiveSize();
            String objCount = item.getObjectiveCount();
            if (objSize < 1024) {
                tvObjectiveSize.setText("(" + objCount + mActivity.getString(R.string.pic_unit) + ")" + objSize + "KB");
            } else {
                String formatSize = StringUtils.formatFileSize(objSize);
                tvObjectiveSize.setText("(" + objCount + mActivity.getString(R.string.pic_unit) + ")" + formatSize + "MB");
            }
            //显示
            rl_obc.setVisibility(View.VISIBLE);
            //使checkbox隐藏
            obcCheckBox.setVisibility(View.GONE);
            tvDownloadObjectiveDelete.setVisibility(View.VISIBLE);
            tvDowanloadObjectiveAgain.setVisibility(View.VISIBLE);
        } else {
            //不显示
            rl_obc.setVisibility(View.GONE);
            // No objective part: container gone and action buttons invisible.
            tvDownloadObjectiveDelete.setVisibility(View.INVISIBLE);
            tvDowanloadObjectiveAgain.setVisibility(View.INVISIBLE);
        }
        /**
         * 设置删除，重新下载监听
         */
        tvDownloadObjectiveDelete.setTag(item);
        // Every action button gets the bean in every mode. onClick ignores views without a tag, so
        // these tags are what make the buttons respond.
        tvDownloadWindowDelete.setTag(item);
        tvDownloadWindowAgain.setTag(item);
        tvDowanloadObjectiveAgain.setTag(item);

        // Listeners are set on each bind. All of them point at this adapter, which tells the
        // buttons apart by view id.
        tvDownloadObjectiveDelete.setOnClickListener(this);
        tvDowanloadObjectiveAgain.setOnClickListener(this);

        tvDownloadWindowDelete.setOnClickListener(this);
        tvDownloadWindowAgain.setOnClickListener(this);

        /**
         * 监听checkbox
         */
        winCheckBox.setOnClickListener(this);
        // Checkbox clicks also come to onClick, where the new checked state is copied into the
        // bean.
        obcCheckBox.setOnClickListener(this);

    }

    @Override
    public int getLayoutId(DownloadBean item, int position, int itemViewType) {
        // Every row uses the same layout, whatever the item or view type.
        return R.layout.item_download;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views whose tag was never set, such as a checkbox that has not been bound in edit mode,
        // are ignored.
        if (tag == null) {
            return;
        }
        switch (view.getId()) {
            /**
             * 商品详情
             */
            case R.id.iv_download_img:
                if (tag instanceof DownloadBean) {

                    // 跳转商品详情activity
                    Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
                    String GoodsNo = ((DownloadBean) tag).getGoodsNo();
                    // The detail screen receives the goods number under the "goodsNo" extra.
                    intent.putExtra("goodsNo", GoodsNo);
                    mActivity.startActivity(intent);
                }
                break;
            /** 门窗图删除 **/
            case R.id.tv_download_window_delete:
                if (tag instanceof DownloadBean) {
                    DownloadBean downloadBean = (DownloadBean) tag;
                    // The task id is the UTF-8 MD5 of the goods number followed by "0" for the
                    // window part. For example, goods number "G7" hashes "G70". The lookup only
                    // finds a task stored under this same id.
                    String taskId = EncryptUtil.md5(downloadBean.getGoodsNo() + "0", "utf-8");
                    LogUtil.debug("ADAPTER", taskId);
                    // The stored task is deleted before the window flag is cleared.
                    // handleItemStatus then either drops the row or redraws it.
                    deletaTask(taskId);
                    downloadBean.setWindowImg(false);
                    handleItemStatus(downloadBean);
                }
                break;
            /** 门窗图再次下载 **/
            case R.id.tv_download_window_again:
                if (tag instanceof DownloadBean) {
                    DownloadBean downloadBean = (DownloadBean) tag;
                    String taskId1 = EncryptUtil.md5(downloadBean.getGoodsNo() + "0", "utf-8");
                    // Same "0" key as the window delete, so both buttons act on the same stored
                    // task.
                    againTask(taskId1);
                }
                break;
            /** 门窗图选择 **/
            case R.id.cb_download_window:
                CheckBox cbWindow = (CheckBox) view;
                if (tag instanceof DownloadBean) {
                    ((DownloadBean) tag).setIsWindowSelected(cbWindow.isChecked());
                    // Unchecking one part clears the activity's select-all state. Checking a part
                    // does not set it again here.
                    if (!cbWindow.isChecked()) {
                        ((PicDownloadActivity) mActivity).uncheckSelectAll();
                    }
                }
                break;
            /** 实物图删除 **/
            case R.id.tv_download_objective_delete:
                if (tag instanceof DownloadBean) {
                    DownloadBean downloadBean = (DownloadBean) tag;
                    // The objective part uses the goods number plus "1" as its task key, then
                    // clears the objective flag.
                    deletaTask(EncryptUtil.md5(downloadBean.getGoodsNo() + "1", "utf-8"));
                    downloadBean.setObjectiveImg(false);
                    handleItemStatus(downloadBean);
                }
                break;
            /** 实物图再次下载 **/
            case R.id.tv_download_objective_again:
                if (tag instanceof DownloadBean) {
                    DownloadBean downloadBean = (DownloadBean) tag;
                    // Same "1" key as the objective delete, so both actions address the same
                    // stored task.
                    String taskId = EncryptUtil.md5(downloadBean.getGoodsNo() + "1", "utf-8");
                    againTask(taskId);
                    LogUtil.debug("ADAPTER", "download again");
                }
                break;
            /** 实物图选择 **/
            case R.id.cb_download_objective:
                CheckBox cbObjective = (CheckBox) view;
                if (tag instanceof DownloadBean) {
                    ((DownloadBean) tag).setIsObjectiveSelected(cbObjective.isChecked());
                    if (!cbObjective.isChecked()) {
                        ((PicDownloadActivity) mActivity).uncheckSelectAll();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleItemStatus(DownloadBean downloadBean) {
        // A row is removed only when both parts are gone. For example, deleting the window part
        // while the objective flag is still true only redraws that row through refreshItem.
        if (!downloadBean.isObjectiveImg() && !downloadBean.isWindowImg()) {
            List<DownloadBean> listData = getList();
            listData.remove(downloadBean);
            if (mDecreaseListener != null) {
                // The listener gets the row count left after the removal, and then the whole list
                // redraws.
                mDecreaseListener.onCountChanged(listData.size());
            }
            notifyDataSetChanged();
        } else {
            refreshItem(downloadBean);
        }
    }

    private void deletaTask(String taskId) {
        DownloadManager mDownloadManager = DownloadManager.getInstance();
        // The provider comes from the manager's config. A task id with no stored task is ignored.
        DownloadProvider provider = mDownloadManager.getConfig().getProvider(mDownloadManager);
        DownloadTask task = provider.findById(taskId);

        if (task != null) {
            provider.delete(task);
        }
    }

    private void againTask(String taskId) {
        //获取taskid并获得相应task
        DownloadManager mDownloadManager = DownloadManager.getInstance();
        DownloadProvider provider = mDownloadManager.getConfig().getProvider(mDownloadManager);
        DownloadTask task = provider.findById(taskId);
        // A found task with status below 8 counts as already queued, so only a toast is shown and
        // no copy is made.
        if (task != null && task.getStatus() < 8) {
            if (mActivity != null) {
                mActivity.showShortToast(ZJSJApplication.getInstance().getString(R.string.alreay_exist));
            }
            LogUtil.debug("ADAPTER", "already in download queue");
        } else {
            LogUtil.debug("ADAPTER", "download again");
            // When no stored task exists, nothing is restarted beyond the log line.
            if (task != null) {
                //创建新的task
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setId(task.getId());
                downloadTask.setUrl(task.getUrl());
                downloadTask.setName(task.getName());
                downloadTask.setTotalSize(task.getTotalSize());
                downloadTask.setMimeType(task.getMimeType());
                downloadTask.setSavePath(task.getSavePath());
                downloadTask.setPicUrl(task.getPicUrl());
                downloadTask.setGoodsNo(task.getGoodsNo());
                downloadTask.setBeginTime(task.getBeginTime());
                downloadTask.setType(task.getType());
                downloadTask.setUsername(task.getUsername());
                downloadTask.setPicType(task.getPicType());
                downloadTask.setPicQuantity(task.getPicQuantity());
                downloadTask.setPicSize(task.getPicSize());
                if (mDecreaseListener != null) {
                    mDecreaseListener.onTaskRestarted(downloadTask);
                }

            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns both callbacks off.
     */
    public void setOnDecreaseListener(onDecreaseListener decreaseListener) {
        mDecreaseListener = decreaseListener;
    }

    /**
     * onTaskRestarted receives the rebuilt task from a download-again click. onCountChanged
     * receives the number of rows left after a row is removed.
     */
    public interface onDecreaseListener {
        void onTaskRestarted(DownloadTask task);

        void onCountChanged(int count);
    }
}
