/*
 * Drives the goods detail activity under Robolectric against the backend's seed goods: each test
 * logs in as the seed buyer, opens the page through open with a goodsNo and a postage flag, and
 * waits on the main looper for the detail reply. The intro fragment in R.id.first and fixed child
 * positions inside each quantity stepper are how the tests reach the views, so the helpers depend
 * on that layout. Tests edit store rows to vary what the server answers, then read the store back
 * to check collections and cart rows. After each test, leave waits until the shared
 * CommodityDetailPresenter is no longer requesting, then finishes and destroys the page, so the
 * next test does not start while that presenter is still busy.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.adapter.SpecAdapter;
import com.torridex.ddop_buyer.domain.AttrListEntity;
import com.torridex.ddop_buyer.mvp.presenter.commoditypresenter.CommodityDetailPresenter;
import com.torridex.ddop_buyer.widget.SingleAddAndSubView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods' detail page, its colours and quantities, collect, share, inquire and cart. */
@Config(qualifiers = "h1600dp")
public class CommodityDetailTest extends AppTest {
    /**
     * Held in a field so leave can tear down whichever page is current; the shop test points it at
     * a second page.
     */
    private ActivityController<CommodityDetailActivity> controller;
    private CommodityDetailActivity detail;

    private void open(String goodsNo, boolean postage) {
        Intent intent = new Intent().putExtra("goodsNo", goodsNo).putExtra("postage", postage);
        controller = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup();
        detail = controller.get();
        // Advances the main looper 200 ms of simulated time, so posts delayed while the page
        // starts have run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The user leaves the page once its replies are in: the presenter is shared by every page. */
    @After
    public void leave() throws ReflectiveOperationException {
        // JUnit makes a new instance per test, so controller is null when a test never called
        // open, and there is then no page to close.
        if (controller != null) {
            // requesting is private to the presenter and is read by reflection; waitUntil idles
            // the main looper between reads so the replies being handled can clear it.
            java.lang.reflect.Field requesting = CommodityDetailPresenter.class.getDeclaredField("requesting");
            requesting.setAccessible(true);
            waitUntil("the page's replies", () -> {
                try {
                    return !requesting.getBoolean(CommodityDetailPresenter.getInstance());
                } catch (IllegalAccessException e) {
                    // The supplier cannot throw a checked exception, so an access failure becomes
                    // an AssertionError.
                    throw new AssertionError(e);
                }
            });
            // Finishing before driving pause, stop and destroy matches a page the user has left
            // rather than one merely hidden.
            detail.finish();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Looked up again on each call rather than kept, so a test always reads the fragment's current
     * view.
     */
    private View intro() {
        return detail.getSupportFragmentManager().findFragmentById(R.id.first).getView();
    }

    private void waitForTitle(String title) {
        waitUntil("the detail", () -> Views.texts(intro(), R.id.tv_intro_title).equals(Arrays.asList(title)));
    }

    /**
     * A stepper's second child is a row whose third child is the plus button and whose second
     * child is the count text read by amount; a change to the stepper layout breaks both helpers.
     */
    private static View plus(View stepper) {
        return ((ViewGroup) ((ViewGroup) stepper).getChildAt(1)).getChildAt(2);
    }

    private static String amount(View stepper) {
        return ((android.widget.TextView) ((ViewGroup) ((ViewGroup) stepper).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    /**
     * Searches the whole window, because the totals and the order and cart buttons lie outside the
     * intro fragment.
     */
    private List<String> texts(int id) {
        return Views.texts(detail.getWindow().getDecorView(), id);
    }

    @Test
    public void detailShowsColoursAndSkusAndCountsTheChosenQuantities() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitUntil("the detail", () -> Views.texts(intro(), R.id.tv_intro_title).equals(Arrays.asList("女士纯棉短袖T恤")));
        assertEquals("35.00", Views.texts(intro(), R.id.tv_price).get(0));
        RecyclerView colours = intro().findViewById(R.id.rcy_commodity_color);
        assertEquals(Arrays.asList("白色", "黑色"), Views.texts(colours, R.id.tv));
        ViewGroup steppers = intro().findViewById(R.id.fl_intro_amount);
        assertEquals(3, steppers.getChildCount());
        assertEquals(View.VISIBLE, intro().findViewById(R.id.rl_sample_container).getVisibility());
        assertEquals("50", Views.texts(intro(), R.id.tv_publish_price).get(0));
        assertEquals("0", texts(R.id.tv_total_amount).get(0));
        assertEquals("0.00", texts(R.id.tv_total_price).get(0));

        // Two taps on the second stepper give a total amount of 2 and a total price of 2 × 35.00 =
        // 70.00.
        View m = steppers.getChildAt(1);
        plus(m).performClick();
        plus(m).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", texts(R.id.tv_total_amount).get(0));
        assertEquals("70.00", texts(R.id.tv_total_price).get(0));

        // After switching to 黑色, its own three steppers start at 0 while the total amount stays 2,
        // so the total counts quantities across colours, not just the colour on show.
        Views.withText(colours, "黑色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup blackSteppers = intro().findViewById(R.id.fl_intro_amount);
        assertEquals(3, blackSteppers.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("0", amount(blackSteppers.getChildAt(i)));
        }
        assertEquals("2", texts(R.id.tv_total_amount).get(0));
    }

    @Test
    public void theSampleOptionComesBackForAColourWithASampleAfterOneWithout() {
        loginAsSeedBuyer();
        // G10012 backs the 黑色 colour, as the collection test shows; with sampleFlag 0 the sample
        // option hides while 黑色 is chosen.
        server.store.find("goods", "goodsNo", "G10012").addProperty("sampleFlag", "0");
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        View sample = intro().findViewById(R.id.rl_sample_container);
        assertEquals(View.VISIBLE, sample.getVisibility());
        RecyclerView colours = intro().findViewById(R.id.rcy_commodity_color);

        Views.withText(colours, "黑色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sample.getVisibility());

        Views.withText(colours, "白色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to 白色 must bring the option back with its price of 50, not keep the state 黑色
        // left behind.
        assertEquals("the sample option of 白色", View.VISIBLE, sample.getVisibility());
        assertEquals("50", Views.texts(intro(), R.id.tv_publish_price).get(0));
    }

    /**
     * Scans the seed buyer's goodsCollections rows for the goodsNo, so the test checks what the
     * server stored and not only the icon.
     */
    private boolean collected(String goodsNo) {
        for (JsonObject row : server.store.where("goodsCollections", "memberNo", "M0001")) {
            if (row.get("goodsNo").getAsString().equals(goodsNo)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heartCollectsAndUncollectsTheGoods() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        View heart = intro().findViewById(R.id.aixin);
        heart.performClick();
        waitUntil("the collection", () -> collected("G10011"));
        // aixinghei is the filled heart and aixinhei the empty one, and the icon changes only once
        // the collect reply is in, hence the wait.
        waitUntil("the filled heart", () -> Views.imageRes(heart) == R.mipmap.aixinghei);

        // Each colour is collected and uncollected on its own.
        RecyclerView colours = intro().findViewById(R.id.rcy_commodity_color);
        Views.withText(colours, "黑色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        heart.performClick();
        waitUntil("the black collection", () -> collected("G10012") && Views.imageRes(heart) == R.mipmap.aixinghei);
        heart.performClick();
        waitUntil("the black uncollection", () -> !collected("G10012") && Views.imageRes(heart) == R.mipmap.aixinhei);
        assertTrue("white stays collected", collected("G10011"));
        Views.withText(colours, "白色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.aixinghei, Views.imageRes(heart));

        heart.performClick();
        waitUntil("the uncollection", () -> !collected("G10011"));
        // Waits for the cancel_collect toast, the sign that the uncollect reply has been handled.
        waitUntil("the toast", () -> detail.getString(R.string.cancel_collect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.aixinhei, Views.imageRes(heart));

        // A goods that needs a higher level to be collected asks for it and stays uncollected.
        server.store.find("goods", "goodsNo", "G10011").addProperty("collectLevel", 2);
        // With collectLevel 2, above the seed buyer's V1, the tap opens the permission dialog
        // showing V2 and no collection row is written.
        heart.performClick();
        waitUntil("the permission dialog", () -> Views.dialogWith(R.id.tv_auth_need) != null);
        assertEquals(detail.getString(R.string.collect_auth_mention), Views.texts(Views.dialogWith(R.id.tv_auth_need), R.id.tv_auth_need).get(0));
        assertEquals("V2", Views.texts(Views.dialogWith(R.id.tv_auth_need), R.id.tv_auth_need_level).get(0));
        assertTrue(!collected("G10011"));
    }

    /**
     * The share action is the clickable parent of the title bar's right text view, not the text
     * view itself.
     */
    private void tapShare() {
        com.torridex.ddop_buyer.widget.TitleHeaderBar bar = detail.findViewById(R.id.title_header);
        ((View) bar.getRightTextVeiw().getParent()).performClick();
    }

    @Test
    public void shareOffersWechatWithTheGoodsLinkUnlessTheLevelIsTooLow() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        tapShare();
        waitUntil("the share dialog", () -> Views.dialogWith(R.id.ll_wechat_friend) != null);
        // The WeChat friend entry starts an ACTION_SEND intent whose text carries goodsNo=G10011,
        // and the success toast is already shown when the click returns, with no reply awaited.
        Views.dialogWith(R.id.ll_wechat_friend).findViewById(R.id.ll_wechat_friend).performClick();
        Intent wechat = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wechat.getAction());
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).contains("goodsNo=G10011"));
        assertEquals(detail.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // shareLevel 3 sits above the seed buyer's V1, so the next tap opens the permission dialog
        // instead of the share dialog.
        server.store.find("goods", "goodsNo", "G10011").addProperty("shareLevel", 3);
        tapShare();
        // The text is matched too, because the collect permission dialog uses the same layout ids
        // with a different message.
        waitUntil("the permission dialog", () -> Views.dialogWith(R.id.tv_auth_need) != null && Views.texts(Views.dialogWith(R.id.tv_auth_need), R.id.tv_auth_need)
                .equals(Arrays.asList(detail.getString(R.string.share_auth_mention))));
        View dialog = Views.dialogWith(R.id.tv_auth_need);
        assertEquals("V3", Views.texts(dialog, R.id.tv_auth_need_level).get(0));
        assertEquals("V1", Views.texts(dialog, R.id.tv_auth_your_level).get(0));
    }

    @Test
    public void inquiringSendsTheChosenQuantitiesToTheChat() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        ViewGroup steppers = intro().findViewById(R.id.fl_intro_amount);
        // One on the first size and one on the third; the order button then starts ChatActivity
        // for a result with request code 17, a non-empty inquire list and a message naming G10011.
        plus(steppers.getChildAt(0)).performClick();
        plus(steppers.getChildAt(2)).performClick();
        detail.findViewById(R.id.tv_order_balance).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chat = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(com.torridex.ddop_buyer.activity.im.ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(17, chat.requestCode);
        assertTrue(chat.intent.getParcelableArrayListExtra("inquire").size() > 0);
        assertTrue(chat.intent.getStringExtra("extra_needdata").contains("G10011"));
    }

    @Test
    public void inquiringWithAColourWithoutSizesKeepsTheOtherColoursSizesInItsPlace() throws Exception {
        loginAsSeedBuyer();
        // Removing skus leaves the 白色 colour with no sizes while 黑色 keeps its own.
        server.store.find("goods", "goodsNo", "G10011").remove("skus");
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        Views.withText(intro().findViewById(R.id.rcy_commodity_color), "黑色").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup steppers = intro().findViewById(R.id.fl_intro_amount);
        // Two taps on 黑色's second stepper, so only that colour has a chosen quantity.
        plus(steppers.getChildAt(1)).performClick();
        plus(steppers.getChildAt(1)).performClick();
        detail.findViewById(R.id.tv_order_balance).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivityForResult().intent;
        JSONObject message = new JSONObject(chat.getStringExtra("extra_needdata"));
        JSONObject sku = new JSONObject(message.getString("goodSku"));
        // The message joins both colours' goods numbers with ';' and gives one msgType per colour,
        // and skuList keeps an empty object in 白色's place before 黑色's entry for M with "2,0".
        assertEquals("G10011;G10012", message.getString("goodNo"));
        assertEquals("2;2", sku.getString("msgType"));
        assertEquals("[{},{\"M\":\"2,0\"}]", sku.getJSONArray("skuList").toString());
    }

    @Test
    public void draggingDownShowsThePictures() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        ((com.torridex.ddop_buyer.widget.verticalslide.DragLayout) detail.findViewById(R.id.draglayout)).setIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        View pictures = detail.getSupportFragmentManager().findFragmentById(R.id.second).getView();
        // The pager gets its adapter only after the picture data arrive, so reading its pages
        // earlier would find none.
        waitUntil("the picture pages", () -> ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.vp)).getAdapter() != null);
        assertEquals("参考图(1)", Views.texts(pictures, R.id.tv_intro_reference_image).get(0));
        List<Integer> imageCounts = new ArrayList<>();
        List<String> specs = new ArrayList<>();
        ViewGroup pages = pictures.findViewById(R.id.vp);
        // Each pager page holds an lv_images list, possibly wrapped in a HeaderViewListAdapter; a
        // SpecAdapter page yields name/value pairs and any other page yields an image count,
        // sorted afterwards so the check does not depend on page order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListAdapter list = ((ListView) pages.getChildAt(i).findViewById(R.id.lv_images)).getAdapter();
            if (list instanceof HeaderViewListAdapter) {
                list = ((HeaderViewListAdapter) list).getWrappedAdapter();
            }
            for (int j = 0; list instanceof SpecAdapter && j < list.getCount(); j++) {
                AttrListEntity attr = (AttrListEntity) list.getItem(j);
                specs.add(attr.attrName + "/" + attr.attrValText);
            }
            if (list != null && !(list instanceof SpecAdapter)) {
                imageCounts.add(list.getCount());
            }
        }
        imageCounts.sort(null);
        assertEquals(Arrays.asList(1, 2), imageCounts);
        assertEquals(Arrays.asList("面料/纯棉", "版型/宽松"), specs);
    }

    @Test
    public void postageGoodsGoIntoTheCartWithTheQuantitiesShown() {
        loginAsSeedBuyer();
        // Adds a second SKU to the postage goods G10019, so the postage page shows two steppers.
        JsonObject second = new JsonObject();
        second.addProperty("skuNo", "G10019-2");
        second.addProperty("skuName", "补2元");
        second.addProperty("skuStock", 999);
        server.store.find("goods", "goodsNo", "G10019").getAsJsonArray("skus").add(second);
        open("G10019", true);
        waitUntil("the postage page", () -> detail.findViewById(R.id.sv_postage_view).getVisibility() == View.VISIBLE);
        assertEquals("补邮费", texts(R.id.tv_postage_title).get(0));
        ViewGroup steppers = detail.findViewById(R.id.fl_intro_postage_amount);
        assertEquals(2, steppers.getChildCount());
        // Both steppers start at 10 rather than 0, and that starting count goes into the cart
        // unless changed.
        assertEquals(Arrays.asList("10", "10"), Arrays.asList(amount(steppers.getChildAt(0)), amount(steppers.getChildAt(1))));
        // The cart table size before adding, to show below that a second add grows the existing
        // row instead of inserting one.
        int carts = server.store.table("carts").size();

        // Two taps take the first stepper from 10 to 12; adding then sends both steppers, 12 + 10
        // = 22 pieces, as a cartType 2 row.
        plus(steppers.getChildAt(0)).performClick();
        plus(steppers.getChildAt(0)).performClick();
        assertEquals("12", amount(steppers.getChildAt(0)));
        detail.findViewById(R.id.tv_add_cart).performClick();
        waitUntil("the cart row", () -> cartRow("G10019") != null);
        JsonObject row = cartRow("G10019");
        assertEquals("2", row.get("cartType").getAsString());
        assertEquals(22, row.get("quantity").getAsInt());
        List<String> skus = new ArrayList<>();
        for (JsonElement sku : row.getAsJsonArray("skuList")) {
            skus.add(sku.getAsJsonObject().get("skuNo").getAsString() + ":" + sku.getAsJsonObject().get("spotQuantity").getAsInt());
        }
        Collections.sort(skus);
        assertEquals(Arrays.asList("G10019-1:12", "G10019-2:10"), skus);
        waitUntil("the toast", () -> detail.getString(R.string.add_shopping_cart_success).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the cart count", () -> detail.findViewById(R.id.tv_postage_cart_count).getVisibility() == View.VISIBLE
                && "1".equals(texts(R.id.tv_postage_cart_count).get(0)));

        // Added again, the same cart row grows and the count of goods stays.
        detail.findViewById(R.id.tv_add_cart).performClick();
        // Adding the same quantities again doubles the row, 22 + 22 = 44, while the table has
        // grown by one row in all.
        waitUntil("the grown cart row", () -> cartRow("G10019").get("quantity").getAsInt() == 44);
        assertEquals(carts + 1, server.store.table("carts").size());
        assertEquals("1", texts(R.id.tv_postage_cart_count).get(0));
    }

    /**
     * Returns null when the buyer has no row for the goods, so waitUntil can poll it until the add
     * lands.
     */
    private JsonObject cartRow(String goodsNo) {
        for (JsonObject row : server.store.where("carts", "memberNo", "M0001")) {
            if (row.get("goodsNo").getAsString().equals(goodsNo)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void offSaleGoodsOfferOtherGoods() {
        loginAsSeedBuyer();
        // MainActivity is built first, so choosing other goods can finish the detail page and
        // return to it with the commodity tab checked.
        com.torridex.ddop_buyer.activity.MainActivity main = Robolectric.buildActivity(com.torridex.ddop_buyer.activity.MainActivity.class).setup().get();
        open("G10014", false);
        // G10014 opens the expired notice instead of the detail, with the mention string as the
        // page title.
        waitUntil("the expired notice", () -> detail.findViewById(R.id.ll_expire_commodity).getVisibility() == View.VISIBLE);
        com.torridex.ddop_buyer.widget.TitleHeaderBar bar = detail.findViewById(R.id.title_header);
        assertEquals(detail.getString(R.string.mention), bar.getTitleTextView().getText().toString());
        detail.findViewById(R.id.tv_choose_commodity).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_commodity)).isChecked());
    }

    @Test
    public void anUnknownGoodsSaysSo() {
        loginAsSeedBuyer();
        open("G99999", false);
        // G99999 is in no store row; the toast text is 102商品不存在, read as the server's code
        // followed by its message.
        waitUntil("the toast", () -> "102商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The title view may be absent or empty; either shows that no goods were filled in.
        assertTrue(Views.texts(intro(), R.id.tv_intro_title).isEmpty() || Views.texts(intro(), R.id.tv_intro_title).get(0).isEmpty());
    }

    @Test
    public void anUnreadableDetailReplyShowsTheParseError() {
        loginAsSeedBuyer();
        BackendServer.Api detailApi = answerUnreadable("/api/xb/goods/getGoodsDetail");
        try {
            open("G10011", false);
            // The HTML page cannot be read as the detail reply, so the page shows the parse_error
            // toast.
            waitUntil("the toast", () -> detail.getString(R.string.parse_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.api("/api/xb/goods/getGoodsDetail", detailApi);
        }
    }

    @Test
    public void anotherGoodsOpenedFromTheShopLoadsAfterTheFirstPageCloses() {
        loginAsSeedBuyer();
        open("G10011", false);
        waitForTitle("女士纯棉短袖T恤");
        // The merchant name opens the shop; the detail page is then paused and stopped as it would
        // be once the shop covers it.
        intro().findViewById(R.id.rl_intro_merchant_name).performClick();
        Intent toShop = shadowOf(detail).getNextStartedActivity();
        controller.pause().stop();
        com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity shop =
                Robolectric.buildActivity(com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity.class, toShop).setup().get();
        android.widget.GridView grid = shop.findViewById(R.id.rv_singlemerchant);
        // Waits for G10013 and more than two cells, so the G10012 cell looked up next has been
        // laid out.
        waitUntil("the shop's goods", () -> CommodityGridTest.goodsNos(grid).contains("G10013") && grid.getChildCount() > 2);
        int black = CommodityGridTest.goodsNos(grid).indexOf("G10012");
        // Position and child index coincide because the grid shows every goods from the first;
        // clicking G10012 finishes the first detail page.
        grid.performItemClick(grid.getChildAt(black), black, black);
        assertTrue(detail.isFinishing());
        Intent second = shadowOf(shop).getNextStartedActivity();
        // The first page's controller is kept so it can be destroyed after the second page is set
        // up, in the order the system uses, while controller now points at the second page for
        // leave.
        ActivityController<CommodityDetailActivity> first = controller;
        controller = Robolectric.buildActivity(CommodityDetailActivity.class, second).setup();
        detail = controller.get();
        // The system destroys the finished page once the new one shows.
        first.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // G10012 shares the first goods' title and price, so this wait shows that the second page
        // loaded after the first was destroyed, not which goods it shows.
        waitUntil("the second goods", () -> Views.texts(intro(), R.id.tv_intro_title).equals(Arrays.asList("女士纯棉短袖T恤"))
                && Views.texts(intro(), R.id.tv_price).equals(Arrays.asList("35.00")));
        ViewGroup steppers = intro().findViewById(R.id.fl_intro_amount);
        // One tap on the first stepper must give a total amount of 1, showing the new page's
        // steppers update the totals.
        plus(steppers.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", texts(R.id.tv_total_amount).get(0));
    }
}
