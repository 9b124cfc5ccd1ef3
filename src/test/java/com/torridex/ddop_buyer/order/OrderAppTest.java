/*
 * Shared base of the order tests: before each test it re-enables Butter Knife clicks, logs the
 * seed buyer in and sets both payment SDK test switches to unpaid, and after each test it resets
 * those switches. The other members are helpers that subclasses combine: seeding and reading rows
 * of server.store (carts, goods, members, orders, trades), calling the backend over HTTP as its
 * other clients do, laying out activities and dialogs so their views exist, and finding text
 * views, dialogs and toasts. The store helpers read the same rows the app's requests change, so
 * one test can both arrange state and check results through them.
 */
package com.torridex.ddop_buyer.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torridex.ddop_buyer.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Base of the order area's tests: the seed buyer is logged in; the billing stand-ins answer unpaid. */
public abstract class OrderAppTest extends AppTest {

    /**
     * The flag is set before anything is clicked, so the test's first click is not dropped;
     * setAccessible lets the field be written whatever its visibility, and null is the receiver
     * because the field is static.
     */
    @Before
    public void logIn() throws Exception {
        // Butter Knife's click listeners ignore a click until the main looper has run the task
        // that re-enables them; a test's looper is new, so one left from an earlier test never runs.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        loginAsSeedBuyer();
        // Both switches start false, so a payment through either SDK only succeeds where a test
        // sets one to true.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    @After
    public void unpay() {
        // Reset again after the test, so a true set by one test never carries into the next.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** The seed buyer's cart: G10011 (S1001, S 4 + M 4) and G10021 (S1002, S 6). */
    protected void fillCart() {
        // Each row's quantity is the sum of its SKU spot quantities: C1 holds 4 + 4 = 8, C2 holds
        // 6 with no second SKU.
        server.store.table("carts").add(cartRow("C1", "S1001", "G10011", "35.0", "G10011-S", "S", 4, "G10011-M", "M", 4));
        server.store.table("carts").add(cartRow("C2", "S1002", "G10021", "120.0", "G10021-S", "S", 6, null, null, 0));
    }

    /** Sets a cart row's spot quantity of one SKU (and the row's total). */
    protected void setSpot(String goodsNo, String skuNo, int spot) {
        // The matching SKU is set and the total is summed in the same loop, so quantity always
        // equals the sum of the spot quantities; setting G10011-S to 2 gives 2 + 4 = 6. An unknown
        // skuNo changes no SKU but still rewrites the total.
        JsonObject row = row("carts", "goodsNo", goodsNo);
        int total = 0;
        for (com.google.gson.JsonElement e : row.getAsJsonArray("skuList")) {
            JsonObject sku = e.getAsJsonObject();
            if (skuNo.equals(sku.get("skuNo").getAsString())) {
                sku.addProperty("spotQuantity", spot);
            }
            total += sku.get("spotQuantity").getAsInt();
        }
        row.addProperty("quantity", total);
    }

    protected int stock(String goodsNo, String skuNo) {
        // Returns skuStock of the first SKU with this number; an unknown SKU fails the test.
        for (com.google.gson.JsonElement e : row("goods", "goodsNo", goodsNo).getAsJsonArray("skus")) {
            if (skuNo.equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                return e.getAsJsonObject().get("skuStock").getAsInt();
            }
        }
        throw new AssertionError(skuNo);
    }

    private static JsonObject cartRow(String id, String merchantNo, String goodsNo, String price,
                                      String sku1, String name1, int spot1, String sku2, String name2, int spot2) {
        // Builds a cart row for member M0001 with cartType "0". A null sku2 leaves a single-SKU
        // list, but spot2 is still added to quantity, so callers pass 0 with it.
        JsonObject row = new JsonObject();
        row.addProperty("cartId", id);
        row.addProperty("memberNo", "M0001");
        row.addProperty("merchantNo", merchantNo);
        row.addProperty("goodsNo", goodsNo);
        row.addProperty("cartType", "0");
        row.addProperty("price", price);
        row.addProperty("quantity", spot1 + spot2);
        JsonArray skus = new JsonArray();
        skus.add(sku(sku1, name1, spot1));
        if (sku2 != null) {
            skus.add(sku(sku2, name2, spot2));
        }
        row.add("skuList", skus);
        return row;
    }

    private static JsonObject sku(String skuNo, String name, int spot) {
        JsonObject sku = new JsonObject();
        sku.addProperty("skuNo", skuNo);
        sku.addProperty("skuName", name);
        sku.addProperty("spotQuantity", spot);
        // futureQuantity is always 0, so only spot quantities add up to the row's quantity.
        sku.addProperty("futureQuantity", 0);
        return sku;
    }

    protected JsonObject row(String table, String field, String value) {
        return server.store.find(table, field, value);
    }

    protected String memberField(String field) {
        return row("members", "memberNo", "M0001").get(field).getAsString();
    }

    protected void setPayPassword(String password) {
        // The store holds the MD5 hex of the password, which md5 reproduces for the checks.
        row("members", "memberNo", "M0001").addProperty("payPasswd", md5(password));
    }

    /** A call to the backend stand-in, as its other clients make it: the envelope's data. */
    protected JsonObject post(String path, JsonObject body) throws Exception {
        // Posts the body as UTF-8 JSON and asserts HTTP 200 and envelope code "000", with the
        // whole envelope as the failure message; returns data only when it is an object, otherwise
        // null.
        HttpURLConnection c = (HttpURLConnection) new URL("http://portal.shop.example/api/xb/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            JsonObject envelope = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(envelope.toString(), "000", envelope.get("code").getAsString());
            return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : null;
        }
    }

    /** The billing service's own notification to the backend that it took this payment. */
    protected void notifyPaid(String tradeNo, String payMethod, String amount) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("tradeNo", tradeNo);
        body.addProperty("payMethod", payMethod);
        body.addProperty("amount", amount);
        post("pay/notify", body);
    }

    /** A trade that pays these orders (comma-joined), as the order list makes it. */
    protected String tradeFor(String orderCodes) throws Exception {
        // orderCodes is comma-joined, and the token is the seed buyer's; the trade number is read
        // from data.tradeData, so a reply without tradeData fails here.
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", "T-SEED-M0001");
        body.addProperty("orderCode", orderCodes);
        return post("pay/confirmOrders", body).getAsJsonObject("tradeData").get("tradeNo").getAsString();
    }

    protected static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Digests the UTF-8 bytes and writes each byte as two lowercase hex digits, so the
            // result always has 32 characters; any checked exception from the digest or the
            // encoding becomes an IllegalStateException.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper one task at a time until the condition holds, so that the app goes no
     * further than the step that made it hold (e.g. a trade the backend has just made).
     */
    protected static void stepUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds. The condition is checked before each task, so the loop stops
        // right after the task that made it true; with nothing queued it sleeps 10 ms so that work
        // from other threads can arrive.
        long deadline = System.currentTimeMillis() + 20000;
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
    }

