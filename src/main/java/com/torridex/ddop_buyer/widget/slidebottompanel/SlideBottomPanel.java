/*
 * A FrameLayout whose last child is a panel moved only through translationY. At hiddenTop it sits
 * at the first child's bottom, and at openTop (0) it covers the container. Touches that start on
 * the panel are taken once they move vertically past the touch slop: upward when closed, and
 * downward when open only if nothing under the finger can still scroll up. On release, settle
 * animates the panel open or closed, and only the end of that animation flips showing and calls
 * onDragOpen or onDragClose. Every move runs updateObservers, which sets the registered views'
 * alpha from how far the panel is open.
 */
package com.torridex.ddop_buyer.widget.slidebottompanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.torridex.ddop_buyer.widget.verticalslide.DragLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可从底部拉起的面板。最后一个子view是面板：收起时面板顶部停在第一个子view(面板后面的内容，如橱窗图)的底部，
 * 拉起后盖住整个容器。面板内容滚动到顶部后继续下拉则收起面板。
 * 拉动时setObeseverOtherView登记的view随面板拉起淡出，setObeseverViews登记的view随之淡入。
 */
public class SlideBottomPanel extends FrameLayout {

    public interface OnSBPDragListener {
        /**
         * @param inc 面板本次移动的像素，向上为负
         */
        void onDragMove(int inc);

        /**
         * 面板完全拉起
         */
        void onDragOpen(float current);

        /**
         * 面板完全收起
         */
        void onDragClose(float current);
    }

    /**
     * Animation length in milliseconds.
     */
    private static final int ANIM_DURATION = 250;

    private final List<View> otherViews = new ArrayList<>();
    private final List<View> observerViews = new ArrayList<>();
    private OnSBPDragListener dragListener;

    /**
     * Changes only when an animation ends without being cancelled.
     */
    private boolean showing;
    /**
     * 为true时重新布局不移动面板；调用者改变面板内容后置为false再requestLayout
     */
    private boolean forbidOnLayout;
    /**
     * 为true时(编辑SKU、弹出键盘)重新布局保持面板当前位置
     */
    private boolean skuOnLayout;
    /**
     * 邮费/失效页面盖在面板上时不能拖动
     */
    private boolean postageIsShowing;
    /**
     * 商品信息加载成功前不能拖动
     */
    private boolean loadInfoSuccess;

    /**
     * Worked out again on every layout that forbidOnLayout does not block.
     */
    private int hiddenTop;
    private final int openTop = 0;
    private final int touchSlop;
    private float downX, downY;
    /**
     * The panel's translationY when the current drag began.
     */
    private float dragStartTop;
    /**
     * tracking means the touch began on the panel; dragging means it then passed the slop and the
     * panel follows the finger.
     */
    private boolean tracking, dragging;
    private ValueAnimator animator;

