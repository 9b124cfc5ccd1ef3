/*
 * Wraps a list of area records behind a getter, with no setter.
 */
package com.zennoro.districtpicker;

import java.util.List;

/**
 * 省市区列表接口的 data 部分
 */
public class AreaListInfoBean {
    private List<AreaInfoBean> list;

    public List<AreaInfoBean> getList() {
        return list;
    }
}
