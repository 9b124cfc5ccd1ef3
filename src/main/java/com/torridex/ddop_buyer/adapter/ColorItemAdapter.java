/*
 * Shows a row of colour choices, each a TextView from item_color_textview sized to a quarter of
 * the screen width. Checked entries get a white background with radio_button_normal text, and
 * unchecked ones the reverse. A click reports only the position to the listener, and the adapter
 * never changes isChecked itself. The caller updates the models, then notifies the adapter.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ColorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<CommodityDetail> colors;
	OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	/**
	 * Replaces the contents of the list passed to the constructor in place, without notifying the
	 * adapter.
	 */
	public void updateColors(List<CommodityDetail> items){
		this.colors.clear();
		this.colors.addAll(items);
	}

	/**
	 * Every use calls get() directly, so the context must still be alive whenever views are
	 * created or bound.
	 */
	private WeakReference<Context> contextRef;

	public ColorItemAdapter(Context context, List<CommodityDetail> colors){
		this.colors = colors;
		this.contextRef = new WeakReference<>(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with no parent leaves the root without layout params, which is why the null
		// branch below supplies them. On a 1080 px wide screen each item is 270 px wide and
		// DIMEN_50_0PX tall.
		View v = View.inflate(contextRef.get(), R.layout.item_color_textview, null);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		int screenWidth = WindowUtils.getScreenWidth(contextRef.get());
		int itemWidth = screenWidth / 4;
		int itemHeight = contextRef.get().getResources().getDimensionPixelSize(R.dimen.DIMEN_50_0PX);
		if (params == null) {
			params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
			v.setLayoutParams(params);
		}
		RecyclerView.ViewHolder viewHolder;
		viewHolder = new ColorItemAdapter.ColorHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindColorHolder((ColorItemAdapter.ColorHolder)holder,position);
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	private void bindColorHolder(ColorItemAdapter.ColorHolder holder,final int position){
		final CommodityDetail commodityDetail = colors.get(position);
		String color = commodityDetail.getColor();
		holder.colorText.setText(color);
		if (commodityDetail.isChecked()) {
			holder.colorText.setTextColor(contextRef.get().getResources().getColor(R.color.radio_button_normal));
			holder.colorText.setBackgroundResource(R.color.white);
		}else{
			holder.colorText.setTextColor(contextRef.get().getResources().getColor(R.color.font_secondary_color));
			holder.colorText.setBackgroundResource(R.color.radio_button_normal);
		}
		holder.colorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (itemClickListener != null) {
						// The item argument is always null, so the listener must find the
						// CommodityDetail by position.
						itemClickListener.onItemClick(v, position, null);
				}
			}
		});
	}


	public static final class ColorHolder extends RecyclerView.ViewHolder {
		TextView colorText;

		public ColorHolder(View root) {
			super(root);
			colorText = (TextView) root.findViewById(R.id.tv);

		}
	}

}
