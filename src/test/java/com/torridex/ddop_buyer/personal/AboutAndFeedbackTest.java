/*
 * Drives the about screen and the feedback screen through Robolectric and checks what they show
 * and where their clicks lead. The about test reads the version, hot line and introduction texts.
 * It then clicks the rule link, the guide link and the logo, checking the web page URL, the guide
 * intent's login flag and a toast holding the application's build tag. The feedback test opens the
 * call confirmation twice: cancelling must close the dialog and start nothing, and confirming must
 * start a call intent for the hot line.
 */
package com.torridex.ddop_buyer.personal;

import android.content.Intent;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.GuiderActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.personal.AboutUsActivity;
import com.torridex.ddop_buyer.activity.personal.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: about us, and feedback by the service hot line. */
public class AboutAndFeedbackTest extends PersonalTest {

    @Test
    public void aboutUsShowsTheAppAndOpensItsPages() {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("V3.0.4", text(about, R.id.tv_us_version));
        assertEquals("客服热线：0000-00000000", text(about, R.id.hot_line));
        assertEquals(about.getString(R.string.about_ddop_introduce), text(about, R.id.tv_us_introduce));

        about.findViewById(R.id.tv_us_rule).performClick();
        assertEquals("http://portal.h5.example/buyer/serviceRule.html?from=app",
                next(about, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
        about.findViewById(R.id.tv_us_guider).performClick();
        // The default of true makes this fail if the extra is missing, so it proves the guide is
        // started with the flag set to false, not merely without it.
        assertFalse(next(about, GuiderActivity.class).getBooleanExtra("isLogin", true));
        about.findViewById(R.id.iv_us_logo).performClick();
        assertEquals(ZJSJApplication.getInstance().getBuilderTag(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOffersToCallTheServiceLine() {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        assertEquals("客服热线：0000-00000000", text(feedback, R.id.tv_feedback_hot_line));

        feedback.findViewById(R.id.tv_feedback_call).performClick();
        assertTrue(dialogText().contains("确定拨打客服电话吗？"));
        clickDialogButton("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null here shows cancelling started no activity, so the intent read after the second
        // click can only come from confirming.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        feedback.findViewById(R.id.tv_feedback_call).performClick();
        clickDialogButton("确定");
        Intent call = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000000000000", call.getDataString());
    }
}
