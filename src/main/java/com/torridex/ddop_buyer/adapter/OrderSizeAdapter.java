/*
 * Shows one row per comma-separated size entry and renders each "a:b" entry as "a x b". The string
 * is split in the constructor and again in notifyDataSetChanged(String), and getCount and getView
 * both read that array. For example, "S:2,M:3" gives two rows, "S x 2" and "M x 3".
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.utils.ViewHolder;

public class OrderSizeAdapter extends BaseAdapter {

    private Context context;
    // 数据用逗号拼接，需要split成数组
    String data;
    /**
     * Holds the pieces of data split on commas; it is null whenever data is null, which getCount
     * turns into zero rows.
     */
    String arr [];

    public OrderSizeAdapter(Context context, String data) {
        super();
        this.context = context;
        this.data = data;
        arr = data == null ? null : data.split(",");
    }

    @Override
    public int getCount() {
        return arr == null ? 0 : arr.length;
    }

    @Override
    public Object getItem(int position) {
        return arr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_size_item_layout, null);
        }

        TextView tv = ViewHolder.getView(convertView, R.id.tv_size);
        String item = arr[position];
        // Text is set only for entries that contain a colon. Every colon becomes " x ", so "S:2:1"
        // shows as "S x 2 x 1".
        if (item.contains(":")) {
            item = item.replaceAll(":"," x ");
            tv.setText(item);
        }

        return convertView;
    }

    /**
     * Re-splits the new string before calling the inherited notifyDataSetChanged, so getCount and
     * getView already see the new array when the list redraws.
     */
    public void notifyDataSetChanged(String data) {
        this.data = data;
        // Null data clears the rows.
        this.arr = data == null ? null : data.split(",");
        notifyDataSetChanged();
    }
}
