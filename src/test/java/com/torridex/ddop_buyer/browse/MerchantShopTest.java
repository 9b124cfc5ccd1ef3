/*
 * Drives the single-merchant shop screen under Robolectric against the test server's seeded data.
 * It checks the shop's name and goods, following and unfollowing, the details dialog, chat,
 * category filtering, goods that need a higher level, postage goods, and resting or blocked shops.
 * Each test logs in as the seed buyer, then open builds the shop activity for one merchant number
 * and keeps it and its goods grid in fields that goods() and the assertions read. Server-side
 * effects are read straight from the store's merchantFollows table through follows. Screen effects
 * are polled with waitUntil, since the screen fills in only after setup returns.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.im.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's shop, its goods, categories, follow, details, postage and chat. */
@Config(qualifiers = "h1600dp")
public class MerchantShopTest extends AppTest {
    /**
     * The shop opened last; each call to open replaces it and grid, so views taken from an earlier
     * shop belong to the old activity.
     */
    private SingleMerchantDetailActivity shop;
    private GridView grid;

    private void open(String merchantNo) {
        // setup runs create, start and resume, so the merchantNo extra must already be on the
        // intent; it is the only way the merchant is passed.
        shop = Robolectric.buildActivity(SingleMerchantDetailActivity.class, new Intent().putExtra("merchantNo", merchantNo)).setup().get();
        grid = shop.findViewById(R.id.rv_singlemerchant);
    }

    /**
     * Goods numbers of the grid's cells with nulls removed, so lists compare exactly; for example,
     * [G10011, null] becomes [G10011].
     */
    private List<String> goods() {
        List<String> goods = CommodityGridTest.goodsNos(grid);
        goods.removeIf(g -> g == null);
        return goods;
    }

    /**
     * True when the store holds a merchantFollows row for member M0001 and this merchant; it reads
     * the server's data directly, so it does not depend on what the screen shows.
     */
    private boolean follows(String merchantNo) {
        for (JsonObject row : server.store.where("merchantFollows", "memberNo", "M0001")) {
            if (row.get("merchantNo").getAsString().equals(merchantNo)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shopShowsItsGoodsAndFollowingItUpdatesTheMerchantList() {
        loginAsSeedBuyer();
        // The main screen is built before the shop so its merchant list already exists when the
        // shop's follow changes; the last assertions check that this list follows the change too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView merchants = main.getSupportFragmentManager().findFragmentByTag("merchant").getView().findViewById(R.id.rcv);
        waitUntil("the merchant list", () -> merchants.findViewWithTag("S1001") != null);

        open("S1001");
        // Waits for the title and for exactly these three goods in this order, so the heart is
        // tapped only after the shop has fully loaded.
        waitUntil("the shop", () -> Views.texts(shop.findViewById(R.id.ll_shop_name), R.id.tv_title_title).equals(Arrays.asList("潮流女装旗舰店"))
                && goods().equals(Arrays.asList("G10011", "G10012", "G10013")));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_name).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_collection).getVisibility());
        // The seed buyer does not follow S1001 at the start, so the first tap must follow and the
        // second must unfollow.
        assertEquals(R.mipmap.collection_unchecked, Views.imageRes(shop.findViewById(R.id.iv_collection)));

        // The order of the waits is server row, then toast, then icons; the icon checks run only
        // after the toast confirms the app has handled the reply.
        shop.findViewById(R.id.iv_collection).performClick();
        waitUntil("the follow", () -> follows("S1001"));
        waitUntil("the toast", () -> shop.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection_checked, Views.imageRes(shop.findViewById(R.id.iv_collection)));
        assertEquals(R.mipmap.collection_checked, Views.imageRes(merchants.findViewWithTag("S1001")));

        shop.findViewById(R.id.iv_collection).performClick();
        waitUntil("the unfollow", () -> !follows("S1001"));
        // The icon is polled rather than asserted because it may change only after the server row
        // is already gone.
        waitUntil("the unchecked heart", () -> Views.imageRes(shop.findViewById(R.id.iv_collection)) == R.mipmap.collection_unchecked);
        assertEquals(R.mipmap.collection_unchecked, Views.imageRes(merchants.findViewWithTag("S1001")));
    }

