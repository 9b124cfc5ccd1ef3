/*
 * Backs a menu list where each row shows a MenuItem's name and, under it, a flow of its
 * TagInfoBean labels as clickable text views. getView reuses rows through a private holder,
 * rebuilds the tag views on every bind, and sets the row background from the item's checked flag.
 * setCheckedStyle either clears every flag or marks one item checked and the rest unchecked, then
 * refreshes the list. A tag tap goes to the listener given to setOnClick.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.domain.TagInfoBean;
import com.torridex.ddop_buyer.widget.BGAFlowLayout;
import com.torridex.ddop_buyer.widget.MyListView;

import java.util.List;

public class MerchantTagAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MenuItem> mDatas;
    /**
     * Read at tap time, so it may be set after rows are built; taps are ignored while it is null.
     */
    OnCategoryClickListener click;

    public interface OnCategoryClickListener {
        void onCategoryClick(TagInfoBean tag);
    }

    public MerchantTagAdapter(Context context, List<MenuItem> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.left_menu_item_merchant, parent, false);
            holder = new ViewHolder();
            holder.flowLayout = (BGAFlowLayout) convertView.findViewById(R.id.fl_tag);
            holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
            holder.tagContainer = (RelativeLayout) convertView.findViewById(R.id.rl_tag_container);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 测量时不绑定数据
        if (parent instanceof MyListView) {
            if (((MyListView) parent).isMeasure()) {
                return convertView;
            }
        }
        final MenuItem item = mDatas.get(position);
        holder.titleView.setText(item.getName());

        //处理二级标签
        holder.flowLayout.removeAllViews();
        if (item.getTags() != null && item.getTags().size() > 0) {
            holder.tagContainer.setVisibility(View.VISIBLE);
            for (final TagInfoBean bean : item.getTags()) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getLabelName());
                textView.setTextColor(mContext.getResources().getColor(R.color.font_main_color));
                // The size unit is pixels because getDimensionPixelSize already returns a pixel
                // value.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_26_0PX));
                holder.flowLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own bean, so the callback receives the tag
                        // that was tapped.
                        if (click != null) click.onCategoryClick(bean);
                    }
                });
            }
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }

        if (item.isChecked()) {
            convertView.setBackgroundResource(R.color.menu_select);
        } else {
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    /**
     * A negative position clears every item. A valid position marks that item checked and all
     * others unchecked; for example, position 2 of five items leaves only item 2 checked. If that
     * item is already checked, nothing changes and no refresh happens. A position at or past the
     * end, a null list or a null item does nothing.
     */
    public void setCheckedStyle(int position) {
        if (position < 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChecked(false);
            } //for
            notifyDataSetChanged();
        } else {
            if (mDatas != null && mDatas.size() > position) {
                MenuItem item = mDatas.get(position);
                if (item != null) {
                    if (item.isChecked()) {
                        return;
                    }

                    for (int i = 0; i < mDatas.size(); i++) {
                        item = mDatas.get(i);
                        if (i == position) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                    } //for

                    notifyDataSetChanged();
                }
            }
        }
    }

    private static class ViewHolder {
        TextView titleView;
        BGAFlowLayout flowLayout;
        RelativeLayout tagContainer;
    }

    public void setOnClick(OnCategoryClickListener clickListener) {
        this.click = clickListener;
    }
}
