/*
 * Base for the personal screen tests. start builds each activity through Robolectric up to resumed
 * and records its controller, close and comeBackTo drive those recorded controllers through
 * lifecycle steps, and destroyScreens tears down whatever is left after each test. The other
 * helpers read views by id, search a view tree for text or a labelled button, lay out and scroll a
 * RecyclerView so its rows exist, and wait for the phone's area data to match the server store.
 * Only screens started through start can be closed or brought back; both helpers ignore any other
 * screen.
 */
package com.torridex.ddop_buyer.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;
import com.torridex.ddop_buyer.utils.initProvinceUtils;

import domain.SystemPropertyEntity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal screens' tests: screens are started as the app starts them and destroyed after the
 * test, so that none of them still listens on the event bus in the next test.
 */
public abstract class PersonalTest extends AppTest {
    /**
     * Controllers in start order; closed screens stay listed, and destroyScreens skips them by
     * their destroyed flag.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        // Newest first, so a screen is torn down before the one that opened it.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            // Screens already closed through close were destroyed then and are left alone.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The areas held on the phone. */
    protected static int localAreas() {
        // Counts the area rows in the local download database.
        return SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance()).countAreas();
    }

    /** The version of the area data held on the phone. */
    protected static String localAreaVersion() {
        SystemPropertyEntity version = DatabaseManager.getInstance(ZJSJApplication.getInstance())
                .loadSystemProperty("area.data.version");
        // Null when the phone holds no row for the property.
        return version == null ? null : version.getPropValue();
    }

    /**
     * Brings the phone's area data up to the server's, as MainActivity does when it starts. A phone
     * that already holds a version is done once the app has compared it with the server's: the
     * data may be in step before the answer comes.
     */
    protected void syncAreas() {
        // Read before the refresh starts; a null or an empty version both count as not held.
        boolean held = localAreaVersion() != null && !localAreaVersion().isEmpty();
        // The log count before the refresh, so only a check that this refresh causes counts below.
        long compared = versionChecks();
        initProvinceUtils.refreshAreaData(ZJSJApplication.getInstance());
        int count = server.store.table("areas").size();
        String version = server.store.object("systemProperties").get("area.data.version").getAsString();
        // Done when the area count and version match the store, and, for a phone that already held
        // a version, once a new check is logged too, since matching data alone may predate the
        // answer: with 3 checks logged before, the wait needs 4.
        waitUntil("the area data", () -> localAreas() == count && version.equals(localAreaVersion())
                && (!held || versionChecks() > compared));
    }

    /** How often the app has logged the phone's area version, which it does on the server's answer. */
    private static long versionChecks() {
        // Counts the log entries with exactly this tag, whatever their message.
        return ShadowLog.getLogs().stream().filter(item -> "数据库中的省市区的版本==".equals(item.tag)).count();
    }

    /** Starts the screen with this intent (its class taken from the intent), as far as resumed. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that destroyScreens, close and comeBackTo can find it.
        started.add(controller);
        return controller.get();
    }

    /** Closes a screen started here, as the back key does. */
    protected void close(Activity screen) {
        // The controller stays in started after this; destroyScreens then skips it as destroyed.
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                screen.finish();
                controller.pause().stop().destroy();
            }
        }
    }

    /** The user leaves a screen for another one and comes back to it. */
    protected void comeBackTo(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                // Pause, stop, restart and resume, the lifecycle of leaving a screen and coming
                // back to it.
                controller.pause().stop().restart().resume();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that this one started last, checked to be of the class expected. */
    protected static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // read only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the screen out at the display's size, as a frame on the device does. */
    protected static void layout(View view) {
        View root = view.getRootView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the root to the full display size before it is laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** The row at this position of the list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A scroll takes effect only on layout, so the list is laid out before its holder is asked
        // for.
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** How many rows of the list hold a view of this id (leaving out headers and footers). */
    protected static int rows(RecyclerView list, int id) {
        int count = 0;
        // A null adapter gives 0; each position is brought into view in turn, so rows off screen
        // are counted too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(id) != null) {
                count++;
            }
        }
        return count;
    }

    /** Clicks the latest dialog's button that shows this text. */
    protected static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searches the whole decor view, depth first, and clicks the first view whose text matches
        // exactly.
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    /** All the text the latest dialog shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return allText(dialog.getWindow().getDecorView());
    }

    /** All the text a view shows, one text a line. */
    protected static String allText(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels are collected; every text ends with a
            // newline, so a non-empty result ends with one.
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    private static View find(View view, String label) {
        // Only an exact match of the whole text counts; the first match in tree order is returned.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