    @Test
    public void shopDetailsAndChat() {
        loginAsSeedBuyer();
        open("S1001");
        // Both goods and a non-empty title are required, so the shop details are in place before
        // the details dialog is opened.
        waitUntil("the shop", () -> !goods().isEmpty() && Views.texts(shop.findViewById(R.id.ll_shop_name), R.id.tv_title_title).size() == 1
                && !Views.texts(shop.findViewById(R.id.ll_shop_name), R.id.tv_title_title).get(0).isEmpty());
        shop.findViewById(R.id.fl_shopdetail).performClick();
        // dialogWith returns null if the dialog is not showing yet, so the reads below fail at
        // once if the click does not show it.
        View dialog = Views.dialogWith(R.id.address);
        // Only the end of the stall text is compared, so any text ahead of the stall number does
        // not matter.
        assertTrue(Views.texts(dialog, R.id.stallNo).get(0).endsWith("A1-101"));
        assertEquals("浙江省杭州市上城区四季青服装市场1楼101", Views.texts(dialog, R.id.address).get(0));
        assertEquals("13900000001", Views.texts(dialog, R.id.phone).get(0));

        shop.findViewById(R.id.ll_shop_name).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks in this test see
        // only activities started after this one.
        Intent chat = shadowOf(shop).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("extra_needdata").contains("S1001"));
    }

    @Test
    public void categoriesFilterTheGoods() {
        loginAsSeedBuyer();
        open("S1001");
        // The first child of tab_bar holds the category tabs; a count of two means "All" plus the
        // single category 女装.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.tab_bar)).getChildAt(0);
        waitUntil("the goods and the categories", () -> goods().size() == 3 && tabs.getChildCount() == 2);
        shop.findViewById(R.id.fl_shopcategory).performClick();
        // Idling the main looper runs the click's posted work, so the selector is already visible
        // when it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_selector).getVisibility());
        assertEquals(Arrays.asList(shop.getString(R.string.All_model), "女装"), Views.texts(shop.findViewById(R.id.tab_bar), R.id.category_text));
        View women = Views.withText(shop.findViewById(R.id.tab_bar), "女装");
        ((View) women.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pager = shop.findViewById(R.id.view_pager);
        // The pager fills in with the chosen tab's subcategories only after loading, hence the
        // wait.
        waitUntil("the women's categories", () -> Views.withText(pager, "T恤") != null);
        Views.withText(pager, "T恤").performClick();
        // Picking T恤 narrows the three goods to two and closes the selector.
        waitUntil("the T-shirts", () -> goods().equals(Arrays.asList("G10011", "G10012")));
        assertEquals(View.GONE, shop.findViewById(R.id.ll_selector).getVisibility());
    }

    @Test
    public void goodsOpenOrAskForTheLevelAndPostageOpensThePostageGoods() {
        loginAsSeedBuyer();
        open("S1001");
        // performItemClick needs real child views, so at least three laid-out cells are required
        // as well as three goods numbers.
        waitUntil("the goods", () -> goods().size() == 3 && grid.getChildCount() >= 3);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G10011", detail.getStringExtra("goodsNo"));

        // The index is looked up, not assumed; G10013 needs level V3 while the buyer is V1, so
        // tapping it shows the level dialog instead of opening the goods.
        int dress = CommodityGridTest.goodsNos(grid).indexOf("G10013");
        grid.performItemClick(grid.getChildAt(dress), dress, dress);
        waitUntil("the permission dialog", () -> Views.dialogWith(R.id.tv_auth_need_level) != null);
        View dialog = Views.dialogWith(R.id.tv_auth_need_level);
        assertEquals("V3", Views.texts(dialog, R.id.tv_auth_need_level).get(0));
        assertEquals("V1", Views.texts(dialog, R.id.tv_auth_your_level).get(0));
        // Null here proves the gated tap started nothing, because the detail intent above was
        // already removed from the queue.
        assertNull(shadowOf(shop).getNextStartedActivity());

        shop.findViewById(R.id.fl_postage).performClick();
        // The postage goods are fetched before anything starts, so the test peeks (without
        // removing) until an activity is queued.
        waitUntil("the postage goods", () -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent postage = shadowOf(shop).getNextStartedActivity();
        assertEquals("G10019", postage.getStringExtra("goodsNo"));
        assertTrue(postage.getBooleanExtra("postage", false));
    }

    @Test
    public void aShopWithoutPostageGoodsSaysSo() {
        loginAsSeedBuyer();
        // S1002 has two goods and no postage goods, so the postage button shows a toast and starts
        // no activity.
        open("S1002");
        waitUntil("the goods", () -> goods().size() == 2);
        shop.findViewById(R.id.fl_postage).performClick();
        waitUntil("the toast", () -> "该商家暂无补邮费商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void restingAndBlacklistingShopsShowTheirNotices() {
        loginAsSeedBuyer();
        // S1003 is resting, so its notice shows the resting period.
        open("S1003");
        waitUntil("the resting notice", () -> shop.findViewById(R.id.ll_stop_shop).getVisibility() == View.VISIBLE);
        assertEquals("2024-05-01 00:00:00-2024-05-07 23:59:59", Views.texts(shop.findViewById(R.id.ll_stop_shop), R.id.tv_stop_time).get(0));

        // Opening S1004 replaces shop and grid; the buyer may not browse this shop, so its info
        // still loads but the heart, goods and postage button are withheld.
        open("S1004");
        waitUntil("the no-access notice", () -> shop.findViewById(R.id.ll_no_auth).getVisibility() == View.VISIBLE);
        waitUntil("the shop info", () -> Views.texts(shop.findViewById(R.id.ll_shop_name), R.id.tv_title_title).get(0).equals("精品配饰店"));
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.iv_collection).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.iv_title_center).getVisibility());
        assertTrue(goods().isEmpty());
        assertFalse(shop.findViewById(R.id.fl_postage).isClickable());
    }
}
