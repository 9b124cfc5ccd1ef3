/*
 * Lists top-level categories as single text rows through LIBBaseAdapter. The checked category is
 * drawn with a white background and black text, the others with the normal button colors.
 * setCheckedStyle moves the checked flag to one position and redraws the list, and convert reads
 * that flag on every bind.
 */
package com.torridex.ddop_buyer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CategoryBean;

import java.util.List;

public class OneLevelCategoryAdapter extends LIBBaseAdapter<CategoryBean> implements View.OnClickListener {
    private BaseActivity mActivity;

    public OneLevelCategoryAdapter(List<CategoryBean> list, BaseActivity activity) {
        super(list);
        this.mActivity = activity;
    }

    /**
     * One view type only, so every row reuses the same item_onelevelcategory layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, CategoryBean categoryBean, int position, int type) {
        TextView tvCategory = (TextView) holder.findView(R.id.tv);
        // An empty or null name leaves whatever text the row already shows.
        if(!TextUtils.isEmpty(categoryBean.getCategoryName())){
            tvCategory.setText(categoryBean.getCategoryName());
        }
        if (categoryBean.isChecked()) {
            tvCategory.setBackgroundResource(R.color.white);
            tvCategory.setTextColor(mActivity.getResources().getColor(R.color.black));
        } else {
            tvCategory.setBackgroundResource(R.color.radio_button_normal);
            tvCategory.setTextColor(mActivity.getResources().getColor(R.color.f0f0f0));
        }
    }

    @Override
    public int getLayoutId(CategoryBean categoryBean, int position, int type) {
        return R.layout.item_onelevelcategory;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 选中一级面目录
     */
    public void setCheckedStyle(int position) {
        // Returns unchanged for a negative position, a null list, a position past the end or a
        // null entry, and skips the redraw when that entry is already checked. Otherwise every
        // entry is rewritten: with 4 entries and position 2, entries 0, 1 and 3 become unchecked
        // and entry 2 checked, then the whole list is redrawn.
        if (position < 0) {
            return;
        }
        List<CategoryBean> list = getList();
        if (list == null || list.size() <= position || list.get(position) == null) {
            return;
        } else if (list.get(position).isChecked()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CategoryBean categoryBean = list.get(i);
            if (i == position) {
                categoryBean.setIsChecked(true);
            } else {
                categoryBean.setIsChecked(false);
            }
        }
        notifyDataSetChanged();
    }
}
