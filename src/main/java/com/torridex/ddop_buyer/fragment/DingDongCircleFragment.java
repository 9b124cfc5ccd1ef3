/*
 * Shows the circle feed web page in a BridgeWebView and adds a native text box for writing replies
 * to it. onCreateView binds the views, sets up touch handling and web settings, loads the page and
 * registers the named bridge handlers the page can call. showReplyInput opens the reply box, and
 * send, back, or a tap on the web view close it through hideReplyInput. Sent text goes to the page
 * through the "getMsgFromNative" handler. Unsent text is kept per reply target in replyDrafts,
 * keyed by the input's tag. A load error inflates an error view whose reload button reloads the
 * original URL, and a later load that reaches 100 percent hides it again.
 */
package com.torridex.ddop_buyer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.base.AndroidBug5497Workaround;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;
import com.torridex.ddop_buyer.jsbridge.DefaultHandler;
import com.torridex.ddop_buyer.jsbridge.handler.AddTopicInfoHandler;
import com.torridex.ddop_buyer.jsbridge.handler.AddTopicReplyHandler;
import com.torridex.ddop_buyer.jsbridge.handler.BuyerToSellerChatHandler;
import com.torridex.ddop_buyer.jsbridge.handler.CloseWebViewBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.EncodingParamsHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GetDefaultParamsHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GetStatusBarHeightBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GetTokenBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GetUserInfoBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GoToGoodsDetailHandler;
import com.torridex.ddop_buyer.jsbridge.handler.GoToSingleMerchantDetailHandler;
import com.torridex.ddop_buyer.jsbridge.handler.HideLoadingHandler;
import com.torridex.ddop_buyer.jsbridge.handler.InquireOrderHandler;
import com.torridex.ddop_buyer.jsbridge.handler.LoginBridgeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.PhoneCallHandler;
import com.torridex.ddop_buyer.jsbridge.handler.PrepaidRechargeHandler;
import com.torridex.ddop_buyer.jsbridge.handler.RechargeAdvancePaymentHandler;
import com.torridex.ddop_buyer.jsbridge.handler.ReloadWebViewHandler;
import com.torridex.ddop_buyer.jsbridge.handler.SetToolbarTitleControlHandler;
import com.torridex.ddop_buyer.jsbridge.handler.ShowBigPicHandler;
import com.torridex.ddop_buyer.jsbridge.handler.ShowLoadingHandler;
import com.torridex.ddop_buyer.jsbridge.handler.ShowToastHandler;
import com.torridex.ddop_buyer.jsbridge.handler.ToolbarControlHandler;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;
import com.torridex.ddop_buyer.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets web load failures as the web view's error listener. Clicks from the send and reload buttons
 * arrive in onClick, because this fragment is passed as their click listener.
 */
