/*
 * Picks, from a type string fixed at construction, whether the inherited NormalDialog layout shows
 * its left button.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;

/**
 * NormalDialog for notices. Type "2" is a plain notice with only the right (confirm) button; any
 * other type, e.g. "3" for a question, keeps both buttons.
 */
public class NormalOnlyOneButtonDialog extends NormalDialog {

    private final String type;

    public NormalOnlyOneButtonDialog(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected boolean isLeftButtonShown() {
        // A null type keeps both buttons, because equals is called on the literal.
        return !"2".equals(type);
    }
}
