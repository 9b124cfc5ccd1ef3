/*
 * Helpers shared by the bridge tests. start records every activity it launches so that
 * leaveEventBus can unregister it after each test. call builds one message, sendQueue replays the
 * two navigations the bridge script makes (the queue signal, then the return URL carrying the
 * URL-encoded queue), and the app's answer is read back from the last evaluated script by
 * messageIn. pageLoaded must run before any check that expects a send to reach the page at once.
 */
package com.torridex.ddop_buyer.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.activity.WebViewActivity;

import org.junit.After;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the page's part for the bridge tests: the page's JavaScript does not run under Robolectric,
 * so a test hands the bridge the navigations that the bridge script makes and reads the scripts that
 * the bridge sends back into the page.
 */
abstract class WebTest extends AppTest {
    /**
     * The script the app evaluates to ask the page for its queue; call treats it still being last
     * as "the app sent no answer".
     */
    static final String FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    /**
     * Start of every script that carries a message into the page; messageIn strips it and the
     * trailing ");".
     */
    static final String TO_PAGE = "WebViewJavascriptBridge._handleMessageFromNative(";

    /**
     * Every activity started by this test, so that leaveEventBus can find them.
     */
    private final List<Activity> started = new ArrayList<Activity>();

    /** Starts the screen as the user gets it (created, started, resumed and shown). */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and becoming visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        started.add(activity);
        return activity;
    }

    /**
     * The screens of a test are never destroyed (a WebViewActivity would end the process), so that
     * later tests don't get their events, they leave the app's event bus here.
     */
    @After
    public void leaveEventBus() {
        for (Activity activity : started) {
            // Only screens that registered are unregistered.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    /** Opens the in-app web page at url with title, as the app's screens open it. */
    WebViewActivity open(String url, String title) {
        return start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url).putExtra(WebViewActivity.EXTRA_TITLE, title));
    }

    static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    /** The page has loaded: the bridge puts its script into it. */
    static void pageLoaded(WebView webView) {
        client(webView).onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The page calls the app's handler name with data (a string of JSON, or null) and callback
     * cb_1; answers the message the app then sends into the page, or null if it sends none.
     */
    static JSONObject call(WebView webView, String name, String data) throws Exception {
        // The callback id is fixed at cb_1; a handler that answers sends its response into the
        // page, and call returns that message.
        JSONObject message = new JSONObject().put("handlerName", name).put("callbackId", "cb_1");
        if (data != null) {
            // data goes in as a string holding JSON, not as a nested object, so handlers receive
            // the JSON text as the page sends it.
            message.put("data", data);
        }
        sendQueue(webView, new JSONArray().put(message).toString());
        String last = shadowOf(webView).getLastEvaluatedJavascript();
        return FETCH_QUEUE.equals(last) ? null : messageIn(last);
    }

    /** The page hands over its queue of messages, as its script does. */
    static void sendQueue(WebView webView, String queue) throws Exception {
        // First navigation: the app must intercept it and answer by evaluating FETCH_QUEUE.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"));
        assertEquals(FETCH_QUEUE, shadowOf(webView).getLastEvaluatedJavascript());
        // Second navigation: carries the queue URL-encoded, so a queue such as
        // [{"handlerName":"getToken","callbackId":"cb_1"}] reaches the bridge intact.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
    }

    /** The message in a script that the app sent into the page. */
    static JSONObject messageIn(String script) throws Exception {
        assertTrue(script, script.startsWith(TO_PAGE) && script.endsWith(");"));
        // The script's argument is a JavaScript string literal holding the message JSON; wrapping
        // it in [] and reading element 0 undoes the escaping, so
        // _handleMessageFromNative("{\"a\":1}"); yields {"a":1}.
        String literal = script.substring(TO_PAGE.length(), script.length() - 2);
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    /** The app has sent text from its reply box to the page (getMsgFromNative, no answer wanted). */
    static void assertSentToPage(WebView webView, String text) throws Exception {
        JSONObject message = lastMessage(webView);
        assertEquals("getMsgFromNative", message.getString("handlerName"));
        // data is JSON text whose contOut field holds the sent text.
        assertEquals(text, new JSONObject(message.getString("data")).getString("contOut"));
        // No callbackId: the app wants no answer from the page.
        assertFalse(message.has("callbackId"));
    }

    /** The last message that the app sent into the page. */
    static JSONObject lastMessage(WebView webView) throws Exception {
        return messageIn(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
