/*
 * Checks start-up. The manifest's launcher activity must be LoginActivity and the crash handler
 * must be the default uncaught-exception handler. LoginActivity, built through Robolectric's
 * lifecycle, must show its login fields and links. describe walks the view tree depth first and
 * collects the visible text, which is printed and also searched for the title.
 */
package com.torridex.ddop_buyer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user opens the app: the application starts (with its crash handler) and the launcher shows
 * the login form. Also the README's "start the app" command, which prints what the screen shows.
 */
public class StartAppTest extends AppTest {
    @Test
    public void launcherShowsTheLoginForm() {
        ZJSJApplication app = (ZJSJApplication) RuntimeEnvironment.getApplication();
        // Set as loginAsSeedBuyer does, but here no user is saved.
        SharedPreferencesUtil.putBoolean2(app, "firstInstall", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first match is checked, so a second launcher activity in the manifest would go
        // unnoticed.
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and isShown can be true.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(login.getWindow().getDecorView(), screen);
        System.out.println("The launcher shows:\n" + screen);

        assertTrue(((EditText) login.findViewById(R.id.edit1)).isShown());
        assertTrue(((EditText) login.findViewById(R.id.edit2)).isShown());
        assertTrue(login.findViewById(R.id.login).isShown());
        assertTrue(login.findViewById(R.id.tv_register).isShown());
        assertTrue(login.findViewById(R.id.tv_forgetpassword).isShown());
        assertTrue(screen.toString().contains(app.getString(R.string.login_title)));
    }

    private static void describe(View view, StringBuilder out) {
        // isShown is false for any view under a hidden parent, so a hidden group is skipped with
        // its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text comes first, else the hint in parentheses, else nothing: an empty EditText with
            // hint "Phone" gives "EditText: (Phone)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        // Children are visited in child index order, so the lines come out in that order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
