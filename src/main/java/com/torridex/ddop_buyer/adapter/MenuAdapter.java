/*
 * Backs the left slide menu list. Each row shows a MenuItem's name, highlights the checked item,
 * and shows dividers above and below only at position 1. setCheckedStyle marks one item checked
 * and all others unchecked, then redraws the list. getView reads that checked flag to pick the row
 * background.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.MenuItem;

import java.util.List;

/**
 * 左滑适配器
 */
public class MenuAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MenuItem> mDatas;

    public MenuAdapter(Context context,List<MenuItem> items) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = items;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their views cached in a ViewHolder kept as the tag, so a
        // reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.left_menu_item,parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.menu_textview);
            holder.topDivider = convertView.findViewById(R.id.v_menu_divider1);
            holder.bottomDivider = convertView.findViewById(R.id.v_menu_divider2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = mDatas.get(position);
        // Both branches set divider visibility because a recycled row may come from position 1.
        if (position == 1){
            // 第二项显示分割线
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);

        }else {
            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.bottomDivider.setVisibility(View.INVISIBLE);

        }
        holder.title.setText(item.getName());
        if (item.isChecked()) {

            convertView.setBackgroundResource(R.color.menu_select);

        } else {
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    public void setCheckedStyle(int position) {
        // Does nothing for an out-of-range position or a null entry, and also nothing, with no
        // redraw, when the item is already checked. With three items and position 2, item 2
        // becomes checked, items 0 and 1 become unchecked, and the list redraws.
        if (position >= 0 && mDatas != null && mDatas.size() > position && mDatas.get(position) != null) {
            if(!mDatas.get(position).isChecked()) {
                for (int i = 0; i < mDatas.size(); i++) {
                    MenuItem item = mDatas.get(i);
                    if (i == position) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    private static class ViewHolder {
        TextView title;
        View topDivider;
        View bottomDivider;
    }

}
