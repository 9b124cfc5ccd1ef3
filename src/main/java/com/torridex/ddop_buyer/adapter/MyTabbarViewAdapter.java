/*
 * Feeds a tabbed pager of goods categories: each entry of categories becomes a tab label plus a
 * page holding a five-column grid of the entries that CommodityModelUtil.getEntries picks from
 * allGoods for that category's id and the next level down. A click in any page's grid goes to the
 * listener set with setOnItemClickListener, together with the page position. The adapter remembers
 * the last clicked page and entity, so on the next click it can unflag that entity and redraw its
 * row. Pages are found again through their view id, which is set to the page position.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.CommodityModelUtil;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ModelPoint;
import com.torridex.ddop_buyer.widget.tabbar.IndicatorViewPager;

import java.util.List;

public class MyTabbarViewAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    /**
     * Outer click listener; while it is null, clicks in the grids are ignored and no selection is
     * tracked.
     */
    TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener onItemClickListener;
    /**
     * Page position of the last clicked entity, or -1 before any click; it also serves as the view
     * id of that page.
     */
    int selectedPosition = -1;
    CommodityGoodsBean.DataEntity selectedEntity = null;
    private Context context;
    private List<CommodityGoodsBean.DataEntity> allGoods;//所有（一级、二级、三级）的菜单
    /**
     * Entries shown as tabs; their count is the number of pages, and a null list gives zero pages.
     */
    private List<CommodityGoodsBean.DataEntity> categories;
    private ViewPager viewPager;

    public MyTabbarViewAdapter(Context context, ViewPager viewPager, List<CommodityGoodsBean.DataEntity> allGoods, List<CommodityGoodsBean.DataEntity> categories) {
        this.allGoods = allGoods;
        this.categories = categories;
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.category_tab, null);
        }
        View view = convertView.findViewById(R.id.line_view);
        if (position == categories.size() - 1) {//最后一个TabItem,不要底线
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.category_text);
        textView.setText(categories.get(position).getCategoryName());
        return convertView;
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        // The page's category supplies the id and level used to look up its children one level
        // down: for a level-1 category with id 7, the grid shows what getEntries returns for
        // ModelPoint(7, 2).
        CommodityGoodsBean.DataEntity entity = categories.get(position);
        int entityLevel = entity.getLevel();
        int entityId = entity.getId();
        List<CommodityGoodsBean.DataEntity> entities = CommodityModelUtil.getEntries(allGoods, new ModelPoint(entityId, entityLevel + 1));
        // A fresh layout is inflated on every call, so convertView is never reused; its id is set
        // to the page position so refreshSelectedItem can find it with viewPager.findViewById.
        convertView = View.inflate(context, R.layout.tabbar_gridview_layout, null);
        convertView.setId(position);
        final RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        //使用RecyclerView
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 5);
        ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final TabbarRecyclerViewAdapter recyclerViewAdapter = new TabbarRecyclerViewAdapter(entities, entity, recyclerView);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClickListener(new TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener() {

            @Override
            public void onItemClick(View v, int clickedPosition, CommodityGoodsBean.DataEntity dataEntity, int itemPosition) {
                if (onItemClickListener != null) {
                    // 传出的是当前页的位置
                    onItemClickListener.onItemClick(v, position, dataEntity, itemPosition);
                    //刷新已选择item
                    if (selectedPosition != -1 && selectedEntity != null) {
                        // The previously clicked entity is unflagged and its row redrawn before
                        // the new page and entity are stored, so the old row stops showing as
                        // selected.
                        selectedEntity.setIsSelected(false);
                        refreshSelectedItem();
                    }
                    selectedPosition = position;
                    selectedEntity = dataEntity;
                }

            }
        });
        return convertView;
    }

    /**
     * 刷新已选择的item
     */
    final void refreshSelectedItem() {
        // Looks up the last selected page by its view id, takes its grid's adapter and redraws
        // only the row holding selectedEntity. If the page view is not found, for example when the
        // pager no longer holds it, the lookup throws, the exception is only printed and nothing
        // is redrawn.
        RecyclerView recyclerView;
        TabbarRecyclerViewAdapter recyclerViewAdapter;
        int selectedItemIndex;
        try {
            View view = viewPager.findViewById(selectedPosition);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerViewAdapter = (TabbarRecyclerViewAdapter) recyclerView.getAdapter();
            selectedItemIndex = recyclerViewAdapter.list.indexOf(selectedEntity);
            recyclerViewAdapter.notifyItemChanged(selectedItemIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(TabbarRecyclerViewAdapter.MyRecyclerViewOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only clears the flag on the remembered entity; selectedPosition and selectedEntity keep
     * their values and no row is redrawn here.
     */
    public void clearSelection() {
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }
    }
}
