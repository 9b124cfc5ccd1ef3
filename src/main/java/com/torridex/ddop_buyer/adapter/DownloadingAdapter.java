/*
 * Binds each row of a download list in which an item can carry two download tasks, a window-image
 * task and an objective-image task, and handles the taps on those rows. In edit mode a row shows
 * selection checkboxes; otherwise it shows progress, downloaded and total megabytes, and a
 * pause/resume icon chosen from the task status. Each view is tagged with its task, its bean or a
 * string built from the task id, so tap handling and other code can look views up with
 * findViewWithTag on the shared ListView. Pause and resume go through the application-wide
 * DownloadManager with the listener passed to the constructor.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * The adapter is its own click listener for every clickable view in a row, so onClick tells them
 * apart by view id and then by tag type.
 */
public class DownloadingAdapter extends LIBBaseAdapter<DownloadBean> implements View.OnClickListener {

	private BaseActivity mActivity;
	/**
	 * Passed to every pauseTask and resumeTask call so that the manager reports progress for the
	 * tasks started from this list.
	 */
	private DownloadListener mListener;
	/**
	 * Used only to search all visible rows for a speed label by its tag string, since the tapped
	 * icon does not hold that label.
	 */
	private ListView mListView;

	/**
	 * Taken from the application singleton once, at construction, and shared by all rows.
	 */
	private final DownloadManager downloadManager;

	public DownloadingAdapter(List<DownloadBean> datas, BaseActivity activity,
	                          DownloadListener listener, ListView mListView) {
		super(datas);
		mActivity = activity;
		this.mListView = mListView;
		this.mListener = listener;
		downloadManager = ZJSJApplication.getInstance().getDownloadManager();
	}

