/*
 * Binds each cart-option entry to a row of item_add_cart. The title is always set, then the row
 * shows either a lone sample notice or two flow layouts filled from the entry's spot and future
 * string lists. Each string becomes its own black TextView, and a section whose list is empty is
 * hidden. Only one view type is reported, so every row shares one layout and is rebuilt in full on
 * each bind.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.WrapCartInfoStringBean;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;

import java.util.List;

/**
 * 用于显示采集选择cart的信息
 */
public class AddCartAdapter extends LIBBaseAdapter<WrapCartInfoStringBean> implements View.OnClickListener {
	/**
	 * Context used to create the chip TextViews and to read the text-size dimension.
	 */
	private Context mActivity;


	public AddCartAdapter(List<WrapCartInfoStringBean> list,Context activity) {
		super(list);
		this.mActivity = activity;
	}


	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void convert(ViewHolder holder, WrapCartInfoStringBean item,
			final int viewType, int position) {


		holder.setText(R.id.tv_title, item.getTitleInfo());
		final TextView tv_sample = (TextView) holder.findView(R.id.tv_sample);
		final RelativeLayout rl_spot_container = (RelativeLayout) holder.findView(R.id.rl_spot_container);
		final BGAFlowLayout fl_spot = (BGAFlowLayout) holder.findView(R.id.fl_spot);
		final RelativeLayout rl_future_container = (RelativeLayout) holder.findView(R.id.rl_future_container);
		final BGAFlowLayout fl_future = (BGAFlowLayout) holder.findView(R.id.fl_future);


		List<String> spotInfo = item.getSpotInfo();
		List<String> futureInfo = item.getFutureInfo();




		// Sample entries hide both sections, so their spot and future lists are not shown at all.
		if (item.getSampleInfo()){
			//样品：只显示样品提示
			tv_sample.setVisibility(View.VISIBLE);
			rl_spot_container.setVisibility(View.GONE);
			rl_future_container.setVisibility(View.GONE);
		}else {
			tv_sample.setVisibility(View.GONE);

			if (spotInfo.size() > 0) {
				rl_spot_container.setVisibility(View.VISIBLE);
				// Rows are recycled, so old chips are cleared before adding new ones; without this
				// the chips of earlier items would pile up in the same layout.
				fl_spot.removeAllViews();
				for (int i = 0; i < spotInfo.size(); i++) {
					final String content = spotInfo.get(i);
					TextView textView = new TextView(mActivity);
					String spot = "";
					// Only the last string loses its commas, and replace drops every comma in it,
					// not just a trailing one: for ["S,", "M,L,"] the chips read "S," and "ML".
					if (i == spotInfo.size() - 1) {
						//是最后一个,去掉","
						spot = content.replace(",","");
					} else {
						spot = content;
					}
					textView.setText(spot);
					textView.setTextColor(Color.BLACK);
					// The dimension is already resolved to pixels, so it is applied with
					// COMPLEX_UNIT_PX to avoid scaling it a second time.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_30_0PX));
					fl_spot.addView(textView);
				}
			}else {
				rl_spot_container.setVisibility(View.GONE);
			}

			if (futureInfo.size() > 0) {
				rl_future_container.setVisibility(View.VISIBLE);
				// Same clearing and last-item comma rule as the spot section above.
				fl_future.removeAllViews();
				for (int i = 0; i < futureInfo.size(); i++) {
					final String content = futureInfo.get(i);
					TextView textView = new TextView(mActivity);
					String future = "";
					if (i == futureInfo.size() - 1) {
						//是最后一个,去掉","
						future = content.replace(",","");
					} else {
						future = content;
					}
					textView.setText(future);
					textView.setTextColor(Color.BLACK);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_30_0PX));
					fl_future.addView(textView);
				}
			}else {
				rl_future_container.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getLayoutId(WrapCartInfoStringBean item, int viewType,
			int position) {
		// Every row uses this one layout, matching the single view type.
		return R.layout.item_add_cart;
	}


	@Override
	public void onClick(View v) {
	}
}
