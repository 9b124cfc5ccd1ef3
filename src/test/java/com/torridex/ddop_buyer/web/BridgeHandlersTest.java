/*
 * Drives the web screen's JavaScript bridge by feeding handler calls and message queues into a
 * BridgeWebView, then reading the replies or the native effects: cached session data, signed
 * parameters, started activities, dialogs, the title bar, reloads and the page closing itself.
 * Each test opens a page and marks it loaded. It then calls a named handler through call, which
 * returns the reply message or null. answer requires a reply for callback cb_1 and returns its
 * responseData. shown and find search a dialog's visible views for a text or button with an exact
 * label.
 */
package com.torridex.ddop_buyer.web;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.activity.pay.RechargeCenterActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.jsbridge.BridgeWebView;
import com.torridex.ddop_buyer.utils.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.torridex.ddop_buyer.web.WebViewActivityTest.PRIVILEGES;
import static com.torridex.ddop_buyer.web.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's requests to the app through the bridge, answered through their callbacks or
 * done as native actions (in a WebViewActivity).
 */
public class BridgeHandlersTest extends WebTest {

    @Test
    public void answersTheBuyersSessionAndTheAppsParameters() throws Exception {
        loginAsSeedBuyer();
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);

        // getToken answers a JSON object holding the cached tokenId; when logged out, the object
        // has no tokenId key at all.
        assertEquals("T-SEED-M0001", new JSONObject(answer(webView, "getToken", null)).getString("tokenId"));
        JSONObject user = new JSONObject(answer(webView, "getUserInfo", null));
        assertEquals("M0001", user.getString("memberNo"));
        assertEquals("小王", user.getString("nickName"));

        // The fixed fields are compared exactly; those that vary with the build, device or time
        // only have to be non-empty.
        JSONObject params = new JSONObject(answer(webView, "getDefaultParams", null));
        assertEquals("3", params.getString("deviceType"));
        assertEquals("123456", params.getString("appKey"));
        assertEquals("2", params.getString("appType"));
        assertEquals(ZJSJApplication.getInstance().getUuid(), params.getString("deviceSn"));
        for (String key : new String[]{"appVersion", "iosVersion", "versionNo", "timestamp", "screenType"}) {
            assertFalse(key, params.getString(key).isEmpty());
        }

        // The sign is the MD5 of the key=value pairs sorted by key and joined without separators,
        // then a fixed suffix; {"b":"2","a":1} gives a=1b=2, so numbers and strings are written
        // the same way.
        assertEquals(EncryptUtil.md5("a=1b=2SIGN_SECRET_PLACEHOLDER", "utf-8"),
                new JSONObject(answer(webView, "encodingParams", "{\"b\":\"2\",\"a\":1}")).getString("sign"));
        assertEquals(EncryptUtil.md5("goodsNo=G10011pageNo=1SIGN_SECRET_PLACEHOLDER", "utf-8"),
                new JSONObject(answer(webView, "encodingParams", "{\"pageNo\":1,\"goodsNo\":\"G10011\"}")).getString("sign"));
        // With null data, encodingParams sends no reply at all, whereas an unknown handler below
        // still replies, with an empty string.
        assertNull("no parameters, no answer", call(webView, "encodingParams", null));

        Resources res = page.getResources();
        // The expected height is the platform's status bar dimension converted from pixels to dp
        // and rounded, e.g. 63 px at density 2.625 gives 24; the positive check rules out a zero
        // dimension.
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        int height = new JSONObject(answer(webView, "getStatusBarHeight", null)).getInt("statusBarHeight");
        assertTrue(height > 0);
        assertEquals(Math.round(statusBar / res.getDisplayMetrics().density), height);

