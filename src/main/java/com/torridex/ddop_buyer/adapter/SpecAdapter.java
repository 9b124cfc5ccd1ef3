/*
 * Lists a goods item's specifications as name and value rows, all of one layout and one view type.
 * Each row's height is forced to a pixel size read once, in the constructor, from a dimension
 * resource through the given activity.
 */
package com.torridex.ddop_buyer.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.AttrListEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description : 商品详情规格adapter
 */
public class SpecAdapter extends LIBBaseAdapter<AttrListEntity> {

    /**
     * Dereferenced only in the constructor, so the activity must be alive when the adapter is
     * built.
     */
    private WeakReference<BaseActivity> mActivity;
    /**
     * 每个条目的高度
     */
    int height;

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public SpecAdapter(List<AttrListEntity> list, BaseActivity activity) {
        super(list);
        mActivity = new WeakReference<>(activity);
        height = mActivity.get().getResources().getDimensionPixelOffset(R.dimen.DIMEN_96_0PX);
    }

    @Override
    public void convert(ViewHolder holder, AttrListEntity attr, int position, int viewType) {
        //设置布局的高度
        View view = holder.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A row without layout params gets full width and the fixed height; an existing one keeps
        // its width and only its height is overwritten.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);
        } else {
            params.height = height;
        }
        //设置规格名称和值
        holder.setText(R.id.tv_specification_title, attr.attrName);
        holder.setText(R.id.tv_specification_value, attr.attrValText);
    }

    @Override
    public int getLayoutId(AttrListEntity item, int position, int viewType) {
        return R.layout.item_specification;
    }
}