    public SlideBottomPanel(Context context) {
        this(context, null);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSBPDragListener(OnSBPDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 登记随面板拉起而淡出的view，可多次调用，逐次累加
     */
    public void setObeseverOtherView(View... views) {
        // Null entries are skipped and repeats ignored; views are never removed from this list.
        for (View view : views) {
            if (view != null && !otherViews.contains(view)) {
                otherViews.add(view);
            }
        }
        // Applies the current open fraction straight away, so newly added views match the panel's
        // position.
        updateObservers();
    }

    /**
     * 登记随面板拉起而淡入的view，替换之前登记的
     */
    public void setObeseverViews(View[] views) {
        // Null entries are kept in the list but skipped when alpha is set.
        observerViews.clear();
        Collections.addAll(observerViews, views);
        updateObservers();
    }

    public boolean isPanelShowing() {
        return showing;
    }

    /**
     * 面板内容回到顶部：第二页回到第一页，滚动的内容滚回顶部
     */
    public void returnTop() {
        View panel = getPanel();
        if (panel != null) {
            scrollToTop(panel);
        }
    }

    /**
     * 收起面板
     */
    public void hide() {
        // Also runs while an animation is under way, so an opening panel turns back. A closed,
        // idle panel is left alone.
        if (showing || animator != null) {
            animateTo(hiddenTop);
        }
    }

    public void setForbidOnLayout(boolean forbidOnLayout) {
        this.forbidOnLayout = forbidOnLayout;
    }

    public void setSkuOnLayout(boolean skuOnLayout) {
        this.skuOnLayout = skuOnLayout;
    }

    public void setmPostageIsShowing(boolean postageIsShowing) {
        this.postageIsShowing = postageIsShowing;
    }

    public void setLoadInfoSuccess(boolean loadInfoSuccess) {
        this.loadInfoSuccess = loadInfoSuccess;
    }

    private View getPanel() {
        // The last child is the panel, which FrameLayout draws on top.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        // While forbidOnLayout is set, the panel is not moved and hiddenTop is not recomputed.
        if (panel == null || forbidOnLayout) {
            return;
        }
        // With the panel as the only child it closes at half the height; for example, 1600 tall
        // gives 800.
        hiddenTop = getChildCount() > 1 ? getChildAt(0).getBottom() : (bottom - top) / 2;
        // Left in place during SKU editing, a drag or an animation. notify is false, so layout
        // placement never calls onDragMove.
        if (!skuOnLayout && !dragging && animator == null) {
            setPanelTop(showing ? openTop : hiddenTop, false);
        }
        // Once loaded, the first layout locks the panel's position; later layouts skip it until
        // setForbidOnLayout(false) is called.
        if (loadInfoSuccess) {
            forbidOnLayout = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // The down event is never intercepted, so children still get the whole gesture
                // unless a drag starts.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(ev)) {
                    startDrag(ev);
                }
                // Once dragging is true, the rest of the gesture goes to onTouchEvent.
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claims the gesture only when the down lands on the panel and no child took it.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(ev)) {
                    startDrag(ev);
                }
                if (dragging) {
                    // The target is measured from the drag start. For example, dragStartTop 800
                    // with the finger 300 up gives 500, then it is clamped to the range
                    // openTop..hiddenTop.
                    float target = dragStartTop + ev.getY() - downY;
                    setPanelTop((int) Math.max(openTop, Math.min(hiddenTop, target)), true);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }

    private boolean canDrag() {
        // No touch handling while an animation runs, so a settle cannot be interrupted mid-way.
        return getPanel() != null && loadInfoSuccess && !postageIsShowing && animator == null;
    }

    private void onDown(MotionEvent ev) {
        View panel = getPanel();
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        // Compares against the panel's visible top, its layout top plus translation; with top 0
        // and translation 800, only touches at y of 800 or more count.
        tracking = downY >= panel.getTop() + panel.getTranslationY();
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must be beyond the slop and more vertical than horizontal; with a slop of 16,
        // dx 5 and dy 20 pass.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (!showing) {
            // A closed panel only starts a drag on an upward pull.
            return dy < 0;
        }
        View panel = getPanel();
        // Turns the touch into the panel's own coordinates for canScrollUp.
        float x = ev.getX() - panel.getLeft() - panel.getTranslationX();
        float y = ev.getY() - panel.getTop() - panel.getTranslationY();
        return dy > 0 && !canScrollUp(panel, x, y);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // downY is reset here so the panel starts moving from the point where the slop was
        // crossed, without jumping by the slop distance.
        downY = ev.getY();
        dragStartTop = getPanel().getTranslationY();
        if (getParent() != null) {
            // Keeps ancestors from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 拖动超过可移动距离的六分之一即拉起(或收起)，否则回到原位
     */
    private void settle() {
        float top = getPanel().getTranslationY();
        // With hiddenTop 900 the threshold is 150. A closed panel dragged to 700 has moved 200 and
        // opens; one dragged to 800 falls back to 900.
        int threshold = (hiddenTop - openTop) / 6;
        if (!showing) {
            animateTo(hiddenTop - top > threshold ? openTop : hiddenTop);
        } else {
            animateTo(top - openTop > threshold ? hiddenTop : openTop);
        }
    }

    private void animateTo(final int target) {
        if (animator != null) {
            // Cancelling marks the old animation's listener as cancelled, so it neither clears
            // animator nor changes showing.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(getPanel().getTranslationY(), target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // notify is true, so the drag listener gets onDragMove on every frame.
                setPanelTop((int) (float) (Float) animation.getAnimatedValue(), true);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                // The open state comes from the target: only reaching openTop counts as open.
                boolean open = target == openTop;
                if (open != showing) {
                    showing = open;
                    if (dragListener != null) {
                        if (open) {
                            dragListener.onDragOpen(target);
                        } else {
                            dragListener.onDragClose(target);
                        }
                    }
                }
            }
        });
        animator.start();
    }

    private void setPanelTop(int top, boolean notify) {
        View panel = getPanel();
        // Upward moves give a negative inc; for example, going from 800 to 780 gives -20.
        int inc = top - (int) panel.getTranslationY();
        panel.setTranslationY(top);
        updateObservers();
        if (notify && inc != 0 && dragListener != null) {
            dragListener.onDragMove(inc);
        }
    }

    /**
     * 拉起的比例：0 收起，1 完全拉起
     */
    private void updateObservers() {
        View panel = getPanel();
        int range = hiddenTop - openTop;
        // With hiddenTop 900 and translation 450 the fraction is 0.5, so fading-out views get
        // alpha 0.5 and fading-in views 0.5. With no panel or no positive range, the fraction
        // follows showing.
        float fraction = panel == null || range <= 0 ? (showing ? 1f : 0f)
                : Math.max(0f, Math.min(1f, (hiddenTop - panel.getTranslationY()) / range));
        for (View view : otherViews) {
            view.setAlpha(1f - fraction);
        }
        for (View view : observerViews) {
            if (view != null) {
                view.setAlpha(fraction);
            }
        }
    }

    private static void scrollToTop(View view) {
        // Walks the whole view tree below the panel, resetting each DragLayout, ScrollView and
        // AbsListView it finds.
        if (view instanceof DragLayout) {
            ((DragLayout) view).setIndex(1);
        }
        if (view instanceof ScrollView) {
            view.scrollTo(0, 0);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollToTop(group.getChildAt(i));
            }
        }
    }

    /**
     * 触点(x, y)(view自身坐标)下是否有还能向上滚动的内容
     */
    private static boolean canScrollUp(View view, float x, float y) {
        // Hidden and gone views never count as scrollable.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // -1 asks whether the content can still move toward its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked from last to first, since later children are drawn on top.
            // Coordinates add the group's scroll and subtract the child's position; for example, y
            // 100, scrollY 50 and child top 120 give childY 30.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
