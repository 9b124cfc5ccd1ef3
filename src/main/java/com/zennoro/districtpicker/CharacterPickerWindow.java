/*
 * Popup that inflates a layout holding a CharacterPickerView and two buttons, then wires the
 * buttons. Confirm reads the picker's three positions at click time, passes them to the listener
 * if one is set, and closes the popup; cancel only closes it. The lists go in through
 * getPickerView().setPicker. That call must come before setSelectOptions, which clamps against the
 * lists already loaded.
 */
package com.zennoro.districtpicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torridex.ddop_buyer.R;

/**
 * 省市区选择窗口: the three wheels with a cancel and a confirm button. Confirm hands the three
 * selected positions to the listener and closes the window; cancel only closes it.
 */
public class CharacterPickerWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int first, int second, int third);
    }

    private final CharacterPickerView pickerView;
    private OnOptionsSelectListener optionsSelectListener;

    public CharacterPickerWindow(Context context) {
        super(context);
        // The layout must contain the ids cpv_district, btn_picker_cancel and btn_picker_confirm,
        // or findViewById returns null here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_district_picker, null);
        pickerView = (CharacterPickerView) view.findViewById(R.id.cpv_district);
        view.findViewById(R.id.btn_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // Positions are read at click time, so they reflect the wheels as the user
                    // left them.
                    int[] items = pickerView.getCurrentItems();
                    optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, together with a background drawable, lets a touch
        // outside the popup close it; ColorDrawable(0) keeps that background transparent.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public CharacterPickerView getPickerView() {
        return pickerView;
    }

    /**
     * The picker clamps each index against the lists already loaded, so setPicker must have run
     * first.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        pickerView.setCurrentItems(option1, option2, option3);
    }

    /**
     * A later call replaces the listener; null makes confirm only close the popup.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }
}
