/*
 * Supplies the tab and page views for an IndicatorViewPager, one per entry in categories. Each
 * page is a five-column grid of the items that modelUtil.getCategoryItems picks from allEntities
 * for that category, and each page view gets its position as its id. Grid clicks go to the
 * listener set with setOnItemClickListener. The adapter remembers one selected item across all
 * pages in selectedPosition and selectedEntity, and finds the old page again by that id when it
 * clears and redraws the previous selection.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ModelPoint;
import com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel.SingleMerchantDetailModelUtil;
import com.torridex.ddop_buyer.widget.tabbar.IndicatorViewPager;

import java.util.List;

public class SingleMerchantTabBarAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private List<CommodityGoodsBean.DataEntity> allEntities;
    private List<CommodityGoodsBean.DataEntity> categories;
    private Context context;
    TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener itemClickListener;
    // 点击的item
    int selectedPosition = -1;
    CommodityGoodsBean.DataEntity selectedEntity = null;
    private ViewPager viewPager;
    private SingleMerchantDetailModelUtil modelUtil;

    public SingleMerchantTabBarAdapter(Context context, ViewPager viewPager, List<CommodityGoodsBean.DataEntity> allEntities, List<CommodityGoodsBean.DataEntity> categories, SingleMerchantDetailModelUtil modelUtil) {
        this.allEntities = allEntities;
        this.categories = categories;
        this.context = context;
        this.viewPager = viewPager;
        this.modelUtil = modelUtil;
    }

    @Override
    public int getCount() {
        // A null category list yields zero tabs.
        return null != categories ? categories.size() : 0;
    }

    /**
     * 获取导航条View(可以非viewpager item View)
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        // convertView is ignored and a fresh tab is inflated each time. The divider is hidden on
        // the last tab: with 4 categories, position 3 has no line.
        convertView = View.inflate(context, R.layout.single_merchant_tab, null);
        View lineView = convertView.findViewById(R.id.line_view);
        if (position == (categories.size() -  1)) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.category_text);
        textView.setText(categories.get(position).getCategoryName());
        return convertView;
    }

    /**
     * 获取每个页面的View
     */
    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        final CommodityGoodsBean.DataEntity category = categories.get(position);
        // Items are requested with the category's id and its level plus one.
        final List<CommodityGoodsBean.DataEntity> categoryItems = modelUtil.getCategoryItems(allEntities, new ModelPoint(category.getId(), category.getLevel()+1));
        convertView = View.inflate(context, R.layout.tabbar_gridview_layout, null);
        // Page 0 is built but hidden.
        if (position == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // 以位置作为id，便于之后通过viewPager找到该页面
        convertView.setId(position);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        TabbarRecyclerViewAdapter adapter = new TabbarRecyclerViewAdapter(categoryItems, category, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(View view, int categoryPosition, CommodityGoodsBean.DataEntity dataEntity, int size) {
                // Without a listener the click does nothing, and the selection is not recorded
                // either.
                if (itemClickListener != null) {
                    // The page position, not the position inside the grid, is passed on as the
                    // second argument.
                    itemClickListener.onItemClick(view, position, dataEntity, size);
                    // 之前有选中项时，取消其选中状态并刷新
                    if (selectedPosition != -1 && selectedEntity != null) {
                        selectedEntity.setIsSelected(false);
                        refreshSelectedItem();
                    }
                    // 保存当前点击的页面位置和条目
                    selectedPosition = position;
                    selectedEntity = dataEntity;
                }
            }
        });
        return convertView;
    }

    /**
     * 刷新上一次选中的条目
     */
    final void refreshSelectedItem() {
        try {
            // The page is found by the id set in getViewForPage. If it is not currently a child of
            // the ViewPager, findViewById returns null and the resulting exception is caught, so
            // the redraw is skipped.
            View selectedTabView = viewPager.findViewById(selectedPosition);
            RecyclerView selectedRecycleView = (RecyclerView) selectedTabView.findViewById(R.id.recycler_view);
            TabbarRecyclerViewAdapter adapter = (TabbarRecyclerViewAdapter)selectedRecycleView.getAdapter();
            adapter.notifyItemChanged(adapter.list.indexOf(selectedEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only unflags the entity; it neither redraws the row nor forgets the position or entity.
     */
    public void clearSelectedState() {
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }
    }

    // 位置和点击状态完全重置
    public void resetSelection() {
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
            // The refresh runs before the fields are cleared because it needs them to find the
            // row.
            refreshSelectedItem();
            selectedPosition = -1;
            selectedEntity = null;
        }
    }
}
