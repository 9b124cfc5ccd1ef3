/*
 * Limits a price EditText as the user types. Text with a decimal point keeps at most two decimals.
 * Text without one is capped at maxLength characters, which starts at 8. A lone "." becomes "0.",
 * and a leading zero that is not followed by "." cuts the text down to "0". The field is held
 * weakly, so the watcher does nothing once the view has been collected.
 */
package com.torridex.ddop_buyer.adapter.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class PriceTextWatcher<T extends PriceTextWatcher.UpdateEntityPrice> implements TextWatcher {
    private WeakReference<EditText> editText;
    private int maxLength = 8;
    private T updateEntity;

    public PriceTextWatcher(EditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    public void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            this.maxLength = maxLength;
        }
    }

    public void setUpdateEntity(T UpdateEntity) {
        this.updateEntity = UpdateEntity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText = this.editText.get();
        if (editText == null) return;

        // For example, "12.345" has its dot at index 2 and 6 − 1 − 2 = 3 decimals, so it is cut to
        // index 2 + 3 and becomes "12.34".
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        } else {
            if (s.toString().length() > maxLength) {
                s = s.toString().subSequence(0, maxLength);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }


        // Typing just "." turns into "0.", with the cursor after the dot at index 2.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }


        // For example, "05" starts with 0 and its second character is not ".", so the field is
        // reset to "0". "0.5" passes this check unchanged.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    public interface UpdateEntityPrice {
        void setPrice(double price);
    }
}
