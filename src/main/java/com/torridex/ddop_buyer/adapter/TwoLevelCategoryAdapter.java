/*
 * Shows a list of second-level categories as text rows through the base list adapter. convert
 * colours each row by the item's checked flag and shrinks the font for long names. setCheckedStyle
 * moves the checked flag to one position and refreshes the list, and convert then redraws the
 * colours.
 */
package com.torridex.ddop_buyer.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.CategoryBean;

import java.util.List;

/**
 * 【模块名称】: 二级分类适配器
 */
public class TwoLevelCategoryAdapter extends LIBBaseAdapter<CategoryBean> implements View.OnClickListener {
    private BaseActivity mActivity;

    public TwoLevelCategoryAdapter(List<CategoryBean> data, BaseActivity activity) {
        super(data);
        this.mActivity = activity;
    }


    /**
     * Every row uses one layout, so there is a single view type, always 0.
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
    public void convert(ViewHolder holder
            , CategoryBean data, final int position, int itemViewType) {
        TextView tv = (TextView) holder.findView(R.id.tv);
        String text = data.getCategoryName();
        tv.setText(text);
        if (data.isChecked()) {
            tv.setTextColor(mActivity.getResources().getColor(R.color.Color_673ab7));
        } else {
            tv.setTextColor(mActivity.getResources().getColor(R.color.font_main_color));
        }

        // Names longer than 5 characters lose 5px per character of length % 5. A 7-character name
        // loses 2 × 5 = 10px from the base dimension. A 10-character name has remainder 0 and
        // keeps the full size.
        int textSize = mActivity.getResources().getDimensionPixelOffset(R.dimen.DIMEN_26_0PX);
        int offset = 5;// 每个多出的字缩小5px
        int fact = text.length();
        if (fact > 5) {
            int toOffset = fact % 5;
            int offsetSize = offset * toOffset;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - offsetSize);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }


    @Override
    public int getLayoutId(CategoryBean data, int position, int itemViewType) {
        return R.layout.item_twolevelcategory;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns without a change for a negative or out-of-range position, a null item, or an item
     * that is already checked. Otherwise exactly one item ends up checked.
     */
    public void setCheckedStyle(int position) {
        if (position < 0) return;

        List<CategoryBean> source = getList();

        if (source == null || source.size() <= position) return;

        if (source.get(position) == null || source.get(position).isChecked()) return;


        for (int i = 0; i < source.size(); i++) {
            CategoryBean data = source.get(i);
            if (i == position) {
                data.setIsChecked(true);
            } else {
                data.setIsChecked(false);
            }
            notifyDataSetChanged();
        }
    }


}
