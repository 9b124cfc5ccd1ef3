/*
 * Exercises WebViewActivity, opened either from the owner tab of the main screen or directly
 * through open. The tests check the loaded URL and script setting, the progress bar driven by
 * onProgressChanged, openNewPage resolving a relative URL against the current page, the error
 * layer with its reload and loading dialog, the reply box with its emoji panel, drafts kept per
 * reply, and back stepping through history. Page content is checked with fetch, which reads the
 * live URL over HTTP.
 */
package com.torridex.ddop_buyer.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An in-app web page (WebViewActivity): title, loading, error layer with reload, and the
 * reply box with its emoji panel.
 */
public class WebViewActivityTest extends WebTest {
    /**
     * The URL that the owner tab's fl_update entry opens.
     */
    static final String PRIVILEGES = "http://portal.h5.example/buyer/privileges.html?from=app";

    /**
     * Shared with TopicPicturesTest through a static import.
     */
    static BridgeWebView webView(Activity activity) {
        return (BridgeWebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void pagesOpenFromTheOwnerTabWithTheirTitleAndLoadingBar() throws Exception {
        loginAsSeedBuyer();
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_owner).performClick();
        // Runs the work posted by the tab click, so the fragment tagged "owner" has its view
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View owner = main.getSupportFragmentManager().findFragmentByTag("owner").getView();
        shadowOf(main).clearNextStartedActivities();
        owner.findViewById(R.id.fl_update).performClick();
        // Built from the intent the main screen recorded, so the page reads exactly the extras the
        // app put in.
        WebViewActivity page = start(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        BridgeWebView webView = webView(page);
        assertEquals(PRIVILEGES, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(fetch(PRIVILEGES).contains("会员等级越高"));

        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress_bar);
        // At 50 the bar shows 50; at 100 it is hidden.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(50, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // a page opens the next one with its title
        pageLoaded(webView);
        // A relative targetUrl is resolved against the current page's directory:
        // "levelRules.html?from=app" under .../buyer/privileges.html becomes
        // .../buyer/levelRules.html?from=app.
        call(webView, "openNewPage", "{\"targetUrl\":\"levelRules.html?from=app\",\"targetTitle\":\"等级规则\"}");
        WebViewActivity rules = start(WebViewActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("等级规则", rules.findTitleHeaderBar().getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, rules.findViewById(R.id.title_header_bar).getVisibility());
        assertEquals("http://portal.h5.example/buyer/levelRules.html?from=app", shadowOf(webView(rules)).getLastLoadedUrl());

        owner.findViewById(R.id.fl_favorite).performClick();
        // The favorites page is started for a result and loads with defaultIndex=0; it hides the
        // title bar and shows no loading bar even at 50.
        WebViewActivity favorites = start(WebViewActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        String collected = "http://portal.h5.example/buyer/goodsOfCollected.html?from=app&defaultIndex=0";
        assertEquals(collected, shadowOf(webView(favorites)).getLastLoadedUrl());
        assertTrue(fetch(collected).contains("收藏的商品"));
        assertEquals(View.GONE, favorites.findViewById(R.id.title_header_bar).getVisibility());
        shadowOf(webView(favorites)).getWebChromeClient().onProgressChanged(webView(favorites), 50);
        assertFalse("a favorites page shows no loading bar", favorites.findViewById(R.id.progress_bar).isShown());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayerUntilAReloadSucceeds() {
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        client(webView).onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PRIVILEGES);
        TextView reload = (TextView) page.findViewById(R.id.tv_reload);
        assertEquals("加载失败，点击重新加载", reload.getText().toString());
        assertTrue(reload.isShown());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue("no reload yet: the error stays", reload.isShown());

        // from now on a load runs its callbacks: progress up to 100, then the page finishes
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        reload.performClick();
        // The reload click shows a loading dialog, which the successful load then dismisses.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PRIVILEGES, shadowOf(webView).getLastLoadedUrl());
        // The bridge script evaluated on page finish contains _fetchQueue, which proves
        // onPageFinished ran again.
        assertTrue("the page loaded again", shadowOf(webView).getLastEvaluatedJavascript().contains("_fetchQueue"));
        assertFalse(reload.isShown());
        assertFalse(loading.isShowing());
    }

    @Test
    public void theReplyBoxSendsTextAndFacesToThePage() throws Exception {
        WebViewActivity page = open("http://portal.h5.example/buyer/zone/default.html?from=app", "叮咚圈");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        assertNull(call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}"));
        EditText input = (EditText) page.findViewById(R.id.input_view);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_view).getVisibility());
        assertEquals("回复 小李", input.getHint().toString());

        // iv_motion shows the face panel, the parent of the face ViewPager.
        page.findViewById(R.id.iv_motion).performClick();
        ViewPager faces = (ViewPager) page.findViewById(R.id.face_viewpager);
        View panel = (View) faces.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Two pages of faces, each with one dot in face_dots_container.
        assertEquals(2, faces.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.face_dots_container)).getChildCount());
        GridView grid = (GridView) faces.getAdapter().instantiateItem(faces, 0);
        // Each page has 24 cells; cell 23 is the delete key used below.
        assertEquals(24, grid.getAdapter().getCount());
        // A face is inserted as its text token, here #[face/png/f_static_000.png]#, with one
        // ImageSpan drawing it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("#[face/png/f_static_000.png]#", input.getText().toString());
        assertEquals(1, ((Spanned) input.getText()).getSpans(0, input.length(), ImageSpan.class).length);
        View delete = grid.getAdapter().getView(23, null, grid);
        // Delete removes the whole token, not one character, so the box is empty again.
        grid.performItemClick(delete, 23, 23);
        assertEquals("", input.getText().toString());
        input.setText("ab");
        input.setSelection(2);
        // The face goes in at the cursor: with "ab" and the selection at 2, face 5 gives
        // "ab#[face/png/f_static_005.png]#".
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertEquals("ab#[face/png/f_static_005.png]#", input.getText().toString());
        grid.performItemClick(delete, 23, 23);
        // The first delete removed the token, this one the "b", leaving "a".
        grid.performItemClick(delete, 23, 23);
        assertEquals("a", input.getText().toString());

        input.setText("你好 \"朋友\"");
        page.findViewById(R.id.tv_send).performClick();
        // Quotes survive the trip through the script literal and reach the page as typed.
        assertSentToPage(webView, "你好 \"朋友\"");
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_view).getVisibility());
        // Sending closes the reply box but leaves the face panel's visibility as it was.
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void draftsAreKeptPerReplyAndBlankTextIsNotSent() throws Exception {
        WebViewActivity page = open("http://portal.h5.example/buyer/zone/default.html?from=app", "叮咚圈");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        EditText input = (EditText) page.findViewById(R.id.input_view);
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        input.setText("abc");
        call(webView, "addTopicReply", "{\"replyId\":\"R2002\",\"replyName\":\"阿梅\"}");
        assertEquals("", input.getText().toString());
        assertEquals("回复 阿梅", input.getHint().toString());
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        assertEquals("abc", input.getText().toString());

        page.findViewById(R.id.tv_send).performClick();
        assertSentToPage(webView, "abc");
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        // A sent reply leaves no draft for its replyId.
        assertEquals("a sent reply leaves no draft", "", input.getText().toString());
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("a tap on the page closes the box", View.GONE, page.findViewById(R.id.ll_view).getVisibility());

        call(webView, "addTopicInfo", "{\"id\":\"Z1001\"}");
        assertEquals("说点什么吧", input.getHint().toString());
        input.setText("   ");
        // The marker must still be last after the click, proving the blank text was not sent.
        webView.evaluateJavascript("/* before */", null);
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("/* before */", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.GONE, page.findViewById(R.id.ll_view).getVisibility());
    }

    @Test
    public void backStepsThroughThePageHistoryThenCloses() {
        // A null title still opens the page.
        WebViewActivity page = open(PRIVILEGES, null);
        BridgeWebView webView = webView(page);
        // While the web view can go back, back calls goBack once and keeps the screen; once it
        // can't, back finishes the screen.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * Requires status 200, reads the whole body, then decodes it as UTF-8, so a multibyte
     * character split across two reads stays whole.
     */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