	/**
	 * All rows use the single layout returned by getLayoutId, so there is one view type, numbered
	 * 0.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void convert(ViewHolder holder, final DownloadBean data,
	                    int position, int viewType) {

		ImageView icon = (ImageView) holder.findView(R.id.iv_download_img);
		ImageView objectiveOperation = (ImageView) holder.findView(R.id.iv_download_objective_operation);
		ImageView windowOperation = (ImageView) holder.findView(R.id.iv_download_window_operation);
		TextView windowSizeTextView = (TextView) holder.findView(R.id.tv_download_window_size);
		TextView objectiveSizeTextView = (TextView) holder.findView(R.id.tv_download_objective_size);
		CheckBox windowCheckBox = (CheckBox) holder.findView(R.id.cb_download_window);
		CheckBox objectiveCheckBox = (CheckBox) holder.findView(R.id.cb_download_objective);
		ProgressBar windowProgressBar = (ProgressBar) holder.findView(R.id.window_progress_bar);
		ProgressBar objectiveProgressBar = (ProgressBar) holder.findView(R.id.objective_progress_bar);
		RelativeLayout window_progress = (RelativeLayout) holder.findView(R.id.window_progress);
		RelativeLayout objective_progress = (RelativeLayout) holder.findView(R.id.objective_progress);
		RelativeLayout rlObjective = (RelativeLayout) holder.findView(R.id.rl_objective);
		RelativeLayout rlWindow = (RelativeLayout) holder.findView(R.id.rl_window);
		TextView windowSpeed = (TextView) holder.findView(R.id.tv_window_speed);
		TextView objectiveSpeed = (TextView) holder.findView(R.id.tv_objective_speed);
		TextView tv_win_totalSize = (TextView) holder.findView(R.id.tv_win_totalsize);
		TextView tv_win_downSize = (TextView) holder.findView(R.id.tv_win_downsize);
		TextView tv_obj_totalSize = (TextView) holder.findView(R.id.tv_obj_totalsize);
		TextView tv_obj_downSize = (TextView) holder.findView(R.id.tv_obj_downsize);

		// Tags are reset to null when there is no task, because rows are recycled and a stale
		// task-id tag would let findViewWithTag update the wrong row. The suffixes "speed",
		// "finishSize" and "totalSize" keep the three labels of one task apart.
		if (data.getObjectiveTask() != null) {
			objectiveProgressBar.setTag(data.getObjectiveTask().getId());
			objectiveOperation.setTag(data.getObjectiveTask());
			objectiveSpeed.setTag(data.getObjectiveTask().getId() + "speed");
			tv_obj_downSize.setTag(data.getObjectiveTask().getId() + "finishSize");
			tv_obj_totalSize.setTag(data.getObjectiveTask().getId() + "totalSize");
		} else {
			objectiveProgressBar.setTag(null);
			objectiveOperation.setTag(null);
			objectiveSpeed.setTag(null);
			tv_obj_downSize.setTag(null);
			tv_obj_totalSize.setTag(null);
		}

		if (data.getWindowTask() != null) {
			windowProgressBar.setTag(data.getWindowTask().getId());
			windowOperation.setTag(data.getWindowTask());
			windowSpeed.setTag(data.getWindowTask().getId() + "speed");
			tv_win_downSize.setTag(data.getWindowTask().getId() + "finishSize");
			tv_win_totalSize.setTag(data.getWindowTask().getId() + "totalSize");
		} else {
			windowProgressBar.setTag(null);
			windowOperation.setTag(null);
			windowSpeed.setTag(null);
			tv_win_downSize.setTag(null);
			tv_win_totalSize.setTag(null);
		}

		// The placeholder background shows behind the image while it loads, or on its own when
		// there is no URL.
		icon.setBackgroundResource(R.mipmap.default_image_s);
		if (!TextUtils.isEmpty(data.getImgUrl())) {

			ImageLoader.getInstance().displayImage(data.getImgUrl(), icon);
		} else {
			// Cancelling matters on a recycled row: an image still loading for the previous item
			// would otherwise land on this one.
			ImageLoader.getInstance().cancelDisplayTask(icon);
			icon.setImageDrawable(null);
		}
		icon.setOnClickListener(this);
		// The bean tag is what the iv_download_img case in onClick reads to open the product
		// detail.
		icon.setTag(data);
		int progress = 0;
		// In edit mode the row shows a checkbox in place of the operation icon and sets no
		// progress bar value. getWindowTask() is read without a null check, so a bean that reports
		// window images must also hold a window task.
		if (data.isEdit() && data.isWindowImg()) {
			windowCheckBox.setTag(data);
			if (data.isWindowSelected()) {
				windowCheckBox.setChecked(true);
			} else {
				windowCheckBox.setChecked(false);
			}
			windowSizeTextView.setText("(" + data.getWindowCount() + mActivity.getString(R.string.pic_unit) + ")");
			tv_win_downSize.setText("");
			tv_win_totalSize.setText("");
			// The size labels stay empty until the task knows its total size, which also keeps the
			// division away from zero.
			if (data.getWindowTask().getTotalSize() > 0) {
				alreadyDownSize(data.getWindowTask(), tv_win_downSize);
				// Bytes are turned into megabytes by dividing by 1,048,576; for example, 5,242,880
				// bytes gives 5.0 and is shown to two decimals after a leading separator, as
				// "/5.00MB".
				String totalSize = StringUtils.formatTwoDecimals(Double.valueOf(data.getWindowTask().getTotalSize()) / (1024 * 1024));
				tv_win_totalSize.setText(File.separator + totalSize + "MB");
			}
			rlWindow.setVisibility(View.VISIBLE);
			windowCheckBox.setVisibility(View.VISIBLE);
			windowOperation.setVisibility(View.GONE);

		} else if (data.isWindowImg()) {
			String wNum = data.getWindowCount();
			windowSizeTextView.setText("(" + wNum + mActivity.getString(R.string.pic_unit) + ")");
			progress = 0;
			tv_win_downSize.setText("");
			tv_win_totalSize.setText("");
			if (data.getWindowTask().getTotalSize() > 0) {
				// Multiplying before dividing keeps the percentage from collapsing to 0. For
				// example, 1,500,000 finished bytes out of 3,000,000 gives 150,000,000 / 3,000,000
				// = 50.
				progress = (int) (data.getWindowTask().getFinishedSize() * 100 / data.getWindowTask().getTotalSize());
				alreadyDownSize(data.getWindowTask(), tv_win_downSize);
				String totalSize = StringUtils.formatTwoDecimals(Double.valueOf(data.getWindowTask().getTotalSize()) / (1024 * 1024));
				tv_win_totalSize.setText(File.separator + totalSize + "MB");
			}
			windowProgressBar.setProgress(progress);
			rlWindow.setVisibility(View.VISIBLE);
			windowCheckBox.setVisibility(View.GONE);
			showOperationIcon(data.getWindowTask(), windowOperation, windowSpeed);
			window_progress.setVisibility(View.VISIBLE);

		} else {  //没有橱窗图片
			rlWindow.setVisibility(View.GONE);
			window_progress.setVisibility(View.INVISIBLE);
		}

		if (data.isEdit() && data.isObjectiveImg()) {
			objectiveCheckBox.setTag(data);
			if (data.isObjectiveSelected()) {
				objectiveCheckBox.setChecked(true);
			} else {
				objectiveCheckBox.setChecked(false);
			}

			objectiveSizeTextView.setText("(" + data.getObjectiveCount() + mActivity.getString(R.string.pic_unit) + ")");
			tv_obj_downSize.setText("");
			tv_obj_totalSize.setText("");
			if (data.getObjectiveTask().getTotalSize() > 0) {
				alreadyDownSize(data.getObjectiveTask(), tv_obj_downSize);
				String totalSize = StringUtils.formatTwoDecimals(Double.valueOf(data.getObjectiveTask().getTotalSize()) / (1024 * 1024));
				tv_obj_totalSize.setText(File.separator + totalSize + "MB");
			}
			rlObjective.setVisibility(View.VISIBLE);
			objectiveCheckBox.setVisibility(View.VISIBLE);
			objectiveOperation.setVisibility(View.GONE);

		} else if (data.isObjectiveImg()) {
			objectiveSizeTextView.setText("(" + data.getObjectiveCount() + mActivity.getString(R.string.pic_unit) + ")");
			progress = 0;
			tv_obj_downSize.setText("");
			tv_obj_totalSize.setText("");
			if (data.getObjectiveTask().getTotalSize() > 0) {
				progress = (int) (data.getObjectiveTask().getFinishedSize() * 100 / data.getObjectiveTask().getTotalSize());
				alreadyDownSize(data.getObjectiveTask(), tv_obj_downSize);
				String totalSize = StringUtils.formatTwoDecimals(Double.valueOf(data.getObjectiveTask().getTotalSize()) /  (1024 * 1024));
				tv_obj_totalSize.setText(File.separator + totalSize + "MB");
			}
			objectiveProgressBar.setProgress(progress);
			rlObjective.setVisibility(View.VISIBLE);
			objectiveCheckBox.setVisibility(View.GONE);
			showOperationIcon(data.getObjectiveTask(), objectiveOperation, objectiveSpeed);
			objective_progress.setVisibility(View.VISIBLE);
		} else {
			rlObjective.setVisibility(View.GONE);
			objective_progress.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind; the tags set above are what tell onClick which
		// item and task each view belongs to.
		windowCheckBox.setOnClickListener(this);
		objectiveCheckBox.setOnClickListener(this);
		objectiveOperation.setOnClickListener(this);
		windowOperation.setOnClickListener(this);
	}

	//已经下载的大小
	private void alreadyDownSize(DownloadTask task, TextView textView) {
		// The downloaded size is shown in megabytes to two decimals with no unit; the matching
		// total label supplies "/…MB".
		String alreadyDownSize = StringUtils.formatTwoDecimals(Double.valueOf(task.getFinishedSize()) /  (1024 * 1024));
		textView.setText(alreadyDownSize);
	}

	//设置暂停恢复按钮
	private void showOperationIcon(DownloadTask task, ImageView view, TextView speed) {
		// Status 4, which the code's own comment marks as paused, shows the resume icon and a zero
		// speed. Status 2 shows the pause icon and leaves the speed text as it is. Status 32 shows
		// the download-error string, and any other status shows the waiting string, both with the
		// resume icon.
		view.setVisibility(View.VISIBLE);
		if (task.getStatus() == 4) {//暂停
			view.setImageResource(R.mipmap.resume);
			speed.setText("0KB/s");
		} else if (task.getStatus() == 2) {
			view.setImageResource(R.mipmap.pause);
		} else if (task.getStatus() == 32) {
			speed.setText(ZJSJApplication.getInstance().getString(R.string.download_error));
			view.setImageResource(R.mipmap.resume);
		} else {
			speed.setText(ZJSJApplication.getInstance().getString(R.string.waiting_download));
			view.setImageResource(R.mipmap.resume);
		}
	}

	@Override
	public int getLayoutId(DownloadBean data, int position, int viewType) {
		return R.layout.item_download;
	}

	@Override
	public void onClick(View v) {
		// A null tag means the view belongs to a side with no task, or was never bound, so the tap
		// is ignored.
		Object tag = v.getTag();
		if (tag != null) {
			switch (v.getId()) {
				case R.id.iv_download_img: {  //商品详情

					if (tag instanceof DownloadBean) {
						Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
						intent.putExtra("goodsNo", ((DownloadBean) tag).getGoodsNo());
						mActivity.startActivity(intent);
					}
					break;
				}
				case R.id.cb_download_window: {  //橱窗
					CheckBox checkBox = (CheckBox) v;
					if (tag instanceof DownloadBean) {
						((DownloadBean) tag).setIsWindowSelected(checkBox.isChecked());
						// Clearing one row's checkbox also clears the activity's select-all state.
						// This cast requires the adapter to have been built with a
						// PicDownloadActivity.
						if (!checkBox.isChecked()) {
							((PicDownloadActivity) mActivity).uncheckSelectAll();
						}
					}
					break;
				}
				case R.id.iv_download_window_operation: {
					swichPauseAndResume(v);
					break;
				}
				case R.id.cb_download_objective: {  //详情
					CheckBox checkBox = (CheckBox) v;
					if (tag instanceof DownloadBean) {
						((DownloadBean) tag).setIsObjectiveSelected(checkBox.isChecked());
						if (!checkBox.isChecked()) {
							((PicDownloadActivity) mActivity).uncheckSelectAll();
						}
					}
					break;
				}
				case R.id.iv_download_objective_operation: {
					swichPauseAndResume(v);
					break;
				}
			}
		}
	}

	private void swichPauseAndResume(View v) {
		Object tag = v.getTag();
		// Status 2 pauses the task. Every other status resumes it, and the task is marked 2 at
		// once, so the next tap on the same icon pauses it without waiting for a callback.
		if (tag != null && tag instanceof DownloadTask) {
			int state = ((DownloadTask) tag).getStatus();
			if (state == 2) {  //下载  变成可以恢复的暂停
				downloadManager.pauseTask((DownloadTask) tag, mListener);
				LogUtil.log("pause", "暂停了任务");
				PauseOrResumeIcon(v, (DownloadTask) tag);
				// The speed label is found through the ListView by its "<id>speed" tag; the result
				// is null when that row is not on screen, hence the check.
				TextView speed = (TextView) mListView.findViewWithTag(((DownloadTask) tag).getId() + "speed");
				if (speed != null)
					speed.setText("0KB" + File.separator + "s");
			} else if (state == 4) {  //暂停 （恢复下载）
				downloadManager.resumeTask((DownloadTask) tag, mListener);
				LogUtil.log("resume", "恢复了任务");
				((DownloadTask) tag).setStatus(2);
				if (v instanceof ImageView) {
					((ImageView) v).setImageResource(R.mipmap.pause);
				}
			} else if (state == 32) {  //错误 （恢复下载）
				downloadManager.resumeTask((DownloadTask) tag, mListener);
				LogUtil.log("resume", "错误的任务 恢复了任务");
				((DownloadTask) tag).setStatus(2);
				if (v instanceof ImageView) {
					((ImageView) v).setImageResource(R.mipmap.pause);
				}
			} else {   //其他状态任务
				downloadManager.resumeTask((DownloadTask) tag, mListener);
				LogUtil.log("resume", "其他状态任务，恢复了任务");
				((DownloadTask) tag).setStatus(2);
				if (v instanceof ImageView) {
					((ImageView) v).setImageResource(R.mipmap.pause);
				}
			}
		} else {
			LogUtil.log("nothing", "啥都没干");
		}
	}

	/**
	 * The task is marked 4 locally right after pauseTask, so the next tap takes the resume branch
	 * and a rebind shows the resume icon.
	 */
	private void PauseOrResumeIcon(View holder, DownloadTask tag) {
		tag.setStatus(4);
		if (holder instanceof ImageView) {
			((ImageView) holder).setImageResource(R.mipmap.resume);
		}
	}
}
