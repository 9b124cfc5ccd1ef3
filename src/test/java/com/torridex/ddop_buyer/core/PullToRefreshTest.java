/*
 * Inflates fragment_replenish_listview into a bare Activity, fills its ListView with 30 rows and
 * attaches handlers that only count refreshes and load-more calls. Gestures are simulated by
 * dispatching MotionEvents to the frame. The main looper is advanced after every action, so
 * animations and posted work finish before anything is asserted. Header and footer state are read
 * as the first TextView text found under those views.
 */
package com.torridex.ddop_buyer.core;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list screens' pull to refresh and load more (PtrClassicFrameLayout around a ListView, as in
 * fragment_replenish_listview): what a drag, a release and reaching the end of the list start.
 */
public class PullToRefreshTest extends AppTest {
    private PtrClassicFrameLayout frame;
    private ListView list;
    private ArrayAdapter<String> rows;
    private int refreshes;
    private int loads;

    @Before
    public void showAList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_replenish_listview);
        // Taken as the content view's first child, which is the inflated layout's root.
        frame = (PtrClassicFrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list = (ListView) activity.findViewById(R.id.listView);
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add("row " + i);
        }
        rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        // Only onRefreshBegin is overridden, to count; whether a pull may start is left to
        // PtrDefaultHandler, which the scrolled-list case below exercises.
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        frame.setLoadMoreHandler(() -> loads++);
        list.setAdapter(rows);
        settle();
    }

    @Test
    public void aLongPullAtTheTopRefreshesOnceAndAShortOneOrAScrolledListDoesNot() {
        // Twenty pixels is not enough to start a refresh, so the count stays at 0 and the header
        // keeps its pull text.
        drag(20);
        assertEquals(0, refreshes);
        assertEquals("下拉刷新", headerTitle());

        drag(300);
        assertEquals(1, refreshes);
        assertTrue(frame.isRefreshing());
        assertEquals("正在刷新...", headerTitle());
        // Neither autoRefresh nor a second long pull starts another refresh while one is running;
        // the count stays at 1.
        frame.autoRefresh(true);
        drag(300);
        assertEquals(1, refreshes);

        frame.refreshComplete();
        assertEquals("刷新完成", headerTitle());
        // Advances past the completion delay, so the header returns to its idle text and the list
        // sits back at the top.
        settle();
        assertFalse(frame.isRefreshing());
        assertEquals("下拉刷新", headerTitle());
        assertEquals(0, list.getTop());

        // Scrolled down, the drag moves the list, not the header.
        list.setSelection(10);
        settle();
        drag(300);
        assertEquals(1, refreshes);

        list.setSelection(0);
        settle();
        // A disabled frame ignores the pull; once re-enabled, autoRefresh starts a refresh with no
        // touch at all.
        frame.setEnabled(false);
        drag(300);
        assertEquals(1, refreshes);
        frame.setEnabled(true);
        frame.autoRefresh(true);
        assertEquals(2, refreshes);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilTheLoadEndsAndStopsWhenNothingIsLeft() {
        // Load more is off until enabled, and enabling it only shows the footer text without
        // starting a load.
        frame.setLoadMoreEnable(true);
        settle();
        assertEquals(0, loads);
        assertEquals("点击加载更多", footerText());

        scrollToEnd();
        assertEquals(1, loads);
        assertEquals("正在加载...", footerText());
        // Leaving the end and reaching it again while a load is running does not start a second
        // load.
        list.setSelection(5);
        settle();
        scrollToEnd();
        assertEquals(1, loads);

        for (int i = 31; i <= 40; i++) {
            rows.add("row " + i);
        }
        // With true, more may follow, so the next arrival at the end loads again; with false
        // (below), the footer shows its no-more text and neither scrolling nor tapping loads.
        frame.loadMoreComplete(true);
        assertEquals("点击加载更多", footerText());
        scrollToEnd();
        assertEquals(2, loads);

        frame.loadMoreComplete(false);
        assertEquals("没有更多数据了", footerText());
        list.setSelection(5);
        settle();
        scrollToEnd();
        footer().performClick();
        assertEquals(2, loads);

        // A new first page (a pull) turns loading more on again; the row can be tapped too.
        frame.setLoadMoreEnable(true);
        footer().performClick();
        assertEquals(3, loads);
    }

    /** To the last row (the load-more row under it cannot be selected). */
    private void scrollToEnd() {
        // getCount includes the footer row, so count - 2 is the last data row: with 30 rows the
        // count is 31 and the selection is 29.
        list.setSelection(list.getCount() - 2);
        settle();
    }

    private void settle() {
        // Runs the main looper's tasks that fall due within two simulated seconds, which is enough
        // here for the header and footer to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger put on the list near its top and moved down by dy pixels in steps, then lifted. */
    private void drag(int dy) {
        // All events share the down time; each move is 10 pixels further and 10 ms later, so
        // drag(300) sends 30 moves before the UP at y + dy.
        long down = SystemClock.uptimeMillis();
        float x = 100;
        float y = 40;
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 10; moved <= dy; moved += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(down, down + moved, MotionEvent.ACTION_MOVE, x, y + moved, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down + dy + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    private String headerTitle() {
        // The first child that is not the list is taken as the header.
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child != list) {
                return firstText(child);
            }
        }
        return null;
    }

    /** The load-more row under the list's rows. */
    private View footer() {
        // Built by the adapter for the last position with no view to reuse; with load more on,
        // that position is the load-more row.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private String footerText() {
        return firstText(footer());
    }

    /**
     * Depth-first in child order: returns the first TextView's text, or null when the view holds
     * none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
