/*
 * Fills each row of a download-history list from an ImageHistoryBean and handles taps on the row's
 * picture and on its two selection checkboxes. convert binds the picture. In edit mode it also
 * shows a checkbox and a size line for each image kind the item has. It tags the picture and the
 * checkboxes with the item so that the shared onClick can read the bean back. onClick opens a
 * commodity detail screen for picture taps and writes checkbox state into the bean, asking the
 * host DownloadRecordActivity to clear its select-all box when a box is unticked.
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
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.personal.DownloadRecordActivity;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.utils.StringUtils;

import java.util.List;

public class ImageDownloadHistoryAdapter extends LIBBaseAdapter<ImageHistoryBean> implements View.OnClickListener{
	/**
	 * Host screen, used for string resources and for starting activities. When a checkbox is
	 * unticked it is cast to DownloadRecordActivity, so the adapter has to be created with that
	 * activity wherever checkboxes can be clicked.
	 */
	private BaseActivity mActivity;
	public ImageDownloadHistoryAdapter(List<ImageHistoryBean> mDatas,BaseActivity context) {
		super(mDatas);
		this.mActivity = context;
	}

	/**
	 * Every row uses the single layout item_download, so one view type, numbered 0, is enough.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void convert(ViewHolder holder, final ImageHistoryBean item, int pos,int itemType) {
		ImageView imgView = (ImageView) holder.findView(R.id.iv_download_img);
		// 实际大小
		TextView tradeWindowText = (TextView) holder.findView(R.id.tv_download_window_size);
		// 实际大小
		TextView tradeObjectiveText = (TextView) holder.findView(R.id.tv_download_objective_size);

		CheckBox cbWindow = (CheckBox) holder.findView(R.id.cb_download_window);
		CheckBox cbObjective = (CheckBox) holder.findView(R.id.cb_download_objective);
		RelativeLayout rlWindow = (RelativeLayout) holder.findView(R.id.rl_window);
		RelativeLayout rlObjective = (RelativeLayout) holder.findView(R.id.rl_objective);
		TextView downloadWindowDelete = (TextView) holder.findView(R.id.tv_download_window_delete);
		TextView downloadWindowAgain = (TextView) holder.findView(R.id.tv_download_window_again);
		TextView downloadObjectiveDelete = (TextView) holder.findView(R.id.tv_download_objective_delete);
		TextView downloadObjectiveAgain = (TextView) holder.findView(R.id.tv_download_objective_again);

		// The placeholder background is set on every bind and the loader runs only for a non-empty
		// URL, so an item without a picture shows the placeholder.
		imgView.setBackgroundResource(R.mipmap.default_image_s);
		String itemImgUrl = item.getPicUrl();
		if (!TextUtils.isEmpty(itemImgUrl)) {
			ImageLoader.getInstance().displayImage(itemImgUrl, imgView);
		}
		// The item is stored as the tag so that onClick, which all rows share, can tell which bean
		// was tapped.
		imgView.setOnClickListener(this);
		imgView.setTag(item);
		// Both checkboxes start hidden and are shown again only for an item in edit mode that has
		// that image kind, so a recycled row never keeps a box from its previous item.
		cbWindow.setVisibility(View.GONE);
		cbObjective.setVisibility(View.GONE);
		if(item.isEdit()){
			if (item.isWindowImg()){
				cbWindow.setTag(item);
				if (item.isWindowSelected()){
					cbWindow.setChecked(true);
				}else {
					cbWindow.setChecked(false);

				}
				String windowCount = item.getWindowCount();
				int windowSize = item.getWindowSize();
				// Sizes below 1024 are printed as KB directly: count "3" and size 512 give "(3" +
				// pic_unit + ")512KB". Larger sizes go through StringUtils.formatFileSize and get
				// an "MB" suffix.
				if (windowSize < 1024){
					tradeWindowText.setText("("+windowCount+mActivity.getString(R.string.pic_unit)+")"+windowSize+"KB");
				}else {
					String formatFileSize = StringUtils.formatFileSize(windowSize);
					tradeWindowText.setText("("+windowCount+mActivity.getString(R.string.pic_unit)+")" +formatFileSize+"MB");
				}
				rlWindow.setVisibility(View.VISIBLE);
				cbWindow.setVisibility(View.VISIBLE);
				downloadWindowDelete.setVisibility(View.INVISIBLE);
				downloadWindowAgain.setVisibility(View.INVISIBLE);
			}else {
				rlWindow.setVisibility(View.GONE);
				downloadWindowDelete.setVisibility(View.INVISIBLE);
				downloadWindowAgain.setVisibility(View.INVISIBLE);
			}

			// The objective block repeats the window block's steps: tag, checked state, the same
			// KB/MB size text, then visibility.
			if (item.isObjectiveImg()){
				cbObjective.setTag(item);
				if (item.isObjectiveSelected()){
					cbObjective.setChecked(true);
				}else {
					cbObjective.setChecked(false);

				}
				int objectiveSize = item.getObjectiveSize();
				String objectiveCount = item.getObjectiveCount();
				if (objectiveSize < 1024){
					tradeObjectiveText.setText("("+objectiveCount+mActivity.getString(R.string.pic_unit)+")" +objectiveSize+"KB");
				}else {
					String formatFileSize = StringUtils.formatFileSize(objectiveSize);
					tradeObjectiveText.setText("("+objectiveCount+mActivity.getString(R.string.pic_unit)+")" +formatFileSize+"MB");
				}
				rlObjective.setVisibility(View.VISIBLE);
				cbObjective.setVisibility(View.VISIBLE);
				downloadObjectiveDelete.setVisibility(View.INVISIBLE);
				downloadObjectiveAgain.setVisibility(View.INVISIBLE);
			}else {
				rlObjective.setVisibility(View.GONE);
				downloadObjectiveDelete.setVisibility(View.INVISIBLE);
				downloadObjectiveAgain.setVisibility(View.INVISIBLE);
			}

		}else {
			// Outside edit mode both image rows are hidden. The delete and again labels stay
			// INVISIBLE in every branch, so they still take up their space in the layout.
			rlWindow.setVisibility(View.GONE);
			rlObjective.setVisibility(View.GONE);
			downloadWindowDelete.setVisibility(View.INVISIBLE);
			downloadWindowAgain.setVisibility(View.INVISIBLE);
			downloadObjectiveDelete.setVisibility(View.INVISIBLE);
			downloadObjectiveAgain.setVisibility(View.INVISIBLE);
		}

		// Listeners are attached on every bind, and onClick ignores a box that was never tagged,
		// such as one only ever bound outside edit mode.
		cbWindow.setOnClickListener(this);
		cbObjective.setOnClickListener(this);


	}

	@Override
	public int getLayoutId(ImageHistoryBean item,int pos,int itemType) {
		return R.layout.item_download;
	}

	@Override
	public void onClick(View v) {
		// A null tag means the view was never bound to an item, so the click does nothing.
		Object tag = v.getTag();
		if (tag == null){
			return;
		}
		switch (v.getId()){
			// Only a DownloadBean tag is acted on: its goodsNo is passed as the "goodsNo" extra to
			// CommodityDetailActivity.
			case R.id.iv_download_img:
				// 图片点击
				if (tag instanceof DownloadBean){
					DownloadBean bean = (DownloadBean) tag;
					Intent intent = new Intent(mActivity, CommodityDetailActivity.class);
					intent.putExtra("goodsNo",bean.getGoodsNo());
					mActivity.startActivity(intent);
				}

				break;
			// The bean's window flag follows the box's state after the click. Unticking a box also
			// unticks the host's select-all box, while ticking one leaves it as it is.
			case R.id.cb_download_window:
				// 橱窗图多选框点击
				CheckBox checkBox = (CheckBox)v;
				if (tag instanceof DownloadBean){
					DownloadBean bean = (DownloadBean) tag;
					bean.setIsWindowSelected(checkBox.isChecked());
					if (!checkBox.isChecked()){
						((DownloadRecordActivity)mActivity).uncheckSelectAll();
					}

				}

				break;
			// Same handling as the window box, but for the objective selection flag.
			case R.id.cb_download_objective:
				// 客观图多选框点击
				CheckBox checkBoxObjective = (CheckBox)v;
				if (tag instanceof DownloadBean){
					DownloadBean bean = (DownloadBean) tag;
					bean.setIsObjectiveSelected(checkBoxObjective.isChecked());
					if (!checkBoxObjective.isChecked()){
						((DownloadRecordActivity)mActivity).uncheckSelectAll();
					}

				}
				break;
		}
	}
}
