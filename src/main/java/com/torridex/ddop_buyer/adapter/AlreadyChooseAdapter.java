/*
 * Lists already-chosen options as rows of the form name, colon and count, in the main font color
 * or greyed out depending on isEnableColor. getLayoutId chooses between a left and a center row
 * layout from its argument named position taken modulo three.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.AlreayChooseBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用于显示所有已选项
 */

public class AlreadyChooseAdapter extends LIBBaseAdapter<AlreayChooseBean>  {

	/**
	 * Weak reference to the context; each bind reads strings and colors through get().
	 */
	private WeakReference<Context> mContext;
	/**
	 * True by default; when false both texts use the unchecked-tab color so the rows look
	 * disabled.
	 */
	private boolean isEnableColor;
	/**
	 * Last position bound; it starts at -1 so the first bind always runs.
	 */
	private int position;
	private final int LEFT = 0;
	private final int CENTER = 1;
	private final int RIGHT = 2;

	public AlreadyChooseAdapter(List<AlreayChooseBean> mList, Context context) {
		super(mList);
		isEnableColor = true;
		position = -1;
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * Takes effect at the next bind; rows already shown keep their colors until the list is
	 * redrawn.
	 */
	public void setIsEnableColor(boolean isEnableColor){
		this.isEnableColor = isEnableColor;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 3;
	}


	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void convert(ViewHolder holder, AlreayChooseBean item, int position,
			int viewType) {
		if(this.position > 0 && this.position == position) {
			//如果已经刷新过了，则直接返回，不再刷新UI
			return;
		}
		this.position = position;
		// The name is followed by the colon string resource, and the count is shown as a plain
		// number in its own view.
		holder.setText(R.id.tv_step_list_amount, item.getName() + mContext.get().getString(R.string.colon));

		holder.setText(R.id.tv_step_list_unit_price, String.valueOf(item.getNum()));
		TextView tvName = (TextView) holder.findView(R.id.tv_step_list_amount);
		TextView tvPrice = (TextView) holder.findView(R.id.tv_step_list_unit_price);
		if (isEnableColor) {
			tvName.setTextColor(mContext.get().getResources().getColor(R.color.font_main_color));
			tvPrice.setTextColor(mContext.get().getResources().getColor(R.color.font_main_color));
		} else {
			tvName.setTextColor(mContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
			tvPrice.setTextColor(mContext.get().getResources().getColor(R.color.bottom_tab_color_unchecked));
		}
	}

	@Override
	public int getLayoutId(AlreayChooseBean item, int position,
			int viewType) {
		// A position of 0, 3 or 6 gives the left layout; 1, 2, 4 or 5 give the center layout.
		return  position % 3 == 0 ?  R.layout.item_step_list_left : R.layout.item_step_list_center;
	}

}
