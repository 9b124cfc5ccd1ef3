/*
 * Full-width dialog that inflates the commodity classification layout and shows it pinned to the
 * top-left of the screen. Before calling super.show, show replaces the window's attributes with
 * new params, so the window is not dimmed and is drawn at 0.9 alpha.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torridex.ddop_buyer.R;

public class CommodityClassificationDialog extends BaseDialog {
    private View anchorView;
    public CommodityClassificationDialog(Context context, View anchorView) {
        super(context);
        this.anchorView=anchorView;
    }

    @Override
    public View onCreateView() {
        setWidthScale(1);
        setDimAmount(0.5f);
        return LayoutInflater.from(weakContext.get()).inflate(R.layout.commodity_classification_popuwindow_layout, null);
    }

    @Override
    public boolean onBindView() {
        return false;
    }


    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
        // These fresh params override the dim amount set in onCreateView once they are applied.
        layoutParams.dimAmount=0;
        // An alpha of 0.9 makes the whole window slightly see-through. With TOP|LEFT gravity, x
        // and y of 0 place it exactly at the top-left corner.
        layoutParams.alpha=0.9f;
        window.setGravity(Gravity.TOP|Gravity.LEFT);
        layoutParams.x=0;
        layoutParams.y=0;
        // The params are passed to onWindowAttributesChanged and then set on the window, all
        // before super.show makes the window visible.
        onWindowAttributesChanged(layoutParams);
        window.setAttributes(layoutParams);
        super.show();
    }
}
