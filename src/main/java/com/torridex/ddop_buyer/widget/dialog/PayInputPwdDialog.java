/*
 * Asks for a payment password for a given amount and hands a trimmed, valid entry to a callback.
 * setAmount and setCornerRadius store values that onBindView copies onto the views, giving the
 * container a rounded white background. Confirm does nothing without a callback. An empty entry
 * shakes the container and keeps the dialog open, while any non-empty entry closes it whether or
 * not it passes the password check. Forgot-password opens the security validation screen and
 * closes the dialog, and tapping the container hides the soft keyboard.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.SecurityValidateActivity;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.widget.CenterToast;
import com.torridex.ddop_buyer.widget.MyClearEditText;

import java.lang.ref.WeakReference;

/**
 * 支付密码对话框
 *
 */
public class PayInputPwdDialog extends BaseDialog implements
        View.OnClickListener {

    // 抖动动画
    private YoYo.YoYoString shakeAnimator;
    // 弱引用context
    private final WeakReference<Context> contextRef;
    private TextView amountText;
    private MyClearEditText pwdEditText;
    private String amount;
    private LinearLayout container;
    private View contentView;
    /**
     * Receives the password; confirm is ignored while this is null.
     */
    private CallBackInterface callback;
    // 圆角度数
    private float cornerRadius = 3;
    // 背景颜色
    private int backgroundColor = Color.parseColor("#ffffff");

    public PayInputPwdDialog(Context context) {
        super(context);
        // Kept alongside the base class's weakContext; the click handlers and the keyboard helper
        // read this one.
        contextRef = new WeakReference<>(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.88f);
        contentView = View.inflate(weakContext.get(), R.layout.dialog_payinputpwd, null);

        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        amountText = (TextView) contentView.findViewById(R.id.dialog_et_money);
        TextView cancleText = (TextView) contentView.findViewById(R.id.dialog_tv_cancle);
        TextView confirmText = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        TextView forgetText = (TextView) contentView.findViewById(R.id.dialog_tv_forgetpaypwd);
        pwdEditText = (MyClearEditText) contentView.findViewById(R.id.dialog_et_pwd);

        cancleText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        container.setOnClickListener(this);

        return contentView;
    }

    @Override
    public boolean onBindView() {
        // The radius is given in dp and converted to pixels before the rounded drawable is built.
        float radius = dpToPx(cornerRadius);
        Drawable drawable = CornerUtils.cornerDrawable(backgroundColor, radius);
        container.setBackgroundDrawable(drawable);

        // Shows whatever setAmount stored, or null if it was never called.
        amountText.setText(amount);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container:
                hideKeyboard();
                break;
            case R.id.dialog_tv_forgetpaypwd: { // 忘记支付密码
                // Starts the validation screen with type "4" and then closes this dialog.
                Intent intent = new Intent(contextRef.get(), SecurityValidateActivity.class);
                intent.putExtra("type", "4");
                contextRef.get().startActivity(intent);
                dismiss();
            }
            break;

            case R.id.dialog_tv_cancle: // 取消
                if (this != null && isShowing()) {
                    dismiss();
                }
                break;
            case R.id.dialog_tv_confirm: // 确认
                if (callback != null) {
                    // Blank input, including input of only spaces because it is trimmed, triggers
                    // a one-second shake and a toast without dismissing.
                    if (TextUtils.isEmpty(pwdEditText.getText().toString()
                            .trim())) {
                        shakeAnimator = YoYo.with(Techniques.Shake)
                                .duration(1000).playOn(container);
                        CenterToast.showToast(contextRef.get(), contextRef.get()
                                .getString(R.string.please_input_paypwd), 2000, "1");
                    } else {
                        // The trimmed text reaches the callback only if
                        // StringUtils.isValidPassword accepts it; otherwise a format-error toast
                        // is shown.
                        if (StringUtils.isValidPassword(pwdEditText
                                .getText().toString().trim())) {
                            callback.onPasswordEntered(pwdEditText.getText()
                                    .toString().trim());
                        } else {
                            CenterToast.showToast(contextRef.get(), contextRef.get()
                                    .getString(R.string.pwd_format_error), 2000, "1");
                        }
                        // Runs for every non-empty entry, so a rejected password also closes the
                        // dialog.
                        dismiss();
                    }
                }
                break;

        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCallBack(CallBackInterface callback) {
        this.callback = callback;
    }

    public PayInputPwdDialog setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    // 隐藏输入法
    private void hideKeyboard() {
        // Uses the dialog window's focused view; if nothing has focus, the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) contextRef
                    .get().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 回调接口
    public interface CallBackInterface {

        /**
         * Called with the trimmed password after it passes the format check.
         */
        void onPasswordEntered(String pwd);
    }

}
