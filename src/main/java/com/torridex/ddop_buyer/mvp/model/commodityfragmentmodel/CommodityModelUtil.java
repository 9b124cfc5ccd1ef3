package com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel;

import com.torridex.ddop_buyer.domain.CommodityGoodsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 对商品数据进行缓存并筛选过的缓存类，
 * 包括进行筛选的static方法和两个缓存变量。
 */
public class CommodityModelUtil {


    public static List<CommodityGoodsBean.DataEntity> rootEntries;
    public static HashMap<ModelPoint, ArrayList<CommodityGoodsBean.DataEntity>> childEntries;


    /**
     *  to build the index of the commodity data for easy reach, called by getEntries.
     */
    private static void buildIndex(List<CommodityGoodsBean.DataEntity> entries) {

        rootEntries = new ArrayList<>();
        childEntries = new HashMap<>();

        for (CommodityGoodsBean.DataEntity data : entries) {
            if (1 == data.getLevel()) {
                rootEntries.add(data);
            } else {
                if (childEntries.get(new ModelPoint(data.getParentId(), data.getLevel())) == null) {
                    ArrayList<CommodityGoodsBean.DataEntity> childEntriesToTemp = new ArrayList<>();
                    childEntriesToTemp.add(data);
                    Collections.sort(childEntriesToTemp);
                    childEntries.put(new ModelPoint(data.getParentId(), data.getLevel()),
                            childEntriesToTemp);
                } else {
                    childEntries.get(new ModelPoint(data.getParentId(), data.getLevel()))
                            .add(data);
                }
            }
        }

        Collections.sort(rootEntries);
    }

    /**
     * to return with the category level, return the first-level category if level is null.
     *
     * @param level the category level
     * @return the categories with correspond levels or the first-level.
     */
    public static List<CommodityGoodsBean.DataEntity> getEntries(List<CommodityGoodsBean.DataEntity> entries, ModelPoint level) {

        if (rootEntries == null) {
            buildIndex(entries);
        }

        if (level == null) {
            return rootEntries;
        } else {
            return childEntries.get(level);
        }
    }
}