    /** Measures and lays out the screen, as a frame would, so that lists make their rows. */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // An exact 1080 by 4000 size gives lists room to make many rows at once.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
    }

    /** Lays out a dialog's window, as a frame would. */
    protected static View layout(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // Width is exact but height is at most 2000, and the window is then laid out at its
        // measured height; the decor view is returned for text searches.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        return decor;
    }

    /**
     * Depth-first walk that includes root itself and visits parents before their children, in
     * child order.
     */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The shown TextView under root whose text is this, or null. */
    protected static TextView text(View root, String text) {
        // Returns the first view in that order whose whole text matches exactly.
        for (TextView view : all(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    protected static String textOf(View root, int id) {
        // Assumes the id names a TextView under root; a missing id throws rather than returning
        // null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        // The most recently created dialog, which may be a loading dialog rather than the one a
        // step expects.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with this label in the latest dialog. */
    protected static void tapDialogButton(String label) {
        Dialog dialog = latestDialog();
        assertNotNull("no dialog", dialog);
        // Searches the dialog's whole decor view for an exact label and fails the test when there
        // is no dialog or no such button.
        TextView button = text(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    protected static boolean dialogShows(String text) {
        Dialog dialog = latestDialog();
        // False when there is no dialog or it is not showing, so it can serve as a wait condition.
        return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView(), text) != null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean toastIs(String text) {
        // False while no toast has been shown, since equals(null) is false.
        return text.equals(toast());
    }
}
