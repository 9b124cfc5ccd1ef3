/*
 * Shows ItemCheckBean entries as rows with a title and a checkbox, and keeps a single choice in
 * the beans' isCheck flags. Binding copies each bean's flag to its checkbox and records a checked
 * row's position in selectedPosition. The adapter is itself every row's click listener: a click
 * first notifies the registered listener, then, if that bean was unchecked, unchecks every bean,
 * checks this one and redraws all rows. The selection changes only while a listener is set.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.ItemCheckBean;

import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ItemCheckBean> items;

    /**
     * Position of the checked row, or -1 until one is bound or clicked; the owning dialog reads it
     * when confirming.
     */
    public int selectedPosition=-1;

    private OnRecyclerViewItemClickListener itemClickListener=null;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public DialogAdapter(List<ItemCheckBean> items) {
        this.items = items;
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dialog_item, null);
        // Every row shares this adapter as its click listener, and onClick finds the row's bean
        // and position through the tag and id set in bindViewHolder.
        inflate.setOnClickListener(this);
        return new MyViewHolder(inflate);
    }

    public void bindViewHolder(MyViewHolder h, int position) {
        h.titleView.setText(items.get(position).title);
        // The tag and the view id carry the bean and the position to onClick. The id is rewritten
        // on every rebind, so a recycled row reports its current position.
        h.itemView.setTag(items.get(position));
        h.itemView.setId(position);

        if(items.get(position).isCheck){
            selectedPosition=position;
            h.checkBox.setChecked(true);
        }else{
            h.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_box);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(v, v.getId(), ((ItemCheckBean) v.getTag()).title);
            ItemCheckBean bean=(ItemCheckBean)v.getTag();
            if(!bean.isCheck){
                // Example: with row 1 checked, clicking row 0 clears both flags, checks row 0,
                // sets selectedPosition to 0 and rebinds every row. Clicking an already checked
                // row changes nothing.
                for(ItemCheckBean itemCheckBean:items){
                    itemCheckBean.isCheck=false;
                }
                selectedPosition=v.getId();
                bean.isCheck=true;
                notifyDataSetChanged();
            }
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public  interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, String data);
    }

}
