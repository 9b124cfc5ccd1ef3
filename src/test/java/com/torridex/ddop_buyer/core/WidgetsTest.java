/*
 * Exercises two shared UI pieces under Robolectric. NormalDialog and NormalOnlyOneButtonDialog are
 * checked through the text actually visible in their windows. LIBBaseAdapter is checked through a
 * small RowAdapter that records every convert call. The find helpers walk a view tree depth-first
 * for the first TextView with exactly the given text, so the assertions rest on rendered text
 * rather than view ids. The adapter test depends on the adapter remembering which row view shows
 * which item, which decides between redrawing one row and notifying observers.
 */
package com.torridex.ddop_buyer.core;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.LIBBaseEntity;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;
import com.torridex.ddop_buyer.widget.dialog.NormalOnlyOneButtonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared dialog every confirmation goes through, and the base of the app's list adapters. */
public class WidgetsTest extends AppTest {

    @Test
    public void aDialogButtonRunsItsListenerOrElseCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        NormalDialog dialog = new NormalDialog(activity);
        dialog.content("确定要删除该地址吗？").btnText("否", "是");
        // Only the right button gets a listener: clicking it runs the listener and leaves the
        // dialog open, while the left button, with none, closes it.
        dialog.setOnBtnRightClickL(() -> clicks.add("是"));
        dialog.show(R.style.myDialogAnim);
        // Idling runs any show-time work posted to the main looper before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // No title is set here, so this text is the dialog's default.
        assertTrue(shown(dialog, "温馨提示"));
        assertTrue(shown(dialog, "确定要删除该地址吗？"));
        find(dialog, "是").performClick();
        assertEquals(Arrays.asList("是"), clicks);
        assertTrue(dialog.isShowing());
        // Changed while shown: at once.
        dialog.showTitle(false).btnNum(0);
        assertFalse(shown(dialog, "温馨提示"));
        assertFalse(shown(dialog, "是"));
        find(dialog, "否").performClick();
        assertFalse(dialog.isShowing());

        // A notice has only its confirm button; a question keeps both.
        NormalOnlyOneButtonDialog notice = new NormalOnlyOneButtonDialog(activity, "2");
        notice.content("申请已提交").btnText("取消", "知道了");
        notice.show();
        assertFalse(shown(notice, "取消"));
        find(notice, "知道了").performClick();
        assertFalse(notice.isShowing());
        NormalOnlyOneButtonDialog question = new NormalOnlyOneButtonDialog(activity, "3");
        question.content("确定吗？");
        question.show();
        assertTrue(shown(question, "取消"));
        assertTrue(shown(question, "确定"));
    }

    /** A row of a list: a shop's heading or one of its sizes. */
    static class Row extends LIBBaseEntity {
        /**
         * Chooses both the layout and the text view a row uses, so a heading and a size row never
         * share a recycled view.
         */
        final boolean heading;
        String text;

        Row(boolean heading, String text) {
            this.heading = heading;
            this.text = text;
        }
    }

    static class RowAdapter extends LIBBaseAdapter<Row> {
        /**
         * Every convert call as "position text"; the test clears it before each step it measures.
         */
        final List<String> converted = new ArrayList<>();

        RowAdapter(List<Row> rows) {
            super(rows);
        }

        @Override
        public int getLayoutId(Row item, int position, int viewType) {
            return item.heading ? R.layout.merchant_message_adapter_itme_layout : R.layout.order_size_item_layout;
        }

        @Override
        public void convert(ViewHolder holder, Row item, int position, int viewType) {
            converted.add(position + " " + item.text);
            // The size layout's root is itself the tv_size TextView, which is why the test casts
            // the returned row view straight to TextView.
            holder.setText(item.heading ? R.id.tv_merchant_name : R.id.tv_size, item.text);
        }
    }

    @Test
    public void anAdapterReusesARowOfTheSameLayoutAndRedrawsOnlyTheRowOfAChangedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup parent = new FrameLayout(activity);
        Row shop = new Row(true, "简约男装工作室");
        Row small = new Row(false, "S");
        Row medium = new Row(false, "M");
        Row other = new Row(true, "精品配饰店");
        RowAdapter adapter = new RowAdapter(new ArrayList<>(Arrays.asList(shop, small, medium, other)));
        // A one-element array lets the anonymous observer increment a count the test can read.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        // Position 1 with no convertView inflates a new size row.
        View first = adapter.getView(1, null, parent);
        assertEquals("S", ((TextView) first).getText().toString());
        // Same layout at position 2: the passed view is returned and rebound, so it now shows M.
        assertSame(first, adapter.getView(2, first, parent));
        assertEquals("M", ((TextView) first).getText().toString());
        // Position 3 is a heading with a different layout, so the size-row view is not reused.
        View heading = adapter.getView(3, first, parent);
        assertNotSame(first, heading);
        assertEquals("精品配饰店", ((TextView) heading.findViewById(R.id.tv_merchant_name)).getText().toString());

        // medium is shown by the row view "first": only that row is drawn again.
        adapter.converted.clear();
        medium.text = "M(2)";
        // The view still bound to medium is found, and convert runs only for its position 2, with
        // no observer notified.
        adapter.refreshItem(medium);
        assertEquals(Arrays.asList("2 M(2)"), adapter.converted);
        assertEquals("M(2)", ((TextView) first).getText().toString());
        assertEquals(0, changes[0]);
        // Once that view shows another row, the whole list is redrawn instead.
        adapter.getView(1, first, parent);
        adapter.converted.clear();
        medium.text = "M(3)";
        adapter.refreshItem(medium);
        assertEquals(1, changes[0]);
        assertTrue(adapter.converted.isEmpty());
        assertEquals("S", ((TextView) first).getText().toString());

        // With no-recycle set, even a convertView of the same layout is ignored and a new view is
        // inflated.
        adapter.setNoRecycleFlag(true);
        assertNotSame(first, adapter.getView(2, first, parent));
        // A null list notifies once more and leaves the adapter empty, so the count becomes 0
        // rather than an exception being thrown.
        adapter.setData(null);
        assertEquals(2, changes[0]);
        assertEquals(0, adapter.getCount());
    }

    private static boolean shown(Dialog dialog, String text) {
        View view = find(dialog, text);
        // isShown also needs every ancestor to be visible, so text inside a hidden container
        // counts as not shown.
        return view != null && view.isShown();
    }

    private static TextView find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Returns the first exact match in depth-first order, or null when none is found.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
