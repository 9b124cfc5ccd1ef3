/*
 * Shows an HTML message from the intent in a full-screen WebView and keeps the user there,
 * ignoring back presses and hiding the header's left container, while a background thread checks
 * the server. Every 15 seconds that thread posts a version request to the UI thread. A success
 * reply stops the loop, shows a toast and finishes the activity; a failure leaves polling running.
 * The watch thread, the HTTP callbacks and onDestroy coordinate only through the stopped and
 * destroyed flags.
 */
package com.torridex.ddop_buyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torridex.ddop_buyer.api.APPVersionApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AppManager;

public class ServerInfoActivity extends BaseActivity implements HttpListener {

    /**
     * EXTRA_HTML carries page markup rather than an address, since onCreate passes it to loadData.
     */
    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    WebView webView;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        setContentView(webView);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_HTML);
        String title = intent.getStringExtra(EXTRA_TITLE);
        setupWebView();
        // Without HTML, nothing is loaded and the title is left unchanged; polling starts either
        // way.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(title)) {
                findTitleHeaderBar().setTitle(title);
            }
            webView.loadData(url, "text/html; charset=UTF-8", null);
        }
        startServerWatch();
        findTitleHeaderBar().getLeftViewContainer().setVisibility(View.INVISIBLE);
    }

    final void stopWatchAndFinish() {
        // cancelAllRequests is called on the shared HttpManager singleton, not on a request owned
        // by this page. AppManager then finishes activities by this class.
        HttpManager.getInstance().cancelAllRequests();
        stopped = true;
        AppManager.finishActivity(ServerInfoActivity.this.getClass());
    }

    Thread watchThread;

    private void startServerWatch() {
        watchThread = new WatchServerStateThread(this, "t-loopForWatchServerState");
        watchThread.start();
    }

    /**
     * Left empty so that the back key cannot leave this page; the code's own way out is
     * stopWatchAndFinish.
     */
    @Override
    public void onBackPressed() {
    }

    final void checkServerState() {
        // The timer runs on the watch thread, but the request is built and sent on the UI thread.
        runOnUiThread(new VersionCheckRunnable(this));
    }


    /**
     * Loop flag for the watch thread: true ends it after its current sleep, and onFailure sets it
     * back to false unless the page has been destroyed.
     */
    boolean stopped;

    /**
     * Set in onDestroy. Once it is true, onFailure no longer clears stopped, so a late failure
     * cannot restart polling after the page is gone.
     */
    private volatile boolean destroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        stopped = true;
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onSuccess(String statusCode, String result, int tag) {
        // The loop is stopped first, and then the toast and the finish are posted to the UI
        // thread.
        stopped = true;
        runOnUiThread(new ServiceRestoredRunnable(this));

    }

    @Override
    public void onFailure(String body, String error, int tag) {
        if (!destroyed) {
            stopped = false;
        }
    }

    static class WatchServerStateThread extends Thread {
        final ServerInfoActivity activity;

        WatchServerStateThread(ServerInfoActivity activity, String s) {
            super(s);
            this.activity = activity;
        }

        @Override
        public void run() {
            while (!activity.stopped) {
                try {
                    // 15000 ms is 15 s between checks, so the first request goes out only after
                    // the first sleep. An interrupt is printed, and the check still runs.
                    sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.checkServerState();
            }
        }
    }

    static class VersionCheckRunnable implements Runnable {
        final ServerInfoActivity activity;

        VersionCheckRunnable(ServerInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ZJSJRequestParams params = new ZJSJRequestParams();
            // Both parameters are sent as the string "2".
            params.put("userType", "2");
            params.put("systemType", "2");
            APPVersionApi task = new APPVersionApi(activity.activity, params, activity);
            HttpManager.getInstance().send(task);
        }
    }

    static class ServiceRestoredRunnable implements Runnable {
        final ServerInfoActivity activity;

        ServiceRestoredRunnable(ServerInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * Shows the toast first, then stopWatchAndFinish closes this page.
         */
        @Override
        public void run() {
            activity.showShortToast("服务可以正常使用");
            activity.stopWatchAndFinish();
        }
    }
}