public class DingDongCircleFragment extends BaseFragment implements
        BridgeWebView.OnReceivedErrorListener {
    @Bind(R.id.dingdongcircle_webview)
    BridgeWebView webView;
    @Bind(R.id.input_view)
    EditText inputView;
    @Bind(R.id.ll_view)
    LinearLayout inputViewContainer;
    @Bind(R.id.tv_send)
    TextView sendButton;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.vs_load_error)
    ViewStub errorViewStub;
    /**
     * Null until the first load error, then inflated once from errorViewStub and reused for every
     * later error.
     */
    View errorView;
    private Dialog loadingDialog;
    private View reloadButton;
    /**
     * Set on each load error and cleared only when a reload starts. If an error arrives during a
     * load that still reaches 100, the error view stays up; after a reload click the flag is
     * false, so reaching 100 hides it.
     */
    boolean errorShown;
    /**
     * Set in onDestroyView so progress callbacks arriving after unbind skip the progress bar,
     * whose field is null by then.
     */
    boolean destroyed;
    // unsent reply text, keyed by the tag of the reply target
    private HashMap<String, String> replyDrafts = new HashMap<>();

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dingdongcircle, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the send button is wired here; the reload button gets the same listener when the
        // error view is first inflated.
        sendButton.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is made only when none exists or the last one is no longer showing, so
        // repeated calls while one is up do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), null);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                sendMessage();
                // sendMessage has already cleared the text and the tag, so hideReplyInput finds
                // nothing to save as a draft.
                hideReplyInput();
                break;
            case R.id.tv_reload:
                showLoading();
                // If the original URL is empty, nothing loads and errorShown stays true.
                String url = webView.getOriginalUrl();
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                    // Clearing the flag lets onProgressChanged hide the error view once this
                    // reload reaches 100.
                    errorShown = false;
                }
                break;
        }
    }

    private void sendMessage() {
        // Trimmed first, so input of only spaces sends nothing and leaves the box as it is.
        String msg = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            JSONObject json = new JSONObject();
            try {
                // For input "  hi " the page receives {"contOut":"hi"}; no reply callback is
                // passed, so nothing comes back.
                json.put("contOut", msg);
                webView.callHandler("getMsgFromNative", json.toString(), null);
                inputView.setText(getString(R.string.empty));
                // Removes the draft kept for the current reply target so reopening it starts
                // empty; the removed value, or null, is logged.
                LogUtil.log("remove", replyDrafts.remove(inputView.getTag()));
                // Without a tag, later calls to showReplyInput or hideReplyInput store no text
                // under the old key.
                inputView.setTag(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before setupViews and initWebView, which use the bound fields.
        ButterKnife.bind(this, view);
        // Reset on each view creation because onDestroyView set it, and the fragment instance can
        // get a new view later.
        destroyed = false;
        AndroidBug5497Workaround.assistActivity(getActivity());
        setupViews();
        initWebView();
        String url = GetURL.WEB_BASE_URL + "/zone/default.html?from=app";
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!NetWorkUtil.isNetworkAvailable()) {  //断网
            onNoNetwork();
            return null;
        }
        // Handlers are registered on the web view bound in this call, so each new view gets its
        // own set.
        registerHandlers();
        return view;
    }

    private void setupViews() {
        setTitleText(R.string.dingdongcircle);
        View titleHeaderBar = getTitleHeaderBar();
        // The header bar consumes all touches so taps on it do not pass through to views beneath.
        titleHeaderBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });  // stop click through
        // On finger down anywhere in the page while the reply box is open, the box closes and the
        // bottom bar returns. Returning false lets the web view still handle the same touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (inputViewContainer.getVisibility() == View.VISIBLE) {
                            inputViewContainer.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).showBottomBar();
                            hideReplyInput();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Each string is the name the page uses to call native code, and some differ from the handler
     * class, for example "dialog" goes to ShowToastHandler. Each cast to MainActivity throws
     * ClassCastException if the fragment is hosted by another activity.
     */
    private void registerHandlers() {
        webView.registerHandler("getUserInfo", new GetUserInfoBridgeHandler((MainActivity) getActivity()));
        webView.registerHandler("closeWebView", new CloseWebViewBridgeHandler((MainActivity) getActivity()));
        webView.registerHandler("getToken", new GetTokenBridgeHandler((MainActivity) getActivity()));
        webView.registerHandler("getDefaultParams", new GetDefaultParamsHandler((MainActivity) getActivity()));
        webView.registerHandler("encodingParams", new EncodingParamsHandler((MainActivity) getActivity()));
        webView.registerHandler("getStatusBarHeight", new GetStatusBarHeightBridgeHandler((MainActivity) getActivity()));
        webView.registerHandler("dialog", new ShowToastHandler((MainActivity) getActivity()));
        webView.registerHandler("login", new LoginBridgeHandler((MainActivity) getActivity()));
        webView.registerHandler("merchantsGoodsList", new GoToSingleMerchantDetailHandler((MainActivity) getActivity()));
        webView.registerHandler("goodsDetails", new GoToGoodsDetailHandler((MainActivity) getActivity()));
        webView.registerHandler("recharge", new RechargeAdvancePaymentHandler((MainActivity) getActivity()));
        webView.registerHandler("phoneCalls", new PhoneCallHandler((MainActivity) getActivity()));
        webView.registerHandler("buyerToSellerConsult", new InquireOrderHandler((MainActivity) getActivity()));
        webView.registerHandler("showLoading", new ShowLoadingHandler((MainActivity) getActivity()));
        webView.registerHandler("hideLoading", new HideLoadingHandler((MainActivity) getActivity()));
        webView.registerHandler("buyerToSellerChat", new BuyerToSellerChatHandler((MainActivity) getActivity()));
        webView.registerHandler("addTopicInfo", new AddTopicInfoHandler((MainActivity) getActivity()));
        webView.registerHandler("showBigPic", new ShowBigPicHandler((MainActivity) getActivity()));
        webView.registerHandler("addTopicReply", new AddTopicReplyHandler((MainActivity) getActivity()));
        webView.registerHandler("prepaidRecharge", new PrepaidRechargeHandler((MainActivity) getActivity()));
        webView.registerHandler("openNewPage", new ToolbarControlHandler((MainActivity) getActivity()));
        webView.registerHandler("setNavbarTitle", new SetToolbarTitleControlHandler((MainActivity) getActivity()));
        webView.registerHandler("ReloadWebView", new ReloadWebViewHandler((MainActivity) getActivity()));
    }

    /**
     * Back closes the reply box first, then steps back in web history, and only at the first page
     * finishes the whole host activity.
     */
    public void handleBack() {
        if (inputViewContainer.getVisibility() == View.VISIBLE) {
            hideReplyInput();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    private void onNoNetwork() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Passing true also clears the disk cache, not just memory.
            webView.clearCache(true);
            webView.stopLoading();
        }
        // The flag is set before unbind nulls the fields, so a late progress callback checks it
        // and does not reach a null bar.
        destroyed = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        errorShown = true;
        if (errorView == null) {
            // A ViewStub can inflate only once, which is why the result is kept in errorView and
            // inflation is guarded by the null check.
            errorView = errorViewStub.inflate();
            // The error view swallows every touch so the failed page beneath cannot be tapped.
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                } //stop click too
            });
            reloadButton = errorView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
        LogUtil.log(className, errorCode + description + failingUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setDefaultHandler(new DefaultHandler());

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        // JavaScript must be on for the page to call the registered bridge handlers; the
        // SuppressLint above silences the lint warning for this call.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Routes load failures to onReceivedError in this fragment.
        webView.setOnReceivedErrorListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            // file upload callback
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // After onDestroyView the bound views are null, so only a log line is written.
                if (destroyed) {
                    LogUtil.log(className, "activity_webview is destroy");
                } else {
                    LogUtil.log(className, newProgress + "activity_webview");
                    // At 100 the bar hides, the error view hides unless an error came after the
                    // last reload, and any loading dialog is dismissed. Below 100 the bar
                    // reappears if it was gone and shows the value, e.g. 40.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        if (!errorShown && errorView != null
                                && errorView.getVisibility() == View.VISIBLE) {
                            errorView.setVisibility(View.GONE);
                        }
                        hideLoading();
                    } else {
                        if (View.GONE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }

        });
    }

    /**
     * Saves the text typed for the previous target under its tag before switching keys, then
     * restores any draft for draftKey. Example: type "ok" replying to A, then open B; "ok" is
     * stored under A and B starts empty. Reopening A restores "ok" with the cursor at the end. The
     * tag is cast to String, and this is where it is set.
     */
    public void showReplyInput(String draftKey, String replyTo) {
        inputViewContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(replyTo)) {
            // With a target name the hint is the reply label, a blank and the name; with none it
            // uses the no-mention text.
            inputView.setHint(getString(R.string.reply) + getString(R.string.blank) + replyTo);
        } else {
            inputView.setHint(getString(R.string.no_reply_mention));
        }
        Object tag = inputView.getTag();
        if (tag != null) {
            String prevDraft = inputView.getText().toString().trim();
            if (!TextUtils.isEmpty(prevDraft)) {
                replyDrafts.put((String) tag, prevDraft);
            }
        }
        inputView.setTag(draftKey);
        // A null draftKey is allowed: HashMap accepts a null key and returns null here, so the box
        // starts empty.
        String draft = replyDrafts.get(draftKey);
        if (!TextUtils.isEmpty(draft)) {
            inputView.setText(draft);
            inputView.setSelection(draft.length());
        } else {
            inputView.setText(getString(R.string.empty));
        }
        inputView.setHintTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        ((InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keeps the tag so that reopening the same key restores the saved text. Empty text stores
     * nothing, so any earlier draft for that key stays in the map.
     */
    public void hideReplyInput() {
        inputViewContainer.setVisibility(View.GONE);
        ((MainActivity) getActivity()).showBottomBar();
        String content = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            Object tag = inputView.getTag();
            if (tag != null) {
                String draftKey = (String) tag;
                replyDrafts.put(draftKey, content);
            }
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }
}
