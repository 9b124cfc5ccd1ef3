/*
 * Backs a list of distribution platforms taken from dictionary entries. Each row reuses one
 * inflated layout and shows the entry's value field.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.DataDictListBean;

import java.util.List;

/**
 * 网络分销平台列表：每行显示一个平台的名称（字典项的 value）。
 */
public class RegisterShowTypeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given; changes to this list show only after the adapter is told to refresh.
     */
    private final List<DataDictListBean.DictList> types;

    public RegisterShowTypeAdapter(Context context, List<DataDictListBean.DictList> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise its text is simply
        // replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_register_showtype, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_type_name);
        nameText.setText(types.get(position).value);
        return convertView;
    }
}
