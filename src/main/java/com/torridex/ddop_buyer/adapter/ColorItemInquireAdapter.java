/*
 * Shows InquireInfo colour choices with the same quarter-width item_color_textview cells and
 * checked/unchecked colours as ColorItemAdapter, but keeps a strong Context reference. Binding
 * reads getColor and isChecked from each entry. A click passes only the position, with a null
 * item, to the listener if one is set. updateInfos refills the constructor's list in place, and
 * the caller must notify the adapter afterwards.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.OnItemClickListener;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.util.List;

public class ColorItemInquireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<InquireInfo> infos;
		OnItemClickListener itemClickListener;

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
				this.itemClickListener = onItemClickListener;
		}

		public void updateInfos(List<InquireInfo> infos) {
				this.infos.clear();
				this.infos.addAll(infos);
		}

		private Context context;

		public ColorItemInquireAdapter(Context context, List<InquireInfo> infos) {
				this.infos = infos;
				this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// A null root means getLayoutParams returns null, so the branch below always sets
				// the width and height. For example, a 720 px screen gives 180 px wide cells.
				View v = View.inflate(context, R.layout.item_color_textview, null);
				ViewGroup.LayoutParams params = v.getLayoutParams();
				int screenWidth = WindowUtils.getScreenWidth(context);
				int itemWidth = screenWidth / 4;
				int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_50_0PX);
				if (params == null) {
						params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
						v.setLayoutParams(params);
				}
				RecyclerView.ViewHolder viewHolder;
				viewHolder = new ColorHolder(v);
				return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				bindColorHolder((ColorHolder) holder, position);
		}

		@Override
		public int getItemCount() {
				return infos.size();
		}

		private void bindColorHolder(ColorHolder holder, final int position) {
				// Uses a local variable name from the commodity adapter, but it holds an
				// InquireInfo.
				final InquireInfo commodityDetail = infos.get(position);
				String color = commodityDetail.getColor();
				holder.colorText.setText(color);
				if (commodityDetail.isChecked()) {
						holder.colorText.setTextColor(context.getResources().getColor(R.color.radio_button_normal));
						holder.colorText.setBackgroundResource(R.color.white);
				} else {
						holder.colorText.setTextColor(context.getResources().getColor(R.color.font_secondary_color));
						holder.colorText.setBackgroundResource(R.color.radio_button_normal);
				}
				holder.colorText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if (itemClickListener != null) {
										// Reports the position with a null item, so the listener
										// reads the entry itself and reflects any change in
										// isChecked.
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
