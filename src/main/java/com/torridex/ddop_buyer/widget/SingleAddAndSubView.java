/*
 * Quantity stepper built entirely in code: a name label, then a bordered box holding minus, a
 * numeric field and plus. All three ways of changing the amount go through changeAmount, which
 * works out the difference from the stored amount and reports it only when it is not zero. Button
 * presses and setSkuStock also rewrite the field, guarded by settingText so that the field's own
 * watcher ignores that write. Typed text is parsed by the watcher and stored without rewriting.
 * The SKU passed with each report is whatever setSkuBean last set.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.domain.SkuListBean;

/**
 * Quantity stepper for one SKU: its name, then minus, the amount (which can also be typed) and
 * plus. Every change of the amount is reported with the SKU, the new amount and the change.
 */
public class SingleAddAndSubView extends LinearLayout {

    /**
     * Told of every change made by the user, and of an amount set by setSkuStock once it listens.
     */
    public interface OnSkuClickListener {
        /**
         * amount is the new amount, delta the change from the old one (e.g. +1 for plus).
         */
        void onSKUClick(SkuListBean bean, int amount, int delta);
    }

    private TextView nameView;
    private TextView minusView;
    private EditText amountView;
    private TextView plusView;

    private SkuListBean skuBean;
    /**
     * The amount last stored; the field may show typed text that differs, e.g. an empty field
     * while amount is 0.
     */
    private int amount;
    private OnSkuClickListener listener;
    /**
     * Set while the amount is written by code, so that it is not reported as a user change.
     */
    private boolean settingText;

    public SingleAddAndSubView(Context context) {
        super(context);
        init(context);
    }

    public SingleAddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Converts dp to pixels and truncates: 8dp at density 1.5 is 12 px, 0.5dp at density 1 is 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setPadding(0, 0, dp(8), 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The amount field sits in its own box, so its parent's parent is this view.
        LinearLayout stepper = new LinearLayout(context);
        stepper.setOrientation(HORIZONTAL);
        stepper.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // max keeps the border at least 1 px where dp(0.5) truncates to 0.
        border.setStroke(Math.max(1, dp(0.5f)), Color.parseColor("#999999"));
        border.setCornerRadius(dp(2));
        stepper.setBackgroundDrawable(border);

        minusView = createButton(context, "-");
        stepper.addView(minusView, new LayoutParams(dp(30), dp(30)));

        amountView = new EditText(context);
        amountView.setBackgroundDrawable(null);
        amountView.setGravity(Gravity.CENTER);
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountView.setSingleLine(true);
        amountView.setPadding(0, 0, 0, 0);
        amountView.setTextColor(Color.parseColor("#333333"));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stepper.addView(amountView, new LayoutParams(dp(50), dp(30)));

        plusView = createButton(context, "+");
        stepper.addView(plusView, new LayoutParams(dp(30), dp(30)));
        addView(stepper, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at 0, so pressing it at 0 changes and reports nothing.
                if (amount > 0) {
                    changeAmount(amount - 1, true);
                }
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAmount(amount + 1, true);
            }
        });
        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingText) {
                    return;
                }
                // An emptied field counts as 0 but is left empty, so the user can type a new
                // number.
                int typed = 0;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        typed = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // Text that does not parse, such as a number too big for an int, keeps the
                        // old amount, so the delta is 0 and nothing is reported.
                        typed = amount;
                    }
                }
                // false: the field already shows what was typed, and rewriting it would move the
                // cursor or turn an empty field into 0.
                changeAmount(typed, false);
            }
        });
        showAmount();
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private void changeAmount(int newAmount, boolean rewriteText) {
        // E.g. amount 3 and a plus press: newAmount 4, delta +1; setSkuStock(10) then gives delta
        // +6.
        int delta = newAmount - amount;
        amount = newAmount;
        if (rewriteText) {
            showAmount();
        }
        // A change made with no listener is stored but never reported later, even once a listener
        // is set.
        if (delta != 0 && listener != null) {
            listener.onSKUClick(skuBean, amount, delta);
        }
    }

    private void showAmount() {
        settingText = true;
        amountView.setText(String.valueOf(amount));
        // The cursor goes after the last digit so typing continues at the end.
        amountView.setSelection(amountView.getText().length());
        // Cleared only after setText, which runs the watcher synchronously.
        settingText = false;
    }

    public void setSkuName(String name) {
        nameView.setText(name);
    }

    /**
     * The SKU reported with each change. Its name is shown, if it has one.
     */
    public void setSkuBean(SkuListBean bean) {
        skuBean = bean;
        // A null bean, or one without a name, leaves the current name, for example one given by
        // setSkuName.
        if (bean != null && !TextUtils.isEmpty(bean.getSkuName())) {
            nameView.setText(bean.getSkuName());
        }
    }

    /**
     * Sets the amount shown. A listener already set is told of it as of a change, so that its
     * count starts from what the view shows.
     */
    public void setSkuStock(int stock) {
        changeAmount(stock, true);
    }

    public void setOnChangeListener(OnSkuClickListener listener) {
        this.listener = listener;
    }

    /**
     * false makes the minus, plus and amount field untouchable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // minusView is null until init has built the children; only then are they switched along
        // with this view.
        if (minusView == null) {
            return;
        }
        minusView.setEnabled(enabled);
        plusView.setEnabled(enabled);
        amountView.setEnabled(enabled);
    }
}
