/*
 * Builds and caches a two-tier category index from one flat list of category entries. First-level
 * entries, headed by a synthetic "all" entry, form the top list. Third-level entries are grouped
 * in a map under a ModelPoint key taken from their second-level parent. getCategoryItems runs the
 * build only on its first call, and every later call reuses the cached results.
 */
package com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ModelPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SingleMerchantDetailModelUtil {

    public List<CommodityGoodsBean.DataEntity> categories;
    public HashMap<ModelPoint, ArrayList<CommodityGoodsBean.DataEntity>> subCategories;

    /**
     * Returns the top list when modelPoint is null; otherwise returns the grouped list for that
     * key, or null if nothing was stored under it. dataEntities is read only while categories is
     * still null.
     */
    public List<CommodityGoodsBean.DataEntity> getCategoryItems(List<CommodityGoodsBean.DataEntity> dataEntities, ModelPoint modelPoint) {
        if(categories == null){
            buildCategories(dataEntities);
        }
        if(modelPoint == null) return categories;
        else {
            return subCategories.get(modelPoint);
        }
    }

    private void buildCategories(List<CommodityGoodsBean.DataEntity> dataEntities) {
        categories = new ArrayList<CommodityGoodsBean.DataEntity>();
        subCategories = new HashMap<ModelPoint, ArrayList<CommodityGoodsBean.DataEntity>>();
        int level1 = 1;//一级分类的级别为1,二级为２,以此类推
        CommodityGoodsBean.DataEntity all = new CommodityGoodsBean.DataEntity();
        all.setSort(0);
        all.setLevel(1);
        all.setCategoryName(ZJSJApplication.getInstance().getResources().getString(R.string.All_model));
        categories.add(all);
        for (CommodityGoodsBean.DataEntity dataEntity : dataEntities) {
            if (level1 == dataEntity.getLevel()){
                categories.add(dataEntity);
            } else if(level1 + 1 == dataEntity.getLevel()){
                // Each second-level entry rescans the whole input for its children, meaning
                // entries whose parentId equals this entry's id, so the build is quadratic in list
                // size.
                for (CommodityGoodsBean.DataEntity secondLevel : dataEntities) {
                    if((level1 + 2 == secondLevel.getLevel()) && (secondLevel.getParentId() == dataEntity.getId())){
                        // The key uses the second-level entry's own parentId and level, so
                        // children of sibling second-level entries are collected into one shared
                        // list.
                        if(subCategories.get(new ModelPoint(dataEntity.getParentId(),dataEntity.getLevel())) == null){
                            ArrayList<CommodityGoodsBean.DataEntity> dataEntityArrayList = new ArrayList<CommodityGoodsBean.DataEntity>();
                            dataEntityArrayList.add(secondLevel);
                            Collections.sort(dataEntityArrayList);
                            subCategories.put(new ModelPoint(dataEntity.getParentId(),dataEntity.getLevel()),dataEntityArrayList);
                        } else{
                            subCategories.get(new ModelPoint(dataEntity.getParentId(),dataEntity.getLevel())).add(secondLevel);
                        }
                    }
                }
            }
        }
        Collections.sort(categories);
    }
}
