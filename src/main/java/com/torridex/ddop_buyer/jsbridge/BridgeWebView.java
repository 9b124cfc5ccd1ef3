/*
 * The bridge keeps three pieces of state: the handlers by name, the pending answer callbacks by
 * id, and the messages waiting for the first page load. callHandler stores a callback under a
 * fresh id, and handleQueue removes it when the page answers. startupMessages stays non-null until
 * the first page has finished loading and is null from then on. init installs its own
 * WebViewClient, so a client set later replaces this one and stops the bridge from seeing its
 * URLs.
 */
package com.torridex.ddop_buyer.jsbridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torridex.ddop_buyer.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView whose pages talk to the app through a message queue (the script in the asset
 * {@link #SCRIPT_ASSET}, put into every page once it has loaded).
 * <p>
 * Page to app: the page's WebViewJavascriptBridge.callHandler(name, data, callback) queues
 * {handlerName, data, callbackId} and navigates a hidden frame to {@link #URL_QUEUE}; the app then
 * runs WebViewJavascriptBridge._fetchQueue(), which hands over the queue, as a URL-encoded JSON
 * array, by navigating the frame to {@link #URL_RETURN_QUEUE}. Each message goes to the handler
 * registered under its name (to the default handler if none is), and the handler's answer goes back
 * to the page as {responseId: callbackId, responseData} through
 * WebViewJavascriptBridge._handleMessageFromNative(json).
 * <p>
 * App to page: {@link #callHandler} sends {handlerName, data[, callbackId]} the same way; the
 * page's answer comes back in the queue as {responseId, responseData}. Messages sent before the
 * first page has loaded wait until it has.
 */
public class BridgeWebView extends WebView {

    /**
     * handleBridgeUrl tests URL_RETURN_QUEUE before URL_QUEUE; both start with SCHEME.
     */
    public static final String SCRIPT_ASSET = "WebViewJavascriptBridge.js";
    public static final String SCHEME = "yy://";
    public static final String URL_QUEUE = "yy://__QUEUE_MESSAGE__/";
    public static final String URL_RETURN_QUEUE = "yy://return/_fetchQueue/";
    static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    /**
     * %s receives a quoted JSON string, so the page gets the message as one string argument and
     * parses it itself.
     */
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /**
     * Told when a page fails to load.
     */
    public interface OnReceivedErrorListener {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * An entry is removed when its answer arrives; a call that is never answered leaves its entry
     * here.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private OnReceivedErrorListener onReceivedErrorListener;
    /**
     * Being null marks that the first page has loaded, after which messages go out at once.
     */
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    /**
     * The counter combined with the current time in milliseconds gives ids such as JAVA_CB_3_
     * followed by the time, which stay distinct within one view.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        this.onReceivedErrorListener = listener;
    }

    /**
     * Calls the handler that the page registered under handlerName; the page's answer goes to
     * responseCallback (may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                // The id is only made when an answer is wanted, so without a callback the page
                // receives no callbackId.
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // JSONObject.quote escapes quotes and backslashes, so the JSON text stays one JavaScript
        // string literal.
        runScript(String.format(JS_HANDLE_MESSAGE, JSONObject.quote(message.toString())));
    }

    private void runScript(String script) {
        // evaluateJavascript exists from API 19; older versions run the script as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * Handles a navigation to a yy:// URL; false for any other URL.
     */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        if (url.startsWith(URL_RETURN_QUEUE)) {
            handleQueue(url.substring(URL_RETURN_QUEUE.length()));
        } else if (url.startsWith(URL_QUEUE)) {
            runScript(JS_FETCH_QUEUE);
        }
        return true;
    }

    /**
     * The messages that the page has queued: answers to the app's calls, and calls to the app's
     * handlers.
     */
    private void handleQueue(String encodedQueue) {
        JSONArray messages;
        try {
            // The queue comes URL-encoded in the URL; any failure to decode or parse it drops the
            // whole batch.
            messages = new JSONArray(URLDecoder.decode(encodedQueue, "UTF-8"));
        } catch (Exception e) {
            LogUtil.log("BridgeWebView", "bad message queue: " + encodedQueue);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = stringOf(message, "responseId");
            // A message with a responseId is an answer, not a call; removing the callback means
            // each answer is delivered only once, and answers with an unknown id are ignored.
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.onCallBack(stringOf(message, "responseData"));
                }
                continue;
            }
            final String callbackId = stringOf(message, "callbackId");
            CallBackFunction response;
            if (!TextUtils.isEmpty(callbackId)) {
                // The answer object captures callbackId, so the handler can answer later and from
                // any place that holds it.
                response = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        JSONObject answer = new JSONObject();
                        try {
                            answer.put("responseId", callbackId);
                            answer.put("responseData", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // the page that called has the bridge already
                        dispatchMessage(answer);
                    }
                };
            } else {
                response = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        // the page wants no answer
                    }
                };
            }
            String handlerName = stringOf(message, "handlerName");
            // A missing or unknown name falls back to the default handler.
            BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
            if (handler == null) {
                handler = defaultHandler;
            }
            // setDefaultHandler(null) leaves unnamed and unknown calls with no handler, and they
            // are then dropped.
            if (handler != null) {
                handler.handle(stringOf(message, "data"), response);
            }
        }
    }

    /**
     * A field as text: a string as it is, an object or array as JSON, null when absent or null.
     */
    private static String stringOf(JSONObject message, String key) {
        Object value = message.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Numbers and booleans become their text as well, so 5 becomes "5" and an object becomes
        // its JSON.
        return value.toString();
    }

    /**
     * Puts the bridge script into the page that has just loaded, then sends what waited for it.
     */
    void onPageLoaded() {
        try {
            // The script is run after every page load, since a newly loaded page starts without
            // it.
            runScript(readAsset(SCRIPT_ASSET));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (startupMessages != null) {
            // The list is set to null before sending, so any message queued during the sending
            // goes out directly.
            List<JSONObject> waiting = startupMessages;
            startupMessages = null;
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    private String readAsset(String name) throws IOException {
        InputStream in = getContext().getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reading stops when read returns -1 at the end of the asset; the bytes are decoded as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge URLs are consumed here; every other URL gets the default behaviour.
            return handleBridgeUrl(url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge is set up after the superclass has handled the page load.
            onPageLoaded();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The listener is optional; without it, a load error is only passed to the superclass.
            if (onReceivedErrorListener != null) {
                onReceivedErrorListener.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }
}
