/*
 * Builds a three-level province, city and district picker window from the area tree and turns the
 * picked wheel indices back into area beans. populatePicker flattens the tree into the static
 * lists, which are rebuilt only while empty and then reused by every later picker.
 * createPickerWindow fills its picker that way and resolves a selection by indexing the same
 * lists.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.content.Context;

import com.zennoro.districtpicker.AreaInfoBean;
import com.zennoro.districtpicker.CharacterPickerView;
import com.zennoro.districtpicker.CharacterPickerWindow;
import com.torridex.ddop_buyer.utils.initProvinceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址选择器
 */
public class OptionsWindowHelper {
    /**
     * Built once there is area data, and shared by every picker window. The index i in areas
     * matches index i in cities and districts, and index j in cities.get(i) matches index j in
     * districts.get(i).
     */
    static List<AreaInfoBean> areas = null;
    static List<List<AreaInfoBean>> cities = null;
    static List<List<List<AreaInfoBean>>> districts = null;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(AreaInfoBean p, AreaInfoBean c, AreaInfoBean d);
    }

    public static CharacterPickerWindow createPickerWindow(Context ctx, final OnOptionsSelectListener listener) {

        // Each call makes a new window; only the area lists are shared.
        CharacterPickerWindow mDistrictPickerWindow = new CharacterPickerWindow(ctx);
        CharacterPickerView mDistrictPicker = mDistrictPickerWindow.getPickerView();
        populatePicker(mDistrictPicker);

        // 初始选中索引
        mDistrictPickerWindow.setSelectOptions(0, 0, 0);
        // Indices are looked up in the static lists, so these must be the lists the picker was
        // filled from. Example: indices 2, 0, 3 give areas[2], cities[2][0] and
        // districts[2][0][3].
        mDistrictPickerWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int firstIndex, int secondIndex, int thirdIndex) {
                // With no listener the selection is dropped.
                if (listener != null) {
                    AreaInfoBean provance = areas.get(firstIndex);
                    AreaInfoBean city = cities.get(firstIndex).get(secondIndex);
                    AreaInfoBean district = districts.get(firstIndex).get(secondIndex).get
                            (thirdIndex);
                    listener.onOptionsSelect(provance, city, district);
                }
            }
        });
        return mDistrictPickerWindow;
    }

    public static void populatePicker(CharacterPickerView picker) {
        // 多级联动设置. Built again while empty: the area data may not have been synced yet.
        if (areas == null || areas.isEmpty()) {
            // All three lists are replaced together, so their indices stay aligned.
            areas = new ArrayList<>();
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            Map<AreaInfoBean, Map<AreaInfoBean, List<AreaInfoBean>>> areaTree = initProvinceUtils.getAreaTree();
            // Province and city order is the iteration order of the maps returned by getAreaTree.
            for (Map.Entry<AreaInfoBean, Map<AreaInfoBean, List<AreaInfoBean>>> entry : areaTree.entrySet()) {
                AreaInfoBean provinceKey = entry.getKey();
                Map<AreaInfoBean, List<AreaInfoBean>> provinceValue = entry.getValue();

                // p for current province
                AreaInfoBean p = provinceKey;
                areas.add(p);

                List<AreaInfoBean> provinceCities = new ArrayList<>();
                List<List<AreaInfoBean>> provinceDistricts = new ArrayList<>();
                for (Map.Entry<AreaInfoBean, List<AreaInfoBean>> pv : provinceValue
                        .entrySet()) {
                    AreaInfoBean cityKey = pv.getKey();
                    List<AreaInfoBean> cityValue = pv.getValue();

                    // c for current city
                    AreaInfoBean c = cityKey;
                    provinceCities.add(c);

                    // copy the city's district list
                    List<AreaInfoBean> cityDistrictCopy = new ArrayList<>(cityValue);
                    provinceDistricts.add(cityDistrictCopy);
                }
                cities.add(provinceCities);
                districts.add(provinceDistricts);
            }
        }
        // Runs on each call, whether the lists were just built or reused.
        picker.setPicker(areas, cities, districts);
    }

    /**
     * Static helper only; no instances.
     */
    private OptionsWindowHelper() {}

}
