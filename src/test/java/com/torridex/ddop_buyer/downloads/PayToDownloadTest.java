/*
 * Drives the download-pack purchase screen end to end against the test server: it reads the
 * member's level and remaining quota, steps the pack count, orders packs and follows the order
 * into the payment screen. The ordered packs become a stored trade whose fields are checked. A
 * payment notification plus a simulated paid PayTask then mark it paid, and reopening the screen
 * shows the larger quota. Other cases cover a zero count, a tap before the screen's info arrived,
 * and a member level that may not buy.
 */
package com.torridex.ddop_buyer.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.WebViewActivity;
import com.torridex.ddop_buyer.activity.pay.PayToDownloadActivity;
import com.torridex.ddop_buyer.activity.pay.SelectPayTypeActivity;
import com.torridex.ddop_buyer.utils.GetURL;
import com.torridex.ddop_buyer.widget.dialog.NormalDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: buying download packs, paid through the order flow. */
public class PayToDownloadTest extends DownloadsTestBase {

    @After
    public void notPaidAgain() {
        // The paying test sets PayTask's paid flag as static state. Clearing it after every test
        // keeps a later test from seeing a payment it never made.
        PayTask.setPaidForTest(false);
    }

    /**
     * Returns the screen only once the price field reads 10.00, so callers never read the level,
     * quota or counter before the info reply has filled them.
     */
    private Activity openPay() {
        Activity a = open(PayToDownloadActivity.class, null);
        waitUntil("the price", () -> "10.00".equals(text(a.getWindow().getDecorView(), R.id.download_price)));
        return a;
    }

