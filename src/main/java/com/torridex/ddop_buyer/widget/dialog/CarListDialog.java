/*
 * Dialog with an edit box prefilled with a default text, plus cancel and confirm buttons.
 * onCreateView inflates the layout, fills the box and puts the cursor at its end, and onClick
 * handles both buttons. Confirm passes non-empty text to the callback set through setCallBack and
 * then dismisses; when the box is empty it shows a toast instead. With no callback set, confirm
 * does nothing. showKeyboard and hideKeyboard open and close the soft keyboard for the box.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;

public class CarListDialog extends BaseDialog implements View.OnClickListener {
    LinearLayout rootLayout;
    private String defaultText;
    View contentView;
    private CallBackInterface callBack;
    private static Handler handler = new Handler();

    private EditText editText;

    /**
     * Chooses whether confirm sends the text before or after the keyboard is hidden.
     */
    private boolean commitAfterHide;


    public CarListDialog(Context context, String defaultText) {
        super(context);
        this.defaultText = defaultText;
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.88f);
        contentView = View.inflate(weakContext.get(), R.layout.car_list_dialog_layout, null);
        TextView cancleView = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root);
        editText = (EditText) contentView.findViewById(R.id.et);
        editText.setText(defaultText);
        // Selecting at the text's length puts the cursor after the prefilled text, for example at
        // 5 for a five-character default. defaultText must not be null here.
        editText.setSelection(defaultText.length());
        cancleView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public boolean onBindView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (this != null && this.isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.tv_confirm:
                if (null != callBack) {
                    // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank
                    // box falls through to the toast.
                    if (!TextUtils.isEmpty(editText.getText())) {
                        // When commitAfterHide is false, the text is sent and the dialog dismissed
                        // before the keyboard is hidden. When it is true, the text is sent only
                        // after hiding, and only if the dialog's context is not a
                        // CommodityDetailActivity.
                        if (!commitAfterHide) {
                            callBack.onConfirm(editText.getText().toString());
                            dismiss();
                        }
                        hideKeyboard();
                        if (!(weakContext.get() instanceof CommodityDetailActivity)&&commitAfterHide) {
                            callBack.onConfirm(editText.getText().toString());
                            dismiss();
                        }
                    } else {
                        Toast.makeText(weakContext.get(), "输入内容空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public interface CallBackInterface {
        void onConfirm(String str);
    }

    public void showDialog() {
        show();
    }

    /**
     * The box is made focusable and focused first because showSoftInput acts on the view that has
     * focus.
     */
    public void showKeyboard() {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) weakContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the edit box's window token, so it closes the keyboard attached to this
            // dialog's window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


}
