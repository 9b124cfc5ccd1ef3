/*
 * Base fragment whose view is supplied by subclasses through initView rather than by overriding
 * onCreateView. onCreateView keeps the inflater and parent for the duration of the call, runs
 * initView, and returns whatever contentView then holds. onDestroyView drops those references, and
 * onDetach clears the support Fragment's child fragment manager by reflection.
 */
package com.torridex.ddop_buyer.fragment.lazyfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    public View contentView;
    private ViewGroup container;

    /**
     * Holds the hosting activity from onCreate, so it is null before then; getAppContext returns
     * this same object.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        // If initView set no content view, the plain Fragment behaviour is used instead.
        return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;
    }

    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * Works only between onCreateView and onDestroyView, while inflater and container are set; the
     * layout's root must be a ViewGroup because of the cast, and it is not attached to the parent.
     */
    public void inflateContent(int layoutRes) {
        View view = inflater.inflate(layoutRes, container, false);
        setContentView((ViewGroup) view);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Writes null into the support library's private child manager field; if that field is
            // absent or can't be set, detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
