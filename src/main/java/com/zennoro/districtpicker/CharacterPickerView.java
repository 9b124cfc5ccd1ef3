/*
 * Keeps three LoopView wheels side by side, plus the nested lists behind the second and third
 * wheels, so moving one wheel refills the wheels after it. setPicker stores the lists and fills
 * the first wheel. showSecondItems refills the second wheel and always chains into showThirdItems,
 * which keeps all three wheels consistent. A wheel whose list is missing or out of range is shown
 * empty at position 0.
 */
package com.zennoro.districtpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Three linked wheels (province, city, district): choosing a province fills the city wheel with
 * its cities, choosing a city fills the district wheel with its districts.
 */
public class CharacterPickerView extends LinearLayout {

    private final LoopView firstWheel;
    private final LoopView secondWheel;
    private final LoopView thirdWheel;

    /**
     * secondItems.get(i) lists the entries under first-wheel item i; thirdItems.get(i).get(j)
     * lists the entries under item j of that sub-list.
     */
    private List<List<AreaInfoBean>> secondItems;
    private List<List<List<AreaInfoBean>>> thirdItems;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstWheel = addWheel(context);
        secondWheel = addWheel(context);
        thirdWheel = addWheel(context);
        // A new first selection resets the second wheel to 0, which in turn resets the third.
        firstWheel.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showSecondItems(index, 0);
            }
        });
        secondWheel.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads the first wheel again, because the third list depends on both positions.
                showThirdItems(firstWheel.getCurrentItem(), index, 0);
            }
        });
    }

    private LoopView addWheel(Context context) {
        LoopView wheel = new LoopView(context);
        // Width 0 with weight 1 gives each wheel a third of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setPicker(List<AreaInfoBean> options1, List<List<AreaInfoBean>> options2,
                          List<List<List<AreaInfoBean>>> options3) {
        this.secondItems = options2;
        this.thirdItems = options3;
        firstWheel.setItems(options1);
        // Starts on the first entry at every level.
        showSecondItems(0, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // Later steps read getCurrentItem back instead of using option1 and option2, since
        // setCurrentItem clamps: option1 = 40 on a 34-item wheel selects 33, and that 33 picks the
        // second list.
        firstWheel.setCurrentItem(option1);
        showSecondItems(firstWheel.getCurrentItem(), option2);
        showThirdItems(firstWheel.getCurrentItem(), secondWheel.getCurrentItem(), option3);
    }

    /**
     * The selected positions of the three wheels.
     */
    public int[] getCurrentItems() {
        return new int[]{firstWheel.getCurrentItem(), secondWheel.getCurrentItem(), thirdWheel.getCurrentItem()};
    }

    private void showSecondItems(int first, int second) {
        // The index checks leave the wheel empty rather than throwing when the nested lists are
        // shorter than the first list.
        if (secondItems != null && first < secondItems.size()) {
            secondWheel.setItems(secondItems.get(first));
        } else {
            secondWheel.setItems(null);
        }
        // Clamped to the new list, so an old position past its end lands on the last item.
        secondWheel.setCurrentItem(second);
        showThirdItems(first, secondWheel.getCurrentItem(), 0);
    }

    private void showThirdItems(int first, int second, int third) {
        // Both levels are bounds-checked before indexing into the nested list.
        if (thirdItems != null && first < thirdItems.size() && second < thirdItems.get(first).size()) {
            thirdWheel.setItems(thirdItems.get(first).get(second));
        } else {
            thirdWheel.setItems(null);
        }
        thirdWheel.setCurrentItem(third);
    }
}
