/*
 * Drives the DingDong circle tab inside MainActivity under Robolectric, with the test playing the
 * page through the WebTest bridge helpers. Every test first runs openCircleTab, which fills the
 * shared fields main, circle, webView and input, so no field may be read before it. The tests then
 * send bridge messages with call and check two things: the reply box over the main screen's bottom
 * bar opening and closing, and what the app evaluates back into the page, read with
 * assertSentToPage or the shadow's last script.
 */
package com.torridex.ddop_buyer.web;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.GlobalDialogActivity;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.fragment.DingDongCircleFragment;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.iwf.photopicker.PhotoPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DingDong circle tab of the main screen: its page, its reply box over the bottom bar,
 * and the bridge handlers it registers with the main screen as their host.
 */
public class DingDongCircleTest extends WebTest {
    /**
     * The URL the circle fragment must load; TopicPicturesTest opens it too, and fetch requests it
     * over HTTP, so it must answer with status 200.
     */
    static final String CIRCLE = "http://portal.h5.example/buyer/zone/default.html?from=app";

    /**
     * Set by openCircleTab and shared by the assertions of a test; null until it runs.
     */
    MainActivity main;
    View circle;
    BridgeWebView webView;
    EditText input;

    /**
     * Logs in as the seed buyer, starts the main screen, picks the circle tab and looks up the
     * views that the tests drive.
     */
    private void openCircleTab() {
        loginAsSeedBuyer();
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_dingdongcircle).performClick();
        // Idling the main looper runs the work posted by the tab click, so the fragment tagged
        // "ddcircle" exists and has a view before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        DingDongCircleFragment fragment = (DingDongCircleFragment) main.getSupportFragmentManager().findFragmentByTag("ddcircle");
        circle = fragment.getView();
        webView = (BridgeWebView) circle.findViewById(R.id.dingdongcircle_webview);
        input = (EditText) circle.findViewById(R.id.input_view);
    }

    @Test
    public void theCircleTabShowsTheCircleAndSendsRepliesToIt() throws Exception {
        openCircleTab();
        assertTrue(circle.isShown());
        assertEquals("叮咚圈", ((TextView) circle.findViewById(R.id.tv_title_bar_title)).getText().toString());
        // The shadow records loadUrl calls; the page itself never renders, so its content is
        // checked through fetch on the next line.
        assertEquals(CIRCLE, shadowOf(webView).getLastLoadedUrl());
        String page = WebViewActivityTest.fetch(CIRCLE);
        assertTrue(page.contains("夏季新款T恤到货") && page.contains("拿货经验分享"));
        // Injects the bridge script; after this a send goes into the page at once, while the last
        // test shows a send made earlier waiting for it.
        pageLoaded(webView);

        View replyBox = circle.findViewById(R.id.ll_view);
        View bottomBar = main.findViewById(R.id.fl_container);
        // call returns null when the last evaluated script is still the queue fetch, so
        // addTopicReply sends no answer to callback cb_1.
        assertNull(call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}"));
        assertEquals(View.VISIBLE, replyBox.getVisibility());
        assertEquals("回复 小李", input.getHint().toString());
        // While the reply box is open, the main screen's bottom bar (fl_container) is hidden; a
        // send or a tap on the page shows it again.
        assertEquals(View.GONE, bottomBar.getVisibility());
        input.setText("好的");
        circle.findViewById(R.id.tv_send).performClick();
        assertSentToPage(webView, "好的");
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, replyBox.getVisibility());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());

        // addTopicInfo opens the box for a comment on the topic itself, with the generic hint in
        // place of "回复 name".
        call(webView, "addTopicInfo", "{\"id\":\"Z1002\"}");
        assertEquals("说点什么吧", input.getHint().toString());
        assertEquals(View.GONE, bottomBar.getVisibility());
        // The text is trimmed before it is sent: "  早上好 " reaches the page as "早上好".
        input.setText("  早上好 ");
        circle.findViewById(R.id.tv_send).performClick();
        assertSentToPage(webView, "早上好");
    }

    @Test
    public void draftsAreKeptPerReplyAndBlankTextIsNotSent() throws Exception {
        openCircleTab();
        // Drafts are kept per replyId: the "abc" typed for R2001 disappears when R2002 opens and
        // comes back when R2001 opens again.
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        input.setText("abc");
        call(webView, "addTopicReply", "{\"replyId\":\"R2002\",\"replyName\":\"阿梅\"}");
        assertEquals("", input.getText().toString());
        assertEquals("回复 阿梅", input.getHint().toString());
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        assertEquals("abc", input.getText().toString());

        // A touch down anywhere on the web view closes the reply box.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("a tap on the page closes the box", View.GONE, circle.findViewById(R.id.ll_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_container).getVisibility());

        call(webView, "addTopicReply", "{\"replyId\":\"R2002\",\"replyName\":\"阿梅\"}");
        input.setText("   ");
        // A marker script is evaluated first, so finding it still last after the click proves that
        // the blank send evaluated nothing into the page.
        webView.evaluateJavascript("/* before */", null);
        circle.findViewById(R.id.tv_send).performClick();
        assertEquals("/* before */", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(View.GONE, circle.findViewById(R.id.ll_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_container).getVisibility());

        // a reply sent before the page has loaded waits for it
        call(webView, "addTopicReply", "{\"replyId\":\"R2001\",\"replyName\":\"小李\"}");
        // No pageLoaded ran in this test, so the click leaves the marker last; the R2001 draft
        // "abc" was never sent, so pageLoaded then delivers exactly that.
        webView.evaluateJavascript("/* before */", null);
        circle.findViewById(R.id.tv_send).performClick();
        assertEquals("/* before */", shadowOf(webView).getLastEvaluatedJavascript());
        pageLoaded(webView);
        assertSentToPage(webView, "abc");
    }

    @Test
    public void aFailedLoadShowsTheErrorLayerUntilAReloadSucceeds() {
        openCircleTab();
        // A load error shows the reload layer, and a progress of 100 does not hide it; only a load
        // that succeeds does.
        client(webView).onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", CIRCLE);
        TextView reload = (TextView) circle.findViewById(R.id.tv_reload);
        assertTrue(reload.isShown());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(reload.isShown());

        // From here on the shadow runs the client callbacks on each load, so the reload click
        // below reloads CIRCLE, the bridge script goes in again (it contains _fetchQueue), and
        // both the error layer and the progress bar go away.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        reload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CIRCLE, shadowOf(webView).getLastLoadedUrl());
        assertTrue("the page loaded again", shadowOf(webView).getLastEvaluatedJavascript().contains("_fetchQueue"));
        assertFalse(reload.isShown());
        assertEquals(View.GONE, circle.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theCirclesHandlersActForTheMainScreen() throws Exception {
        openCircleTab();
        pageLoaded(webView);
        // getToken answers through the callback; its responseData is itself a JSON string, so it
        // is parsed a second time to read tokenId.
        JSONObject token = call(webView, "getToken", null);
        assertEquals("T-SEED-M0001", new JSONObject(token.getString("responseData")).getString("tokenId"));

        // Clears the intents recorded so far, so the next started activity is the one that
        // goodsDetails starts.
        shadowOf(main).clearNextStartedActivities();
        call(webView, "goodsDetails", "{\"goodsNo\":\"G10011\"}");
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("G10011", goods.getStringExtra("goodsNo"));

        // showBigPic starts the picture viewer for a result with request code 1 and passes the
        // topic id through the extras.
        call(webView, "showBigPic", "{\"imgUrls\":\"" + TopicPicturesTest.PIC + "z1002-1.png\",\"position\":0,"
                + "\"from\":\"zone\",\"topicType\":\"1\",\"id\":\"Z1002\"}");
        ShadowActivity.IntentForResult viewer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, viewer.requestCode);
        assertEquals(PhotoPagerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals("Z1002", viewer.intent.getStringExtra("id"));
        // 查看详情 in the viewer opens the topic's page from here too.
        shadowOf(main).receiveResult(viewer.intent, PhotoPagerActivity.RESULT_TOPIC, new Intent()
                .putExtra("id", "Z1002").putExtra("topicType", "1").putExtra("from", "zone"));
        // topicType "1" leads to cpDetail.html with the topic id appended; TopicPicturesTest shows
        // topicType "0" leading to zxDetail.html.
        assertEquals("http://portal.h5.example/buyer/zone/cpDetail.html?from=app&id=Z1002",
                shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        shadowOf(main).clearNextStartedActivities();

        // The login handler starts GlobalDialogActivity with the int extra "intent" set to 1 and
        // leaves the main screen running.
        call(webView, "login", null);
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(1, relogin.getIntExtra("intent", 0));
        assertFalse(main.isFinishing());
    }
}
