/*
 * Stacks its first two children as full-size pages placed by one offset, which layout subtracts
 * from each page's top. Interception waits for a vertical move past touch slop and starts a drag
 * only when nothing under the finger on the current page can scroll further that way. The drag
 * then moves offset directly. On release, settleTo animates to one page and calls onDragNext when
 * page 2 is entered. While the animation runs, touches pass through and onLayout leaves offset
 * alone.
 */
package com.torridex.ddop_buyer.widget.verticalslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的容器：第一个子view是第一页，第二个子view是第二页，各占满整个容器。
 * 第一页滚动到底部后继续上拉进入第二页，第二页在顶部时继续下拉回到第一页。
 */
public class DragLayout extends ViewGroup {

    /**
     * 进入第二页时的回调
     */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private static final int SETTLE_DURATION = 250;

    private ShowNextPageNotifier nextPageListener;
    /**
     * 当前页：1 第一页，2 第二页
     */
    private int index = 1;
    /**
     * 内容向上移动的距离：0 显示第一页，等于高度时显示第二页
     */
    private int offset;
    private final int touchSlop;
    private float downX, downY;
    /**
     * Offset when the drag began; each move adds the finger's travel since downY to it.
     */
    private int dragStartOffset;
    private boolean dragging;
    /**
     * Non-null only while settling; layout and interception use it as the flag for an animation in
     * progress.
     */
    private ValueAnimator settleAnimator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    /**
     * 切换到指定页：1 第一页，2 第二页
     */
    public void setIndex(int index) {
        // Any value other than 2 means page 1, so 0 or 3 also go to the first page.
        settleTo(index == 2 ? 2 : 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child gets exactly the container's size; children after the second are measured
        // but never laid out.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Outside a drag or animation, offset snaps to the current page, so a new height still
        // shows page 2 fully.
        if (!dragging && settleAnimator == null) {
            offset = index == 2 ? height : 0;
        }
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            // Page i sits i heights down, shifted up by offset; for example, height 1000 and
            // offset 400 put page 1 at −400 and page 2 at 600.
            int top = i * height - offset;
            child.layout(0, top, r - l, top + height);
        }
    }

    /**
     * 第二页可以下拉回到第一页，外层(如SlideBottomPanel)据此不拦截这次下拉
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            // True whenever offset is above 0, which includes mid-drag and mid-animation as well
            // as page 2.
            return offset > 0;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages, or while settling, it never intercepts, so children get every
        // event.
        if (getChildCount() < 2 || settleAnimator != null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset for each gesture so a new touch doesn't carry over an old drag.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly vertical move past slop counts; for example, slop 16 with dy −30
                // and dx 10 qualifies.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    View page = getChildAt(index - 1);
                    // The touch point is shifted into the page's own coordinates, which canScroll
                    // expects.
                    float x = ev.getX() - page.getLeft();
                    float y = ev.getY() - page.getTop();
                    // On page 1 with the finger moving up, a drag starts only if the page allows
                    // it and nothing under the finger can scroll further down.
                    if (index == 1 && dy < 0 && canGoNextPage(page)
                            && !canScroll(page, 1, x, y)) {
                        startDrag(ev);
                    } else if (index == 2 && dy > 0 && !canScroll(page, -1, x, y)) {
                        startDrag(ev);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int height = getHeight();
                // downY was reset in startDrag, so offset begins at dragStartOffset and grows as
                // the finger moves up; it is then clamped to 0..height.
                offset = dragStartOffset - (int) (ev.getY() - downY);
                if (offset < 0) {
                    offset = 0;
                } else if (offset > height) {
                    offset = height;
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // 拖动超过五分之一的高度即换页
                int threshold = getHeight() / 5;
                // On page 1, offset is the distance dragged up; on page 2, height − offset is the
                // distance dragged down. With height 1000 the threshold is 200, so releasing page
                // 1 at offset 250 goes to page 2, and at 150 it returns.
                if (index == 1) {
                    settleTo(offset > threshold ? 2 : 1);
                } else {
                    settleTo(getHeight() - offset > threshold ? 1 : 2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Distance is measured from where the drag is recognised, so the page doesn't jump by the
        // slop distance.
        downY = ev.getY();
        dragStartOffset = offset;
        // Ancestors stop intercepting for the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void settleTo(final int targetIndex) {
        if (settleAnimator != null) {
            // Cancelling runs the old animator's end listener, which clears the field before the
            // new one is assigned.
            settleAnimator.cancel();
        }
        int target = targetIndex == 2 ? getHeight() : 0;
        // This is computed before index changes, so onDragNext fires only for a move from page 1
        // to page 2, not when settling back onto page 2.
        final boolean enteringNext = targetIndex == 2 && index != 2;
        index = targetIndex;
        // There is no animation if offset is already at the target or the view has no height yet;
        // the direct jump still notifies.
        if (target == offset || getHeight() == 0) {
            offset = target;
            requestLayout();
            if (enteringNext && nextPageListener != null) {
                nextPageListener.onDragNext();
            }
            return;
        }
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onLayout keeps this per-frame value because settleAnimator is still non-null.
                offset = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before requestLayout so the next layout snaps offset exactly to the
                // final page.
                settleAnimator = null;
                requestLayout();
                if (enteringNext && nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        });
        settleAnimator.start();
    }

    /**
     * 第一页中CustScrollView的设置决定能否进入第二页，没有CustScrollView时允许
     */
    private static boolean canGoNextPage(View view) {
        // A CustScrollView's own flag decides, without looking inside it.
        if (view instanceof CustScrollView) {
            return ((CustScrollView) view).canGoNextPage();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Depth-first over visible children: any visible CustScrollView that forbids it
                // blocks the move, however deeply it is nested.
                if (child.getVisibility() == VISIBLE && !canGoNextPage(child)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 触点(x, y)(view自身坐标)下是否有可以朝direction滚动的view
     */
    static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // The view itself is checked first, then its children.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked last to first, because later children are drawn over earlier
            // ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The point is mapped into the child by adding the parent's scroll and subtracting
                // the child's position and translation; x 50 with scrollX 0 and left 20 gives 30.
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                // Only a child that contains the point is searched, so scrollable views elsewhere
                // don't block the drag.
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
