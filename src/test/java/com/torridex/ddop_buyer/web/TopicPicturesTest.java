/*
 * Opens the circle page in a standalone WebViewActivity and checks the showBigPic round trip. The
 * page asks for the picture viewer; the test starts the real PhotoPagerActivity from the recorded
 * intent, clicks 查看详情, and hands the viewer's result back to the web screen, which must then start
 * a WebViewActivity for the topic's page. openTopicFromPicture does that round trip and returns
 * the page URL; shown and find locate views by their visible text.
 */
package com.torridex.ddop_buyer.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import me.iwf.photopicker.PhotoPagerActivity;

import static com.torridex.ddop_buyer.web.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic's pictures open in the picture viewer, whose "查看详情" opens the topic's page.
 */
public class TopicPicturesTest extends WebTest {
    /**
     * Prefix of the picture URLs; a topic id and index complete it, as in PIC + "z1001-2.png".
     * DingDongCircleTest uses it as well.
     */
    static final String PIC = "http://portal.shop.example/img/browse/zone-";

    @Test
    public void aTopicsPicturesOpenAndLeadToTheTopic() throws Exception {
        WebViewActivity circle = open(DingDongCircleTest.CIRCLE, "叮咚圈");
        BridgeWebView webView = webView(circle);
        pageLoaded(webView);

        // Two comma-separated URLs at position 1 give the viewer title "2/2"; topicType "0" leads
        // to the zxDetail page.
        String news = openTopicFromPicture(circle, "{\"imgUrls\":\"" + PIC + "z1001-1.png," + PIC + "z1001-2.png\","
                + "\"position\":1,\"from\":\"zone\",\"topicType\":\"0\",\"id\":\"Z1001\"}", "2/2", "Z1001", "0");
        assertEquals("http://portal.h5.example/buyer/zone/zxDetail.html?from=app&id=Z1001", news);
        assertTrue(WebViewActivityTest.fetch(news).contains("夏季新款T恤到货"));

        // A single URL at position 0 gives the title "1/1"; topicType "1" leads to the cpDetail
        // page.
        String post = openTopicFromPicture(circle, "{\"imgUrls\":\"" + PIC + "z1002-1.png\","
                + "\"position\":0,\"from\":\"zone\",\"topicType\":\"1\",\"id\":\"Z1002\"}", "1/1", "Z1002", "1");
        assertEquals("http://portal.h5.example/buyer/zone/cpDetail.html?from=app&id=Z1002", post);
        assertTrue(WebViewActivityTest.fetch(post).contains("拿货经验分享"));

        // the viewer left with back: no topic opens
        assertNull(call(webView, "showBigPic", "{\"imgUrls\":\"" + PIC + "z1002-1.png\",\"id\":\"Z1002\",\"topicType\":\"1\"}"));
        // After the cancelled result, the newest started intent is still the viewer's, so no topic
        // page was started.
        shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("the viewer was the last started", PhotoPagerActivity.class.getName(),
                shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        shadowOf(circle).clearNextStartedActivities();
        // An empty imgUrls only shows the "数据解析失败" toast; nothing starts, either for a result or
        // plainly.
        assertNull(call(webView, "showBigPic", "{\"imgUrls\":\"\"}"));
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(circle).getNextStartedActivityForResult());
        assertNull(shadowOf(circle).getNextStartedActivity());
    }

    /** The page shows a topic's pictures; the user opens the topic from them: the page url opened. */
    private String openTopicFromPicture(WebViewActivity circle, String data, String title, String id, String topicType)
            throws Exception {
        // showBigPic answers nothing, so call returns null; the viewer start is checked through
        // the recorded intent for result.
        assertNull(call(webView(circle), "showBigPic", data));
        ShadowActivity.IntentForResult viewer = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(1, viewer.requestCode);
        assertEquals(PhotoPagerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(id, viewer.intent.getStringExtra("id"));
        assertEquals("zone", viewer.intent.getStringExtra("from"));

        // The real viewer is built from the captured intent, so it reads exactly the extras the
        // web screen put in.
        PhotoPagerActivity pager = start(PhotoPagerActivity.class, viewer.intent);
        assertNotNull(shown(pager, title));
        shown(pager, "查看详情").performClick();
        // 查看详情 closes the viewer with RESULT_TOPIC and returns the topic's id, topicType and from
        // in the result intent.
        assertTrue(pager.isFinishing());
        assertEquals(PhotoPagerActivity.RESULT_TOPIC, shadowOf(pager).getResultCode());
        Intent result = shadowOf(pager).getResultIntent();
        assertEquals(Arrays.asList(id, topicType, "zone"), Arrays.asList(result.getStringExtra("id"),
                result.getStringExtra("topicType"), result.getStringExtra("from")));

        // Feeds that result back to the web screen as the answer to its request; the web screen
        // reacts by starting the topic page.
        shadowOf(circle).receiveResult(viewer.intent, PhotoPagerActivity.RESULT_TOPIC, result);
        Intent topic = shadowOf(circle).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), topic.getComponent().getClassName());
        // The topic page gets an empty title extra, unlike pages opened with a title.
        assertEquals("", topic.getStringExtra(WebViewActivity.EXTRA_TITLE));
        return topic.getStringExtra(WebViewActivity.EXTRA_URL);
    }

    /**
     * Searches the whole window from the decor view, so any view the screen shows can be found by
     * its text.
     */
    private static View shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order; returns the first TextView, subclasses included, whose
     * text equals text exactly, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
