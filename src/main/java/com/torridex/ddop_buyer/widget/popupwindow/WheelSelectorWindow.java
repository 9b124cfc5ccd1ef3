/*
 * A bottom popup with one wheel that lets the user pick one of the values in a map and reports it
 * to BasePopupwindow's selected listener. The constructor flattens the map into items and wheel
 * names in the same order and binds the layout. Submit reads the wheel index back into items,
 * while cancel and every dismiss go through the base class's onCancel.
 */
package com.torridex.ddop_buyer.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.BaseWrapWheelString;
import com.torridex.ddop_buyer.widget.MyWheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WheelSelectorWindow<T extends BaseWrapWheelString> extends BasePopupwindow {

    private WeakReference<Context> contextRef;
    @Bind(R.id.j_optionspicker)
    MyWheelView wheelView;
    private List<T> items;

    /**
     * get the current selected item
     */
    public T getSelectedItem(){
        // Only the first wheel index is used; with no selection the result is null.
        int[] selection = wheelView.getCurrentItems();
        T item = null;
        if (selection != null && selection.length > 0) {
            int idx = selection[0];
            item = items.get(idx);
        }
        return item;
    }

    //==================== listeners for button events
    @OnClick(R.id.j_btnSubmit)
    public void onSubmitClick(View view) {
        T item = getSelectedItem();
        if (selectedListener != null) {
            selectedListener.onSelected(item);
        }
        // Dismissing runs BasePopupwindow.onDismiss, so after onSelected the listener also gets
        // onCancel.
        this.dismiss();
    }

    @OnClick(R.id.j_btnCancel)
    public void onCancelClick(View view) {
        this.dismiss();
        if (selectedListener != null) {
            selectedListener.onCancel();
        }
    }

    //====================== construct

    public WheelSelectorWindow(Activity context, Map<Integer, T> datas) {
        super(context);
        //initial data
        Set<Integer> keys = datas.keySet();
        items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Integer key : keys) {
            T item = datas.get(key);
            items.add(item);
            names.add(item.getWheelName());
        }
        this.contextRef = new WeakReference<Context>(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_shopname_pupupwindow, null);
        // Binding must come before setPicker, as it fills wheelView and hooks up the button
        // clicks.
        ButterKnife.bind(this, view);

        wheelView.setPicker(names);
        setAnimationStyle(R.style.AnimBottom);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }
}
