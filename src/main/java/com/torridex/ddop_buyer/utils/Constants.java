/*
 * Holds the app's storage folder, a cart status code and the option tables for goods state and
 * refund reasons. Each get...Options call builds a new LinkedHashMap of UploadIdBean values, and
 * the private put gives each bean the same id as its key. Insertion order is kept, so a list built
 * from values() shows the options in id order.
 */
package com.torridex.ddop_buyer.utils;

import android.os.Environment;

import com.torridex.ddop_buyer.domain.UploadIdBean;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 常量
 */
public class Constants {

    /**
     * Folder on external storage for camera shots, compressed and blurred pictures, the h5 bundle
     * and crash output.
     */
    public static final File APP_DIR = new File(Environment.getExternalStorageDirectory(), "ddop_buyer");

    /**
     * Cart goods status of a commodity that is on sale and can be bought.
     */
    public static final String CODE_TWO_CHARS = "2";

    /**
     * 货物状态, keyed by the id sent as goodsStatus. Id 0 is the state of goods not delivered yet.
     */
    public static Map<Integer, UploadIdBean> getGoodsStateOptions() {
        // Each call returns a new map, so a caller can add or remove entries without changing what
        // later calls return.
        Map<Integer, UploadIdBean> map = new LinkedHashMap<Integer, UploadIdBean>();
        put(map, 0, "未收到货");
        put(map, 1, "已收到货");
        return map;
    }

    /**
     * 退款/退货原因 once the goods have arrived, keyed by the id sent as refundReason. The ids do not
     * overlap those of getRefundReasonSellerOptions, so a stored id finds its own table.
     */
    public static Map<Integer, UploadIdBean> getRefundReasonOptions() {
        Map<Integer, UploadIdBean> map = new LinkedHashMap<Integer, UploadIdBean>();
        // This table uses ids 11 to 15 and getRefundReasonSellerOptions uses 1 to 5. A new reason
        // must keep its id out of the other table's range.
        put(map, 11, "商品质量问题");
        put(map, 12, "商品与描述不符");
        put(map, 13, "少件/漏发");
        put(map, 14, "卖家发错货");
        put(map, 15, "其他");
        return map;
    }

    /**
     * 退款原因 for goods not received (not delivered yet), keyed by the id sent as refundReason.
     */
    public static Map<Integer, UploadIdBean> getRefundReasonSellerOptions() {
        Map<Integer, UploadIdBean> map = new LinkedHashMap<Integer, UploadIdBean>();
        // Both tables end with a 其他 entry, under id 5 here and id 15 in the other table.
        put(map, 1, "不想要了");
        put(map, 2, "拍错了/多拍了");
        put(map, 3, "卖家缺货");
        put(map, 4, "协商一致退款");
        put(map, 5, "其他");
        return map;
    }

    private static void put(Map<Integer, UploadIdBean> map, int id, String name) {
        // Passing id once keeps the key and the bean's id equal. A repeated id replaces the
        // earlier bean but keeps its original position in the map.
        map.put(id, new UploadIdBean(id, name));
    }
}
