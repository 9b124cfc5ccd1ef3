/*
 * Drives the category filter strip of checkboxes, with an "All" entry kept at index 0 and at most
 * one other entry marked selected through selectedPosition. A click clears the previous selection
 * and toggles the clicked entry's isSelected flag. It then reports to the listener either the
 * clicked entity or, on deselect, allEntity. Check states are rebound from each entity's
 * isSelected flag so recycled holders match the data.
 */
package com.torridex.ddop_buyer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分类顶部的筛选adapter
 *
 */

public class TabbarRecyclerViewAdapter extends RecyclerView.Adapter {

    public List<CommodityGoodsBean.DataEntity> list;
    /**
     * -1 means no tab is selected by a click; the previous selection is looked up through this
     * index.
     */
    int selectedPosition = -1;
    CommodityGoodsBean.DataEntity allEntity;
    RecyclerView recyclerView;
    MyRecyclerViewOnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTabViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    /**
     * list为显示的列表, allEntity为插在首位的“全部”选项
     */
    public TabbarRecyclerViewAdapter(List<CommodityGoodsBean.DataEntity> list, CommodityGoodsBean.DataEntity allEntity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The caller's own list gets allEntity inserted at the front, so its indexes shift by one.
        if (list != null)
            list.add(0, allEntity);
        else {
            list = new ArrayList<>();
            list.add(allEntity);
        }
        this.list = list;
        this.allEntity = allEntity;
    }

    public MyViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabbar_gridview_item_layout, null);
        return new MyViewHolder(inflate);
    }

    public void bindTabViewHolder(final MyViewHolder holder, final int position) {
        final CommodityGoodsBean.DataEntity entity = list.get(position);
        // The first slot uses the localized "All" label instead of the entity's category name.
        if (position == 0)
            holder.checkBox.setText(ZJSJApplication.getInstance().getResources().getString(R.string.All_model));
        else
            holder.checkBox.setText(entity.getCategoryName());
        holder.checkBox.setChecked(entity.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a different tab first unselects the old one in the data and rebinds it.
                if (!(selectedPosition == -1 || selectedPosition == position)) {
                    list.get(selectedPosition).setIsSelected(false);
                    notifyItemChanged(selectedPosition);
                }
                //设置当前选中的checkbox在数据中的位置
                if (entity.isSelected() == false) {
                    holder.checkBox.setChecked(true);
                    entity.setIsSelected(true);
                    selectedPosition = position;
                    if (listener != null) {
                        // itemPosition is always passed as -1; the adapter position goes in the
                        // last argument.
                        listener.onItemClick(holder.itemView, -1, entity, position);
                    }
                } else {
                    selectedPosition = -1;
                    holder.checkBox.setChecked(false);
                    entity.setIsSelected(false);
                    if (listener != null) {
                        // Deselecting reports allEntity, which asks the listener to reset to the
                        // unfiltered view, together with the clicked position.
                        listener.onItemClick(holder.itemView, -1, allEntity, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(MyRecyclerViewOnItemClickListener listener) {
        this.listener = listener;
    }

    public interface MyRecyclerViewOnItemClickListener {
        void onItemClick(View view, int itemPosition, CommodityGoodsBean.DataEntity entity, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
