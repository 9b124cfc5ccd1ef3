/*
 * Hosts a JavaScript-bridge web page together with a native reply bar and emoji panel. onCreate
 * binds the views, builds the face pages and web settings, then loads inline HTML, an intent URL
 * or the unzipped local h5 bundle; only the last two register the JS handlers. The chrome client
 * and the error listener share the hasLoadError flag to drive the progress bar, the loading dialog
 * and the lazily inflated error view. Pages call startReply to open the input bar, sent text goes
 * back through the getMsgFromNative handler, and unsent text is kept per reply id in replyDrafts.
 */
package com.torridex.ddop_buyer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.FaceGVAdapter;
import com.torridex.ddop_buyer.adapter.FaceVPAdapter;
import com.torridex.ddop_buyer.base.AndroidBug5497Workaround;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.event.ReloadWebViewEvent;
import com.torridex.ddop_buyer.im.emoji.EmojiconEditText;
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
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.UnzipUtils;
import com.torridex.ddop_buyer.utils.WebViewManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives keyboard open/close callbacks from AndroidBug5497Workaround and load failures from
 * BridgeWebView, and acts as the click listener for send, emoji and reload.
 */
public class WebViewActivity extends BaseActivity implements AndroidBug5497Workaround.KeyboardState, BridgeWebView.OnReceivedErrorListener {

    /**
     * Intent extra keys read in onCreate. A non-empty EXTRA_HTML takes precedence over EXTRA_URL.
     * EXTRA_H5_FAVORITE hides the title bar on the non-HTML path and keeps the progress bar from
     * ever showing.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_H5_FAVORITE = "H5favorite";
    //选择话题
    public static final int REQUEST_SELECT_TOPIC = 1;
    public static final int REQUEST_TOPIC_REPLY = 2;
    /**
     * Result code that openPickedTopic acts on; REQUEST_SELECT_TOPIC is the request code that
     * onActivityResult routes there.
     */
    public static final int RESULT_TOPIC_PICKED = 11;
    protected static final int EXTRA_REQUEST_TOPIC = 10;