    /** The counter's minus (0) or plus (2). */
    private static View stepper(Activity a, int which) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_intro_download_amount)).getChildAt(1)).getChildAt(which);
    }

    private String remaining(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_remaining_download_count);
    }

    /** The billing service's notification of a payment (as the order area's tests send it). */
    private static void notifyPaid(String tradeNo, String amount) throws Exception {
        // Posts the notification straight to the test server over HTTP with a JSON body built by
        // concatenation, so tradeNo and amount must not contain quotes; payMethod is fixed.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://portal.shop.example/api/xb/pay/notify").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"tradeNo\":\"" + tradeNo + "\",\"payMethod\":\"AlipayQuick\",\"amount\":\"" + amount + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // A reply other than 200 fails the test at once, before any payment step relies on the
        // trade being marked.
        assertEquals(200, conn.getResponseCode());
    }

    @Test
    public void buysTwoPacksAndPaysThem() throws Exception {
        Activity pay = openPay();
        View root = pay.getWindow().getDecorView();
        assertEquals("V1", text(root, R.id.tv_userlevel));
        // Before buying, the member holds 20 downloads; the bought downloads are added to this
        // figure below.
        assertEquals("20", remaining(pay));
        assertEquals("V1会员可购买图片20次下载权限", text(root, R.id.tv_download_privileges));
        // One pack is 20 downloads for 10.00; the plus button makes two packs, so the line becomes
        // 40 downloads for 20.00.
        assertEquals("20次/￥10.00", text(root, R.id.tv_buy_count));
        stepper(pay, 2).performClick();
        assertEquals("40次/￥20.00", text(root, R.id.tv_buy_count));

        pay.findViewById(R.id.tv_goto_buy).performClick();
        // Tapping buy creates the trade on the server first, so the next activity appears only
        // after the reply; peek leaves the intent in place for the get below.
        waitUntil("the payment screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SelectPayTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("notUseBalance", false));
        assertTrue(next.getBooleanExtra("fromDownload", false));
        assertEquals("20.00", next.getStringExtra("totalMoney"));
        // The buy screen finishes itself once it hands over to payment.
        assertTrue(pay.isFinishing());
        // The trade is looked up by the tradeNo carried in the intent. Its piece 2 and downloadQty
        // 40 match the two packs stepped above, and it starts unpaid.
        JsonObject trade = server.store.find("trades", "tradeNo", next.getStringExtra("tradeNo"));
        assertEquals("virtual", trade.get("kind").getAsString());
        assertEquals("3", trade.get("serviceType").getAsString());
        assertEquals("2", trade.get("piece").getAsString());
        assertEquals("40", trade.get("downloadQty").getAsString());
        assertEquals("20.00", trade.get("totalAmount").getAsString());
        assertFalse(trade.get("paid").getAsBoolean());

        // paid with Alipay
        Activity select = open(SelectPayTypeActivity.class, next);
        // The paid flag and the server notification are both set before pay is tapped, so the
        // client result and the stored trade agree by the time the toast and dialog appear.
        PayTask.setPaidForTest(true);
        notifyPaid(trade.get("tradeNo").getAsString(), "20.00");
        select.findViewById(R.id.cb_alipay).performClick();
        assertTrue(((CheckBox) select.findViewById(R.id.cb_alipay)).isChecked());
        select.findViewById(R.id.bt_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getLatestDialog() instanceof NormalDialog);
        // Confirming the dialog leads back to the buy screen, as the next assertion checks.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        assertEquals(PayToDownloadActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // The trade object fetched before paying now reads paid, so this check relies on find
        // having returned the store's own object.
        assertTrue(trade.get("paid").getAsBoolean());

        // the quota has the 40 downloads bought
        Activity again = openPay();
        // The 20 held before plus the 40 bought gives 60.
        assertEquals("60", remaining(again));
    }

    @Test
    public void noPacksOrderedWithoutACount() {
        Activity pay = openPay();
        // One tap of minus from the starting count of one pack leaves zero packs. The buy button
        // refuses that with a toast and creates no trade.
        stepper(pay, 0).performClick();
        pay.findViewById(R.id.tv_goto_buy).performClick();
        assertEquals("请输入购买次数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, server.store.where("trades", "kind", "virtual").size());
    }

    @Test
    public void buyingBeforeTheInfoCameIsIgnored() {
        // opened without a connection: the info request fails
        ConnectivityManager cm = (ConnectivityManager) ZJSJApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored; setting it to null makes the app see
        // no connection while the screen loads.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity pay = open(PayToDownloadActivity.class, null);
        waitUntil("the failure told", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));

        // back online, the user taps buy on the empty screen
        shadowOf(cm).setActiveNetworkInfo(up);
        pay.findViewById(R.id.tv_goto_buy).performClick();
        // Waits for any request the tap might have sent, so the checks below cannot pass just
        // because a reply is still in flight.
        awaitReplies();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(0, server.store.where("trades", "kind", "virtual").size());
    }

    @Test
    public void aLevelThatMayNotBuyIsRefused() {
        // Editing the seeded member row before the screen opens makes the server report level 0
        // for M0001.
        server.store.find("members", "memberNo", "M0001").addProperty("memberLevel", "0");
        Activity pay = openPay();
        View root = pay.getWindow().getDecorView();
        assertEquals("您当前的会员等级不能购买下载次数", text(root, R.id.tv_buy_count_text));
        assertEquals(View.GONE, pay.findViewById(R.id.tv_buy_count).getVisibility());
        assertFalse(pay.findViewById(R.id.tv_goto_buy).isClickable());
        // performClick calls the listener even on a view marked not clickable. This therefore also
        // checks that the listener itself refuses and creates no trade.
        pay.findViewById(R.id.tv_goto_buy).performClick();
        waitUntil("the refusal", () -> "您当前的会员等级不能购买下载次数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store.where("trades", "kind", "virtual").size());

        // the title's right entry explains the levels
        ((View) ((PayToDownloadActivity) pay).findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The level rules page opens at the web base URL with from=app and index=1 appended.
        assertEquals(GetURL.WEB_BASE_URL + "/levelRules.html?from=app&index=1", web.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
