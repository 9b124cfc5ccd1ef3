/*
 * Builds a ViewPager page either at once or on first show. initView either builds immediately or
 * installs an empty FrameLayout and keeps the saved state; setUserVisibleHint then builds on first
 * visibility, and setContentView routes the real view into that frame. The inited flag gates the
 * resume and pause hooks, which fire only for a built page that is both resumed and visible.
 * onDestroyView resets the flags so the next view is built again.
 */
package com.torridex.ddop_buyer.fragment.lazyfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torridex.ddop_buyer.fragment.fmanager.IComponentContainer;
import com.torridex.ddop_buyer.mvp.MvpView;
import com.torridex.ddop_buyer.mvp.Presenter;

import de.greenrobot.event.EventBus;

/**
 * Fragment for a page of a ViewPager, with a presenter. Its content is built in onInit, which
 * calls setContentView (or inflateContent); the presenter is attached to the fragment just before.
 * When isLazyLoaded() is true the content is built only once the page is first shown to the user,
 * and an empty frame stands in until then.
 */
public abstract class LazyFragment extends BaseFragment implements MvpView, View.OnClickListener, IComponentContainer {

    /**
     * The default EventBus instance, shared by every subclass.
     */
    protected static final EventBus eventBus = EventBus.getDefault();

    /**
     * Created once per fragment instance: init calls createPresenter only while this is null, so a
     * rebuilt view reattaches the same presenter.
     */
    protected Presenter presenter;

    /**
     * The bundle from initView, kept until the lazy page is first shown and then passed to init.
     */
    private Bundle savedState;
    /**
     * True from init until onDestroyView. It gates the hooks, onDestroyInit and a second build.
     */
    private boolean inited;
    /**
     * The stand-in frame of a lazy page; the content goes into it once built.
     */
    private FrameLayout lazyFrame;
    /**
     * A single toast is reused, so a new message replaces the text of the one on screen instead of
     * stacking toasts.
     */
    private Toast toast;

    protected abstract Presenter createPresenter();

    /**
     * true: build the content only when the page is first shown.
     */
    public abstract boolean isLazyLoaded();

    /**
     * Builds the content; call setContentView from here.
     */
    protected void onInit(Bundle savedInstanceState) {
    }

    /**
     * Runs right after onInit.
     */
    public void onPostInit(Bundle savedInstanceState) {
    }

    /**
     * Runs when the view built in onInit is destroyed.
     */
    protected void onDestroyInit() {
    }

    /**
     * On resume and pause of a built page that is shown to the user.
     */
    public abstract void onResumeHook();

    public abstract void onPauseHook();

    /**
     * Data handlers for the subclass. EventBus calls onEvent with every event posted while the
     * subclass is registered; onDataUpdated is not an EventBus name, so it is only called by code.
     */
    public abstract void onEvent(Object event);

    public abstract void onDataUpdated(Object data);

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Builds now unless the page is lazy and not yet visible. getUserVisibleHint is true by
        // default, so a lazy page that is never given a hint builds right away.
        if (!isLazyLoaded() || getUserVisibleHint()) {
            init(savedInstanceState);
        } else {
            savedState = savedInstanceState;
            lazyFrame = new FrameLayout(getActivity());
            // Calls super, not this.setContentView: lazyFrame is already set, so the override
            // would try to add the frame into itself.
            super.setContentView(lazyFrame);
        }
    }

    private void init(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        // createPresenter may return null; the page then runs without a presenter.
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Set before onInit, so a setUserVisibleHint that arrives during onInit does not start a
        // second build.
        inited = true;
        onInit(savedInstanceState);
        onPostInit(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // First show of a lazy page; a non-null lazyFrame proves initView took the lazy branch. If
        // the fragment is already resumed, the resume hook that onResume skipped is run here.
        if (isVisibleToUser && !inited && lazyFrame != null) {
            init(savedState);
            if (isResumed()) {
                onResumeHook();
            }
        } else if (inited && isResumed()) {
            if (isVisibleToUser) {
                onResumeHook();
            } else {
                onPauseHook();
            }
        }
    }

    /**
     * On a lazy page, the view goes into the stand-in frame.
     */
    @Override
    public void setContentView(View contentView) {
        // lazyFrame stays set until onDestroyView, so every later setContentView also swaps the
        // frame's single child.
        if (lazyFrame != null) {
            lazyFrame.removeAllViews();
            lazyFrame.addView(contentView);
        } else {
            super.setContentView(contentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hooks run only for a built page the user can see. A hidden ViewPager page gets them
        // through setUserVisibleHint instead.
        if (inited && getUserVisibleHint()) {
            onResumeHook();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inited && getUserVisibleHint()) {
            onPauseHook();
        }
    }

    @Override
    public void onDestroyView() {
        // onDestroyInit runs only for a view that was built, so a lazy page that was never shown
        // does not tear down what it never made.
        if (inited) {
            onDestroyInit();
        }
        if (presenter != null) {
            // Detached on every view destroy, with the retain flag passed on to the presenter.
            presenter.detachView(getRetainInstance());
        }
        // Reset so the next initView decides again between building at once and building lazily.
        inited = false;
        lazyFrame = null;
        super.onDestroyView();
    }

    public void showToast(String msg) {
        // Skips empty text, and a detached fragment where getActivity is null.
        if (TextUtils.isEmpty(msg) || getActivity() == null) {
            return;
        }
        if (toast == null) {
            // Uses the application context, so the kept toast does not hold on to the activity.
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
