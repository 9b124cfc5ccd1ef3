/*
 * Base dialog fragment that inflates a shared frame with a title, a body container and a close
 * button. Subclasses supply the body through createBodyView. onCreateView binds the views, adds
 * the body and then styles the dialog window.
 */
package com.torridex.ddop_buyer.activity.refundgoods;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torridex.ddop_buyer.R;

public abstract class RefundDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_baseframe, null);
        // Binding must come first, because bodyContainer is null until then.
        ButterKnife.bind(this, view);

        // createBodyView is called on every onCreateView, so it must return a new view without a
        // parent each time.
        bodyContainer.addView(createBodyView());

        Window window = getDialog().getWindow();
        // Removes the dialog's own title area, leaving the layout's title view as the only title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's drawing visible, while
        // FLAG_DIM_BEHIND darkens the screen underneath.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return view;
    }

    protected abstract View createBodyView();

    @OnClick(R.id.tv_baseframe_close)
    void onCloseClick(View view) {
        dismiss();
    }

    @Bind(R.id.tv_baseframe_title)
    protected TextView titleView;

    @Bind(R.id.fl_baseframe_body)
    protected ViewGroup bodyContainer;



}
