package com.torridex.ddop_buyer.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests share: a fresh session (empty cache, guide seen, no remembered phones)
 * and the moves of a user on a screen.
 */
public abstract class AccountTest extends AppTest {
    protected ZJSJApplication app;

    @Before
    public void freshSession() {
        app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        ACache.get(app).clear();
        app.setUserBean(null);
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", false);
        // The database manager is a singleton holding the previous test's database.
        DatabaseManager.getInstance(app).clearAll();
    }

    protected ACache cache() {
        return ACache.get(app);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Builds the activity that the screen has just started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent started, Class<T> type) {
        assertNotNull("nothing was started", started);
        org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
        return start(type, started);
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected Intent waitForStart(String what, Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil(what, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    protected android.widget.PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    protected static void clickTitleRight(BaseActivity activity) {
        ((View) activity.findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
    }

    /** Clicks the button labelled so in the latest dialog. */
    protected static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    protected JsonObject member(String memberNo) {
        return server.store.find("members", "memberNo", memberNo);
    }

    /** The last code the stand-in has "sent" to this phone for this use, as the phone shows it. */
    protected String smsCode(String phone, String type) {
        String code = null;
        for (JsonObject sms : rows("smsCodes", "phone", phone)) {
            if (type.equals(sms.get("type").getAsString())) {
                code = sms.get("code").getAsString();
            }
        }
        return code;
    }

    protected List<JsonObject> rows(String table, String field, String value) {
        return server.store.where(table, field, value);
    }
}