        assertEquals("an unknown name gets an empty answer", "", answer(webView, "noSuchHandler", "{\"x\":1}"));
        // A message without a callbackId gets no reply, so the last script run is still the queue
        // fetch; text that is not JSON is dropped the same way.
        sendQueue(webView, "[{\"handlerName\":\"getToken\"}]");
        assertEquals("no callback, no answer", FETCH_QUEUE, shadowOf(webView).getLastEvaluatedJavascript());
        sendQueue(webView, "not json");
        assertEquals(FETCH_QUEUE, shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void loggedOutThePageGetsNoTokenAndNoUser() throws Exception {
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        assertFalse(new JSONObject(answer(webView, "getToken", null)).has("tokenId"));
        // With no cached user, getUserInfo answers the text "null".
        assertEquals("null", answer(webView, "getUserInfo", null));
    }

    @Test
    public void opensGoodsShopsChatsCallsAndPagesForThePage() throws Exception {
        loginAsSeedBuyer();
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        ShadowActivity shadow = shadowOf(page);

        // Each goodsDetails call starts one commodity screen and replies nothing, so each pass of
        // the loop takes exactly one started intent.
        for (String goodsNo : new String[]{"G10011", "G10012"}) {
            assertNull(call(webView, "goodsDetails", "{\"goodsNo\":\"" + goodsNo + "\"}"));
            Intent goods = shadow.getNextStartedActivity();
            assertEquals(CommodityDetailActivity.class.getName(), goods.getComponent().getClassName());
            assertEquals(goodsNo, goods.getStringExtra("goodsNo"));
        }
        // two messages in one queue: both are done, in order
        sendQueue(webView, new JSONArray()
                .put(new JSONObject().put("handlerName", "goodsDetails").put("data", "{\"goodsNo\":\"G10013\"}"))
                .put(new JSONObject().put("handlerName", "merchantsGoodsList").put("data", "{\"merchantNo\":\"S1001\"}"))
                .toString());
        Intent shop = shadow.getNextStartedActivity(); // the last started comes first
        assertEquals(SingleMerchantDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1001", shop.getStringExtra("merchantNo"));
        assertEquals("G10013", shadow.getNextStartedActivity().getStringExtra("goodsNo"));

        // The chat extra is a JSON string; a plain merchant chat carries "_" as goodNo and session
        // type 0, and memberNo comes from the logged-in buyer.
        call(webView, "buyerToSellerChat", "{\"merchantNo\":\"S1001\",\"merchantName\":\"潮流女装旗舰店\"}");
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject needData = new JSONObject(chat.getStringExtra("extra_needdata"));
        assertEquals("S1001", needData.getString("merchantNo"));
        assertEquals("潮流女装旗舰店", needData.getString("merchantName"));
        assertEquals("M0001", needData.getString("memberNo"));
        assertEquals("_", needData.getString("goodNo"));
        assertEquals(0, needData.getInt("sessionType"));

        // The dash and space are stripped before the number becomes a tel: URI, and the call
        // action is used, not the dial action.
        call(webView, "phoneCalls", "{\"telephoneNum\":\"139-0000 0001\"}");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        call(webView, "prepaidRecharge", null);
        assertEquals(RechargeCenterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The relative targetUrl is resolved against the buyer pages' base address, and the
        // resolved page is fetched to show that it exists and has the title.
        call(webView, "openNewPage", "{\"targetUrl\":\"levelRules.html?from=app\",\"targetTitle\":\"等级规则\"}");
        Intent next = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://portal.h5.example/buyer/levelRules.html?from=app", next.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("等级规则", next.getStringExtra(WebViewActivity.EXTRA_TITLE));
        assertTrue(WebViewActivityTest.fetch(next.getStringExtra(WebViewActivity.EXTRA_URL)).contains("等级规则"));

        // what the page left out: nothing opens (the chat says what is missing)
        call(webView, "goodsDetails", "{}");
        call(webView, "merchantsGoodsList", "{}");
        call(webView, "phoneCalls", null);
        call(webView, "openNewPage", null);
        call(webView, "recharge", null);
        call(webView, "buyerToSellerChat", "{}");
        assertEquals(page.getString(R.string.lack_params), ShadowToast.getTextOfLatestToast());
        // No intent is left over, so none of the six calls started anything, and the page stays
        // open.
        assertNull(shadow.getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anInquiryOpensTheChatWithTheGoods() throws Exception {
        loginAsSeedBuyer();
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        call(webView, "buyerToSellerConsult", "{\"goodsNo\":\"G10011\",\"merchantNo\":\"S1001\",\"merchantName\":\"潮流女装旗舰店\","
                + "\"color\":\"白色\",\"price\":35,\"imgUrl\":\"http://portal.shop.example/img/g10011.png\","
                + "\"wannaBuyBean\":{\"skuList\":[{\"skuName\":\"白色/M\",\"spotQuantity\":5}]},"
                + "\"skuListBean\":[{\"skuName\":\"白色/M\"},{\"skuName\":\"白色/L\"}]}");
        // The inquiry is started for a result with request code 17; the inquire list has one
        // entry, matching the single sku in wannaBuyBean rather than the two in skuListBean.
        ShadowActivity.IntentForResult chat = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(17, chat.requestCode);
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(1, chat.intent.getParcelableArrayListExtra("inquire").size());
        JSONObject needData = new JSONObject(chat.intent.getStringExtra("extra_needdata"));
        assertEquals("S1001", needData.getString("merchantNo"));
        assertTrue(needData.toString(), needData.toString().contains("G10011"));

        // an order placed in the chat (result 13) closes the page with the same result
        shadowOf(page).receiveResult(chat.intent, 13, null);
        assertTrue(page.isFinishing());
        assertEquals(13, shadowOf(page).getResultCode());
    }

    @Test
    public void dialogsAnswerWhatTheUserChose() throws Exception {
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);

        // Type 1 shows a toast and replies nothing, type 2 shows a notice with one button, and
        // type 3 asks a question with two buttons.
        assertNull(call(webView, "dialog", "{\"type\":\"1\",\"msg\":\"已保存\"}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        assertNull(call(webView, "dialog", "{\"type\":\"2\",\"msg\":\"余额不足\"}"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(shown(notice, "余额不足"));
        assertNull("one button only", shown(notice, "取消"));
        shown(notice, "确定").performClick();
        // The button chosen comes back as a reply for cb_1 whose responseData is itself a JSON
        // string holding result "true" or "false" as text.
        assertEquals("true", new JSONObject(lastMessage(webView).getString("responseData")).getString("result"));
        assertEquals("cb_1", lastMessage(webView).getString("responseId"));
        assertFalse(notice.isShowing());

        call(webView, "dialog", "{\"type\":\"3\",\"msg\":\"确定删除吗？\"}");
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(shown(question, "确定"));
        shown(question, "取消").performClick();
        assertEquals("false", new JSONObject(lastMessage(webView).getString("responseData")).getString("result"));
        assertFalse(question.isShowing());
    }

    @Test
    public void thePageSetsTheTitleBarAndTheLoadingDialog() throws Exception {
        WebViewActivity page = open(PRIVILEGES, "会员特权");
        BridgeWebView webView = webView(page);
        pageLoaded(webView);
        // rightTitleUrl is relative and resolves against the same base as openNewPage; the right
        // title becomes visible, and its click starts that page.
        call(webView, "setNavbarTitle", "{\"targetTitle\":\"我的特权\",\"rightTitle\":\"规则\",\"rightTitleUrl\":\"serviceRule.html\"}");
        assertEquals("我的特权", page.findTitleHeaderBar().getTitleTextView().getText().toString());
        TextView right = page.findTitleHeaderBar().getRightTextVeiw();
        assertEquals("规则", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        page.findViewById(R.id.ll_title_bar_right).performClick();
        Intent rules = shadowOf(page).getNextStartedActivity();
        assertEquals("http://portal.h5.example/buyer/serviceRule.html", rules.getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(WebViewActivityTest.fetch(rules.getStringExtra(WebViewActivity.EXTRA_URL)).contains("服务条款"));

        // showLoading and hideLoading act on the same dialog, so the latest dialog is taken
        // between the two calls.
        call(webView, "showLoading", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call(webView, "hideLoading", null);
        assertFalse(loading.isShowing());
    }

    @Test
    public void reloadWebViewReloadsTheOpenPagesWhoseUrlMatches() throws Exception {
        WebViewActivity privileges = open(PRIVILEGES, "会员特权");
        WebViewActivity rules = open("http://portal.h5.example/buyer/levelRules.html?from=app", "等级规则");
        BridgeWebView privilegesView = webView(privileges);
        BridgeWebView rulesView = webView(rules);
        pageLoaded(rulesView);
        // Both pages finish loading, and a bare script is then run on the privileges view so its
        // last evaluated script can be told apart after a reload.
        shadowOf(privilegesView).performSuccessfulPageLoadClientCallbacks();
        shadowOf(rulesView).performSuccessfulPageLoadClientCallbacks();
        privilegesView.evaluateJavascript("/* before */", null);

        // The call comes from the rules page but reloads the open page whose URL matches
        // privileges.html; the loading dialog shows until the main looper runs the reload.
        call(rulesView, "ReloadWebView", "{\"reloadurl\":\"privileges.html\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the privileges view has run the bridge's queue fetch again in place of the
        // marker script, and the loading dialog is closed.
        assertTrue("reloaded", shadowOf(privilegesView).getLastEvaluatedJavascript().contains("_fetchQueue"));
        assertFalse(loading.isShowing());
        assertEquals("not reloaded", FETCH_QUEUE, shadowOf(rulesView).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageClosesItselfPaysOrAsksForALogin() throws Exception {
        loginAsSeedBuyer();
        // login posts an InvalidTokenIdEvent instead of opening a screen, so a subscriber counts
        // the events; it is unregistered even when the assertion fails.
        LoginEvents subscriber = new LoginEvents();
        EventBus.getDefault().register(subscriber);
        try {
            WebViewActivity page = open(PRIVILEGES, "会员特权");
            call(webView(page), "login", null);
            assertEquals(1, subscriber.events.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        WebViewActivity closing = open(PRIVILEGES, "会员特权");
        call(webView(closing), "closeWebView", null);
        assertTrue(closing.isFinishing());

        WebViewActivity paying = open("http://portal.h5.example/buyer/memberDetail.html?from=app", "会员详情");
        // recharge starts the payment screen with the balance excluded and the H5 flag set, passes
        // the trade number and amount as extras, and closes the page.
        call(webView(paying), "recharge", "{\"tradeNo\":\"T1\",\"totalAmount\":\"100\"}");
        Intent pay = shadowOf(paying).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("notUseBalance", false));
        assertTrue(pay.getBooleanExtra("fromH5", false));
        assertEquals("T1", pay.getStringExtra("tradeNo"));
        assertEquals("100", pay.getStringExtra("totalMoney"));
        assertTrue(paying.isFinishing());
    }

    /**
     * Public and static, with a public onEvent, so EventBus can create no confusion about which
     * method to call and can reach it by name.
     */
    public static class LoginEvents {
        final List<InvalidTokenIdEvent> events = new ArrayList<InvalidTokenIdEvent>();

        public void onEvent(InvalidTokenIdEvent event) {
            events.add(event);
        }
    }

    /** The page's answer data: the responseData for cb_1. */
    static String answer(BridgeWebView webView, String name, String data) throws Exception {
        JSONObject message = call(webView, name, data);
        // Each call is expected to carry callback id cb_1, so a reply with any other id fails
        // here.
        assertNotNull(name + " answered nothing", message);
        assertEquals("cb_1", message.getString("responseId"));
        return message.getString("responseData");
    }

    /** The shown text view of the dialog that shows text, or null. */
    static View shown(Dialog dialog, String text) {
        // The search starts at the decor view, so the title, the message and the buttons are all
        // searched.
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A hidden view and its whole subtree are skipped, so a button the dialog hid counts as
        // absent.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match, not just a prefix.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search goes depth-first, and the first match in child order wins.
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
