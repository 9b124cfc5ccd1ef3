/*
 * Base for reusable view pieces held by a screen: a subclass builds or binds rootView in init and
 * reports user actions through an optional OnComponentsActionListener.
 */
package com.torridex.ddop_buyer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseComponents {
    public Context context;
    protected LayoutInflater inflater;
    public View rootView;

    /**
     * init runs from every constructor before subclass field initializers, so it must not rely on
     * subclass fields; inflater is set only by this constructor and rootView only by the third
     * one.
     */
    public BaseComponents(LayoutInflater inflater, Context context) {
        this.context = context;
        this.inflater = inflater;
        init();
    }

    public BaseComponents(Context context) {
        this.context = context;
        init();
    }

    public BaseComponents(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        init();
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public abstract void init();

    OnComponentsActionListener actionListener;

    public void setOnComponentsActionListener(OnComponentsActionListener listener) {
        actionListener = listener;
    }

    public View getView2() {
        return rootView;
    }

    public interface OnComponentsActionListener {
        void onAction(View view);
    }

}
