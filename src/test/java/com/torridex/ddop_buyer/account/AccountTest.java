/*
 * Shared base for the account tests: before each test it resets the app's cache, user,
 * first-install flag and database, then gives subclasses helpers that drive screens under
 * Robolectric as a user would. Every activity built through start is recorded in started, so
 * destroyFinished can end those that have finished before the next screen comes up, and
 * destroyScreens ends the rest in reverse order after the test. Helpers read the server's store
 * (member, rows, smsCode) to check what the app sent, and seed it (registeredMember,
 * fillLocalAreas) before a flow begins. waitForStart and follow chain screens: the first waits for
 * the intent a screen fired, the second builds the activity it names.
 */
package com.torridex.ddop_buyer.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.activity.register.RegisterInputInviteCodeActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;
import com.zennoro.districtpicker.AreaInfoBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertEquals;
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
        // Drops values an earlier test left in the cache, such as registertokenId and phone, which
        // the screens read to decide where a session stands.
        ACache.get(app).clear();
        // With no user bean the app starts each test logged out.
        app.setUserBean(null);
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", false);
        // The database manager is a singleton holding the previous test's database.
        DatabaseManager.getInstance(app).clearAll();
    }

    protected ACache cache() {
        return ACache.get(app);
    }

    /**
     * Controllers in the order their screens were started; destroyScreens walks it from the end so
     * the latest screen goes first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts a screen as the system does: one that finishes while it is created (a launcher that
     * forwards) is destroyed without being shown, and screens that have finished are destroyed
     * before the next one comes up.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Runs before the new screen is built, so a screen that finished after starting this one
        // is already destroyed when it appears.
        destroyFinished();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        started.add(controller);
        // Checked straight after create: a screen that forwards and finishes in onCreate is
        // destroyed at once and never resumed. Its controller stays in started, but the
        // isDestroyed checks keep it from being destroyed twice.
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        // Returns the activity even when it was destroyed, so a caller can still read the intent
        // it started.
        return controller.get();
    }

    private void destroyFinished() {
        for (ActivityController<?> controller : started) {
            // Only screens that finished and are not yet destroyed; each is paused and stopped
            // before being destroyed, the order the system uses.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The screens of this test go away, as the system ends them: the app's singletons (the event
     * bus, the activity stack) must not hand the next test's events to them.
     */
    @After
    public void destroyScreens() {
        destroyFinished();
        // Newest first, so a screen is ended before the one beneath it.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Builds the activity that the screen has just started, as the system would. */
    protected <T extends Activity> T follow(Intent started, Class<T> type) {
        // Fails at once when the screen started nothing, instead of building an activity from a
        // null intent.
        assertNotNull("nothing was started", started);
        // Compares class names, so the failure shows which screen was actually started.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return start(type, started);
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected Intent waitForStart(String what, Activity from) {
        // A one-element array lets the lambda keep the intent it took from the queue.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result must be kept rather
        // than read a second time.
        waitUntil(what, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Chooses "net shop" on an application form. Before the platform list has come, that choice
     * only asks for it again, so the user picks the other kind and net shop once more.
     */
    protected static void chooseNetShop(Activity form) {
        waitUntil("the platforms", () -> {
            // Choosing real shop first makes the following net-shop click a change of choice each
            // time the condition is tried.
            click(form, R.id.rb_realshop);
            click(form, R.id.rb_netshop);
            // True only once the platform row is shown, which happens when the platform list has
            // arrived.
            return form.findViewById(R.id.rl_netshop_type).getVisibility() == View.VISIBLE;
        });
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        // Looks only at the latest toast, so a different toast shown after the awaited one makes
        // the wait miss it.
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    protected PopupWindow latestPopup() {
        // The latest popup from the whole application, not from one screen; callers take the one
        // their last click opened.
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * The click is made on the view that holds the right-hand title text, not on the text itself.
     */
    protected static void clickTitleRight(BaseActivity activity) {
        ((View) activity.findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
    }

    /**
     * The latest dialog shown over this screen. Screens that earlier tests left behind still hear
     * the event bus and may show dialogs of their own.
     */
    protected static Dialog latestDialog(Activity activity) {
        // Dialogs in the order they were shown, so the loop goes from the newest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            // A dialog's context may wrap the activity in one or more ContextWrappers; base
            // contexts are unwrapped until the activity or a plain context is reached.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                return shown.get(i);
            }
        }
        // Null when no dialog belongs to this screen.
        return null;
    }

    /** Clicks the button labelled so in the latest dialog. */
    protected static void clickDialogButton(String label) {
        // Unlike latestDialog, this takes the newest dialog of any screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; isShown
        // skips hidden views that carry the same label.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first visible match wins.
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
        // The object is the store's own row: tests change it to set up the server and read it to
        // see the server's changes.
        return server.store.find("members", "memberNo", memberNo);
    }

    /** The last code the stand-in has "sent" to this phone for this use, as the phone shows it. */
    protected String smsCode(String phone, String type) {
        String code = null;
        // Scans every code for the phone and keeps the last of the given type, so a resent code
        // wins; null when none was sent.
        for (JsonObject sms : rows("smsCodes", "phone", phone)) {
            if (type.equals(sms.get("type").getAsString())) {
                code = sms.get("code").getAsString();
            }
        }
        return code;
    }

    /** Waits until the app says it has had a code sent to this phone, and returns the code. */
    protected String waitForCode(String phone, String type) {
        // Needs both a stored code and a toast naming the phone, so the code is not read before
        // the app has reported sending it.
        waitUntil("the code sent to " + phone, () -> smsCode(phone, type) != null && toast() != null
                && toast().contains("验证码已发送至") && toast().contains(phone));
        return smsCode(phone, type);
    }

    /** An account just registered with this phone and the password abc123, with no address yet. */
    protected JsonObject registeredMember(String memberNo, String phone) {
        // Copies the seeded M0001 so that row stays as it was; the new member inherits every field
        // not set below.
        JsonObject member = member("M0001").deepCopy();
        member.addProperty("memberNo", memberNo);
        member.addProperty("memberAccount", phone);
        member.addProperty("mobilePhone", phone);
        // Stored as the MD5 of abc123, the password logInToInviteCode and the other logins type.
        member.addProperty("passwd", EncryptUtil.md5("abc123", "utf-8"));
        member.addProperty("status", "1");
        member.addProperty("loginFlag", "0");
        member.addProperty("joinType", "");
        member.addProperty("memberName", "");
        // Appended to the members table, where member(memberNo) then finds it.
        server.store.table("members").add(member);
        return member;
    }

    /** Logs in on the form and follows to the invite code screen. */
    protected RegisterInputInviteCodeActivity logInToInviteCode(String phone) {
        LoginActivity login = start(LoginActivity.class);
        LoginTest.logIn(login, phone, "abc123");
        // Logging in with this account leads to the invite code screen.
        return follow(waitForStart("invite code screen", login), RegisterInputInviteCodeActivity.class);
    }

    /** The device's area table, as the main screen of an earlier session left it. */
    protected static void fillLocalAreas(Store store) {
        List<AreaInfoBean> areas = new ArrayList<>();
        // Each area row is parsed through its JSON text into an AreaInfoBean.
        for (JsonElement area : store.table("areas")) {
            areas.add(GsonUtil.fromJson(area.toString(), AreaInfoBean.class));
        }
        SqlLiteDownloadProvider provider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
        // Existing areas are deleted first, so calling this again leaves no duplicates.
        provider.deleteAllAreas();
        provider.insertAreas(areas);
    }

    /** A small real JPEG, as the photo picker hands back. */
    protected String photo(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Writes a 40×30 RGB image as JPEG, so the app decodes a real file rather than an empty
        // one.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** Taps an add-photo image, chooses 从相册选择 and answers the picker with the photo. */
    protected void pickPhoto(Activity form, int imageId, String path) {
        // The field being typed in has the focus, as on a device (the popup hangs from it).
        View field = form.findViewById(R.id.et_idcard);
        // Both are set so getCurrentFocus returns the field.
        field.requestFocus();
        shadowOf(form).setCurrentFocus(field);
        click(form, imageId);
        // The album choice in the popup starts the picker for a result.
        latestPopup().getContentView().findViewById(R.id.rl_selectPicture).performClick();
        // The picker's for-result intent is kept, since receiveResult must be given that same
        // intent.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Takes the picker's start out of the queue that getNextStartedActivity reads, so a later
        // waitForStart returns only screens started after it.
        shadowOf(form).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        // The picker's answer: RESULT_OK with the path in SELECTED_PHOTOS.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    protected static String content(Activity activity, int id) {
        // The view at id is a row whose second child holds the value, e.g. "等待审核" in the
        // apply_state row.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    protected List<JsonObject> rows(String table, String field, String value) {
        // Every row whose field equals value, in the order the rows were added; tests index into
        // this list by that order.
        return server.store.where(table, field, value);
    }
}