    @Bind(R.id.webview)
    BridgeWebView webView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.vs_load_error)
    ViewStub errorViewStub;
    /**
     * Null until the first load error inflates it from errorViewStub, then reused;
     * onProgressChanged checks for null before touching it.
     */
    View errorView;
    private View reloadButton;
    /**
     * 聊天表情容器
     */
    @Bind(R.id.chat_face_container)
    ViewStub chatFaceStub;
    /**
     * Read from the intent in onCreate. While true, ProgressChromeClient never shows or updates
     * the progress bar.
     */
    boolean isFavoriteMode = false;
    /**
     * Set by onReceivedError and cleared only when a reload finds an original URL. While it is
     * set, a load that reaches 100 leaves the error view on screen.
     */
    boolean hasLoadError;

    @Override
    protected Presenter createPresenter() {
        // Returns no presenter; the screen drives its views directly.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with WebViewManager so onDestroy can remove it again and check how many web
        // activities remain.
        WebViewManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_webview);

        // Binding must follow setContentView. initChatInput and initWebView both use the bound
        // fields, so they must come after it.
        ButterKnife.bind(this);
        eventBus.register(this);
        initChatInput();
        initWebView();

        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        isFavoriteMode = getIntent().getBooleanExtra(EXTRA_H5_FAVORITE, false);
        String html = getIntent().getStringExtra(EXTRA_HTML);
        // Inline HTML wins whenever it is non-empty. registerJsHandlers is not called in this
        // branch, so only the DefaultHandler set in initWebView is installed.
        if (!TextUtils.isEmpty(html)) {
            if (!TextUtils.isEmpty(title)) {
                showTitle(title);
            }
            webView.loadData(html, "text/html", "UTF-8");

        } else {
            if (isFavoriteMode) {
                findTitleHeaderBar().setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(title)) {
                    showTitle(title);
                }
                // Images load automatically on API 19 and up and are held back below it. The API
                // 11 guard exists because setLayerType was added in that level.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    webView.getSettings().setLoadsImagesAutomatically(false);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                webView.loadUrl(url);
            } else {
                // With neither HTML nor a URL, the page comes from the bundled h5 archive.
                loadLocalH5();
            }
            registerJsHandlers();
        }
        AndroidBug5497Workaround.assistActivity(this);
    }


    private void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitle2(title);
        }
    }

    /**
     * 解压本地 h5 包并加载其中的页面
     */
    private void loadLocalH5() {
        try {
            File zipfile = new File(Constants.APP_DIR, "h5.zip");
            File htmlDir = getApplicationContext().getDir("html", MODE_PRIVATE);
            if (zipfile.exists()) {
                UnzipUtils.unzipFile(getApplicationContext(), zipfile, htmlDir.getAbsolutePath());
            }
            // getDir creates the directory when it is missing, so this check normally passes even
            // if nothing was ever unzipped.
            if (htmlDir.exists()) {
                File allHtmlDir = new File(htmlDir, "buyer");
                File displayFile = new File(allHtmlDir, "index.html");
                webView.loadUrl(Uri.fromFile(displayFile).toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Face names must be loaded first, because getPageCount and createFacePage read faceNames. The
     * panel is inflated from its stub here, so facePanel is non-null for the rest of the
     * activity's life; the touch listener relies on that.
     */
    private void initChatInput() {
        loadFaceNames();
        if (facePanel == null) {
            facePanel = chatFaceStub.inflate();
        }
        facePager = (ViewPager) facePanel.findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());
        faceDotsContainer = (LinearLayout) facePanel.findViewById(R.id.face_dots_container);
        initFacePages();
        // Registers for keyboard callbacks so onKeyboardStateChanged can close the face panel when
        // the keyboard opens.
        AndroidBug5497Workaround.setKeyboardStateListener(WebViewActivity.this);
        //聊天输入框部分
        sendButton.setOnClickListener(this);
        motionButton.setOnClickListener(this);
        inputView.setOnClickListener(this);
        // Touching the page closes an open reply bar; see HideInputPanelTouchListener.
        webView.setOnTouchListener(new HideInputPanelTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        // Tears down the loading dialog and the WebView. It clears the static keyboard listener so
        // it no longer points at this activity, then deregisters from WebViewManager and the event
        // bus.
        super.onDestroy();
        UIUtils.dismissDialog(loadingDialog);
        if (webView != null) {
            webView.clearCache(true);
            webView.stopLoading();
            webView.destroy();
        }
        AndroidBug5497Workaround.setKeyboardStateListener(null);
        WebViewManager.getInstance();
        WebViewManager.removeActivity(WebViewActivity.this);
        if (WebViewManager.getInstance().getActivityCount() == 0) {
            System.exit(0);
        }
        eventBus.unregister(this);
    }

    private Dialog loadingDialog;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // DOM storage and JavaScript are enabled for the bridge pages. The app cache is off and
        // the cache mode follows normal HTTP rules. File access is required for the local h5
        // bundle.
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webViewSettings;
        webViewSettings = webView.getSettings();
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAppCacheEnabled(false);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webViewSettings.setAllowFileAccess(true);
        webView.setOnReceivedErrorListener(this);
        webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none is showing, so repeated calls from the page's
        // showLoading handler, reloads and events never stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, null);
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
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Handles send, emoji and reload clicks. The reload button is wired here only after
        // onReceivedError has inflated the error view.
        switch (v.getId()) {
            case R.id.tv_send:
                // sendMessage clears the field first, so the hideInputPanel call that follows
                // finds no text and stores no draft.
                sendMessage();
                hideInputPanel();
                break;
            case R.id.iv_motion:
                toggleFacePanel();
                break;
            case R.id.tv_reload:
                // The dialog shown here is dismissed by onProgressChanged when progress reaches
                // 100. hasLoadError is cleared only when there is an original URL; with none, the
                // dialog is shown and the error view stays.
                showLoading();
                String originalUrl = webView.getOriginalUrl();
                if (!TextUtils.isEmpty(originalUrl)) {
                    webView.loadUrl(originalUrl);
                    hasLoadError = false;
                }
                break;
        }
    }

    /**
     * Hides the keyboard before toggling so the keyboard and the face panel are not on screen
     * together. Any state other than GONE counts as shown and switches to GONE.
     */
    private void toggleFacePanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        if (facePanel.getVisibility() == View.GONE) {
            facePanel.setVisibility(View.VISIBLE);
        } else {
            facePanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onKeyboardStateChanged(boolean open) {
        if (open) {
            if (facePanel != null) {
                facePanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the dot row in step with the pager. All dots are deselected and the child at the
     * selected page index is selected. This relies on initFacePages adding exactly one dot per
     * page, in page order.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {//viewpager选中改变事件
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {//不需要显示所有的小圆点，只需要修改其背景图即可
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(arg0).setSelected(true);

        }
    }

    /**
     * 加载表情
     */
    private void initFacePages() {
        //初始化以显示的页面
        for (int i = 0; i < getPageCount(); i++) {
            // Each page gets one grid and one dot. The dot is 16 by 16 px with a 20 px right
            // margin, and the dot at child index i belongs to page i.
            facePages.add(createFacePage(i));
            ImageView dot = createDot(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.rightMargin = 20;
            faceDotsContainer.addView(dot, layoutParams);
        }
        FaceVPAdapter faceAdapter = new FaceVPAdapter(facePages);
        facePager.setAdapter(faceAdapter);

        // Selects the first dot up front, because ViewPager does not report the initial page
        // through onPageSelected. The null check covers an empty face list, which produces zero
        // pages.
        if (faceDotsContainer.getChildAt(0) != null) {
            faceDotsContainer.getChildAt(0).setSelected(true);
        }
    }


    /**
     * 聊天表情面板
     */
    View facePanel;
    /**
     * 表情页的小圆点容器
     */
    private LinearLayout faceDotsContainer;
    /**
     * 当前表情页
     */
    private ViewPager facePager;
    /**
     * 表情页界面
     */
    private List<View> facePages = new ArrayList<View>();
    /**
     * 表情数据填充器
     */
    private List<String> faceNames;
    /**
     * 表情列数
     */
    private int faceColumns = 6;
    /**
     * 表情行数
     */
    private int faceRows = 4;

    //chat face panel end

    private View createFacePage(int page) {//初始化每一个表情页面，其中包含23个表情和一个退格键
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.face_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // Page p takes faces from p*23 up to, but not including, the smaller of (p+1)*23 and the
        // list size. With 50 faces, page 2 takes indices 46 to 49, giving four faces plus the
        // delete key.
        subList
                .addAll(faceNames
                        .subList(
                                page
                                        * (faceColumns
                                        * faceRows - 1),
                                (faceColumns
                                        * faceRows - 1)
                                        * (page + 1) > faceNames
                                        .size() ? faceNames
                                        .size() : (faceColumns
                                        * faceRows - 1)
                                        * (page + 1)));
        // The delete entry goes last on every page, including a short final page.
        // FaceItemClickListener recognises it by this name.
        subList.add("emotion_del_normal.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, this);
        gv.setAdapter(mGvAdapter);
        gv.setNumColumns(faceColumns);
        gv.setOnItemClickListener(new FaceItemClickListener(this));

        // Returns the grid found inside the inflated layout, and that grid is what the pager
        // adapter shows.
        return gv;
    }

    /**
     * 供表情点击监听调用
     */
    static SpannableStringBuilder buildFaceSpanFor(WebViewActivity activity, String filename) {
        // These static routes let the static FaceItemClickListener reach the activity's private
        // span and insert methods.
        return activity.buildFaceSpan(filename);
    }

    /**
     * 供表情点击监听调用
     */
    static void insertTextInto(WebViewActivity activity, CharSequence text) {
        activity.insertText(text);
    }

    private SpannableStringBuilder buildFaceSpan(String filename) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Bitmap bitmap;
        try {
            // The inserted text is the tag #[filename]#, with an ImageSpan covering all of it. The
            // field therefore shows the picture, while getText().toString() returns the tag that
            // sendMessage sends. The text is appended before the asset is opened, so if the asset
            // cannot be read, the plain tag comes back without an image.
            String tempText = "#[" + filename + "]#";
            sb.append(tempText);
            bitmap = BitmapFactory.decodeStream(getAssets().open(filename));
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            sb.setSpan(imageSpan, sb.length() - tempText.length(),
                    sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    private void insertText(CharSequence text) {
        // Any selected range is removed first, and the text then goes in at the caret. For
        // example, with characters 2 to 5 selected, those three are deleted and the text is
        // inserted at 2.
        int start = Selection.getSelectionStart(inputView.getText());
        int end = Selection.getSelectionEnd(inputView.getText());
        if (start != end) {
            inputView.getText().replace(start, end, "");
        }
        int index = Selection.getSelectionEnd(inputView.getText());
        inputView.getText().insert(index, text);
    }

    final void deleteInputChar() {
        // Backspace for the face panel. A selected range is deleted as a whole. With a bare caret,
        // a complete face tag just before it is removed in one step; otherwise one character is
        // removed. Nothing happens on empty text or with the caret at 0.
        if (inputView.getText().length() != 0) {
            int end = Selection.getSelectionEnd(inputView.getText());
            int start = Selection.getSelectionStart(inputView
                    .getText());
            if (end > 0) {
                if (end == start) {
                    if (isFaceTagEndingAt(end)) {
                        // 删除整个表情符号
                        inputView.getText().delete(end
                                - "#[face/png/f_static_000.png]#".length(), end);
                    } else {
                        inputView.getText().delete(end - 1, end);
                    }
                } else {
                    inputView.getText().delete(start, end);
                }
            }
        }
    }

    private boolean isFaceTagEndingAt(int end) {
        // True only when the 29 characters ending at the caret match the tag pattern with three
        // digits. Text shorter than 29 characters before the caret cannot hold a tag and returns
        // false.
        boolean isFaceTag = false;
        String text = inputView.getText().toString()
                .substring(0, end);
        if (text.length() >= "#[face/png/f_static_000.png]#".length()) {
            String tag = text.substring(text.length() - "#[face/png/f_static_000.png]#".length(),
                    text.length());
            Pattern p = Pattern.compile("(\\#\\["
                    + "face/png/f_static_" + "\\d{3}" + ".png"
                    + "\\]\\#)");
            Matcher m = p.matcher(tag);
            isFaceTag = m.matches();
        }
        return isFaceTag;
    }


    private ImageView createDot(int page) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dot_image, null);
        view = view.findViewById(R.id.face_dot);
        // The dot's id is set to its page index.
        view.setId(page);
        return (ImageView) view;
    }

    private int getPageCount() {//计算页数，每页放 faceColumns * faceRows - 1 个表情
        int count = faceNames.size();

        // Ceiling of the face count divided by 23. For example, 46 faces give 2 pages, 47 give 3,
        // and none give 0.
        int pageCount = count
                % (faceColumns * faceRows - 1) == 0 ? count
                / (faceColumns * faceRows - 1) : count
                / (faceColumns * faceRows - 1) + 1;
        return pageCount;

    }

    private void loadFaceNames() {
        try {
            // The list is created before the asset listing, so a failed listing leaves it empty or
            // partial instead of null, and getPageCount can still run.
            faceNames = new ArrayList<String>();
            String[] files = getAssets().list("face/png");
            for (int i = 0; i < files.length; i++) {
                faceNames.add(files[i]);
            }
            // Drops the delete icon so it is not counted as a face; createFacePage adds it back at
            // the end of each page.
            faceNames.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessage() {
        // Trimmed text, including face tags, goes to the page's getMsgFromNative handler as JSON
        // of the form {"contOut": text}. The field is then cleared and the draft saved for the
        // current reply id is dropped, since that reply is now sent. Blank input sends nothing.
        String content = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("contOut", content);
                webView.callHandler("getMsgFromNative", jsonObject.toString(), null);
                inputView.setText(getString(R.string.empty));
                LogUtil.debug("remove", replyDrafts.remove(inputView.getTag()));
                inputView.setTag(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerJsHandlers() {
        // Maps each name the page can call to a native handler bound to this activity. The names
        // must match the ones the pages use, so renaming one breaks the page-side call.
        webView.registerHandler("getUserInfo", new GetUserInfoBridgeHandler(this));
        webView.registerHandler("closeWebView", new CloseWebViewBridgeHandler(this));
        webView.registerHandler("getToken", new GetTokenBridgeHandler(this));
        webView.registerHandler("getDefaultParams", new GetDefaultParamsHandler(this));
        webView.registerHandler("encodingParams", new EncodingParamsHandler(this));
        webView.registerHandler("getStatusBarHeight", new GetStatusBarHeightBridgeHandler(this));
        webView.registerHandler("dialog", new ShowToastHandler(this));
        webView.registerHandler("login", new LoginBridgeHandler(this));
        //跳转到单个商户详情界面
        webView.registerHandler("merchantsGoodsList", new GoToSingleMerchantDetailHandler(this));
        //跳转到商品详情
        webView.registerHandler("goodsDetails", new GoToGoodsDetailHandler(this));
        //交押金
        webView.registerHandler("recharge", new RechargeAdvancePaymentHandler(this));
        //打电话
        webView.registerHandler("phoneCalls", new PhoneCallHandler(this));
        //询问店铺
        webView.registerHandler("buyerToSellerConsult", new InquireOrderHandler(this));
        //显示loading
        webView.registerHandler("showLoading", new ShowLoadingHandler(this));
        //关闭loading
        webView.registerHandler("hideLoading", new HideLoadingHandler(this));
        //买家与商家聊天
        webView.registerHandler("buyerToSellerChat", new BuyerToSellerChatHandler(this));
        //话题区发帖
        webView.registerHandler("addTopicInfo", new AddTopicInfoHandler(this));
        //查看大图
        webView.registerHandler("showBigPic", new ShowBigPicHandler(this));
        //话题回复
        webView.registerHandler("addTopicReply", new AddTopicReplyHandler(this));
        //充值
        webView.registerHandler("prepaidRecharge", new PrepaidRechargeHandler(this));
        //打开另一个webView
        webView.registerHandler("openNewPage", new ToolbarControlHandler(this));
        //设置标题
        webView.registerHandler("setNavbarTitle", new SetToolbarTitleControlHandler(this));
        //重新加载webView
        webView.registerHandler("ReloadWebView", new ReloadWebViewHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 17 answered with result 13 passes that result to this activity's own caller and
        // closes it. Any other request code or result is ignored.
        switch (requestCode) {
            case REQUEST_SELECT_TOPIC:
                openPickedTopic(this, resultCode, data);
                break;
            case 17:
                if (resultCode == 13) {
                    setResult(13);
                    finish();
                }
                break;
        }
    }

    /**
     * Opens the detail page of the topic that the picture viewer answers with (查看详情), for
     * whichever activity hosts the page that showed the pictures.
     */
    public static void openPickedTopic(Activity activity, int resultCode, Intent data) {
        // Acts only on RESULT_TOPIC_PICKED with data and a non-empty topic type. Type "0" opens
        // zxDetail.html and type "1" opens cpDetail.html under WEB_BASE_URL. For example, id 42
        // with type "1" gives WEB_BASE_URL + /zone/cpDetail.html?from=app&id=42.
        if (resultCode == RESULT_TOPIC_PICKED) {
            if (data != null) {
                String id = data.getStringExtra("id");
                String topicType = data.getStringExtra("topicType");
                data.getStringExtra("from");
                if (!TextUtils.isEmpty(topicType)) {
                    String baseUrl = GetURL.WEB_BASE_URL;
                    String url = null;
                    if (TextUtils.equals("0", topicType)) {
                        url = baseUrl + "/zone/zxDetail.html?from=app&id=" + id;
                    } else if (TextUtils.equals("1", topicType)) {
                        url = baseUrl + "/zone/cpDetail.html?from=app&id=" + id;
                    }
                    AppManager.openUrlWithTitle(activity, url, "");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the activity only when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Sets the flag first so that the 100% progress that follows does not hide the error view.
        // The stub is inflated only once. Its touch listener consumes every touch so the page
        // behind cannot be used, and its reload button goes to onClick.
        hasLoadError = true;
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            errorView.setOnTouchListener(new SwallowTouchListener(this));
            reloadButton = errorView.findViewById(R.id.tv_reload);
            reloadButton.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
        LogUtil.debug(className, errorCode + description + failingUrl);
    }


    protected static final int MODE_NONE = 0;
    protected static final int MODE_ONE = 1;
    protected static final int MODE_TWO = 2;

    private static final int DEFAULT_LIMIT = 3;

    @Bind(R.id.input_view)
    EmojiconEditText inputView;
    @Bind(R.id.tv_send)
    TextView sendButton;
    @Bind(R.id.ll_view)
    LinearLayout inputViewContainer;
    @Bind(R.id.view)
    TextView placeholderView;
    @Bind(R.id.iv_motion)
    ImageView motionButton;

    public void startReply(final String name, String replyId) {
        // Opens the reply bar for one reply target. It saves any text typed for the previous reply
        // id, switches the tag to replyId, and restores that id's draft with the caret at its end,
        // or clears the field. For example, typing "hi" for reply A and then starting reply B
        // stores "hi" under A and shows B's draft.
        inputViewContainer.setVisibility(View.VISIBLE);
        if (facePanel != null) {
            facePanel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(name)) {
            inputView.setHint(getString(R.string.reply) + getString(R.string.blank) + name);
        } else {
            inputView.setHint(getString(R.string.no_reply_mention));
        }
        Object tag = inputView.getTag();
        if (tag != null) {
            String content = inputView.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                replyDrafts.put((String) tag, content);
            }
        }
        inputView.setTag(replyId);
        String drafts = replyDrafts.get(replyId);
        if (!TextUtils.isEmpty(drafts)) {
            inputView.setText(drafts);
            inputView.setSelection(drafts.length());
        } else {
            inputView.setText(getString(R.string.empty));
        }
        inputView.setHintTextColor(getResources().getColor(R.color.bottom_tab_color_unchecked));
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden, so this opens it for the newly
        // focused field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Unsent text per reply id, keyed by the id held in inputView's tag. startReply and
     * hideInputPanel fill it, and sendMessage removes the entry for the current id.
     */
    private HashMap<String, String> replyDrafts = new HashMap<>();

    public void hideInputPanel() {
        // Hides the bar and the keyboard. Non-empty text is saved under the current reply id, so a
        // later startReply with the same id restores it.
        inputViewContainer.setVisibility(View.GONE);
        String content = inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            Object tagContent = inputView.getTag();
            if (tagContent != null) {
                String replyId = (String) tagContent;
                replyDrafts.put(replyId, content);
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    public void onEventMainThread(ReloadWebViewEvent event) {
        if (event != null) {
            // Main-thread event-bus callback. It reloads only when this page's original URL
            // contains the event's URL, so other open web activities ignore the event.
            String originalUrl = webView.getOriginalUrl();
            if (originalUrl.contains(event.getUrl())) {
                showLoading();
                webView.loadUrl(originalUrl);
            }
        }
    }

    static class HideInputPanelTouchListener implements View.OnTouchListener
    {
        final WebViewActivity activity;

        HideInputPanelTouchListener(WebViewActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            int eventAction = event.getAction();
            // A touch-down on the page closes the face panel and the reply bar when the bar is
            // open. Returning false lets the WebView still receive the touch.
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    if (activity.inputViewContainer.getVisibility() == View.VISIBLE) {
                        activity.facePanel.setVisibility(View.GONE);
                        activity.inputViewContainer.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    static class ProgressChromeClient extends WebChromeClient{
        final WebViewActivity activity;

        ProgressChromeClient(WebViewActivity activity)
        {
            this.activity = activity;
        }


        @Override
        public boolean onShowFileChooser(WebView paramWebView, ValueCallback<Uri[]> paramValueCallback, WebChromeClient.FileChooserParams paramFileChooserParams)
        {
            return super.onShowFileChooser(paramWebView, paramValueCallback, paramFileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            LogUtil.debug(activity.className, progress + "activity_webview");
            // At 100, the progress bar and loading dialog go away, and the error view is hidden
            // only when no error has been flagged. Below 100, the bar is shown and updated unless
            // favorite mode is on.
            if (progress == 100) {
                activity.progressBar.setVisibility(View.GONE);
                if ((!activity.hasLoadError) && (activity.errorView != null) && (activity.errorView.getVisibility() == View.VISIBLE))
                    activity.errorView.setVisibility(View.GONE);
                activity.hideLoading();
            } else {
                if ((View.GONE == activity.progressBar.getVisibility()) && (!activity.isFavoriteMode)) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                if (!activity.isFavoriteMode)
                    activity.progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }

    static class FaceItemClickListener implements AdapterView.OnItemClickListener {
        final WebViewActivity activity;

        FaceItemClickListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The filename is read from the item's second child, which must be a TextView
                // inside a LinearLayout. Any cast or lookup failure is caught and printed, so a
                // click like that does nothing.
                String filename = ((TextView) ((LinearLayout) view)
                        .getChildAt(1)).getText().toString();
                if (!filename.contains("emotion_del_normal")) {
                    SpannableStringBuilder sb = WebViewActivity.buildFaceSpanFor(activity, filename);
                    WebViewActivity.insertTextInto(activity, sb);
                } else {
                    activity.deleteInputChar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class SwallowTouchListener implements View.OnTouchListener{
        final WebViewActivity activity;

        SwallowTouchListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
            // Consumes every touch, so the error overlay blocks the page underneath it.
            return true;
        }
    }
}
