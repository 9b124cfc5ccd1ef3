package com.torridex.ddop_buyer.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Listener-helper which can pause {@link ImageLoader} in scrolling time.
 */
public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

    private ImageLoader imageLoader;

    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener externalListener;

    /**
     * Constructor
     *
     * @param imageLoader     {@link ImageLoader} instance for controlling
     * @param pauseOnTouchScroll  Whether {@link ImageLoader#pause() pause} ImageLoader during touch scrolling
     * @param pauseOnFling   Whether {@link ImageLoader#pause() pause} ImageLoader during fling
     */
    public PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader imageLoader, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        // With no external listener, scroll events only drive the image loader.
        this(imageLoader, pauseOnTouchScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     *
     * @param imageLoader     {@link com.nostra13.universalimageloader.core.ImageLoader} instance for controlling
     * @param pauseOnScroll  Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause() pause} ImageLoader during touch scrolling
     * @param pauseOnFling   Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause() pause} ImageLoader during fling
     * @param customListener Your custom {@link AbsListView.OnScrollListener} which also will get scroll events
     */
    public PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnTouchScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        externalListener = customListener;
    }

    /**
     * Takes AbsListView scroll states. Idle always resumes loading, whatever the flags. Touch
     * scroll and fling pause only when their flag is set.
     */
    public void handleScrollState(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    imageLoader.pause();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // The external listener is told after the loader has been paused or resumed. It also gets
        // states the switch does not handle.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Does not affect the loader. Positions are only passed on to the external listener, if there
     * is one.
     */
    public void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Takes RecyclerView scroll states. Idle always resumes loading; dragging and settling pause
     * only when their flag is set.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnTouchScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
