/*
 * Tests ReplenishActivity, whose two ReplenishFragment tabs list replenishment goods by time in a
 * ListView and by merchant in an ExpandableListView. Helpers lay out the page, pick the tab whose
 * list is shown, and find rows by their title text. choose() types an amount and ticks a row, and
 * spot() reads the resulting cart quantity back from the server store. The cases cover the batch
 * minimum when adding to the cart, pull-to-refresh, goods taken off sale, a late failure after the
 * page is destroyed, and rotation.
 */
package com.torridex.ddop_buyer.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.personal.ReplenishActivity;
import com.torridex.ddop_buyer.fragment.personal.ReplenishFragment;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The replenishment list by time and by merchant, and adding its goods to the cart. */
public class ReplenishTest extends OrderAppTest {

    /**
     * The page under test. Each test builds it, and the rotation test replaces it.
     */
    private ReplenishActivity replenish;

    /**
     * A tab is recognised by its list: index 0 wants listView and any other index wants
     * expandableListView. isShown() skips a tab whose view exists but is hidden. It returns null
     * while neither tab qualifies.
     */
    private ReplenishFragment tab(int index) {
        for (Fragment f : replenish.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReplenishFragment && f.getView() != null
                    && f.getView().findViewById(index == 0 ? R.id.listView : R.id.expandableListView) != null
                    && f.getView().findViewById(index == 0 ? R.id.listView : R.id.expandableListView).isShown()) {
                return (ReplenishFragment) f;
            }
        }
        return null;
    }

    private ListView byTime() {
        ReplenishFragment tab = tab(0);
        // Null while the by-time tab is not shown, which lets the waits poll without failing.
        return tab == null ? null : (ListView) tab.getView().findViewById(R.id.listView);
    }

    private View goodsRow(String title) {
        // Laying out first makes the list's children exist. Only laid-out children are searched,
        // so a row off screen fails here.
        layout(replenish);
        ListView list = byTime();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(textOf(row, R.id.tv_rep_title))) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    /** Types the amount of the goods' first size and ticks the goods. */
    private void choose(String title, String amount) {
        // The amount goes into the first EditText of the row's size list, that is, the first size.
        View row = goodsRow(title);
        all(row.findViewById(R.id.lv_rep_child), EditText.class).get(0).setText(amount);
        // goodsRow lays out again, so the checkbox comes from the row as it stands after the typed
        // amount.
        CheckBox tick = (CheckBox) goodsRow(title).findViewById(R.id.cb_rep);
        // Clicking only when unticked keeps a second choose on the same goods from unticking it,
        // as at 357 then 362.
        if (!tick.isChecked()) {
            tick.performClick();
        }
    }

    /**
     * The cart line's size has the number goodsNo + "-S", e.g. "G10011-S". It returns 0 when the
     * cart row has no such size.
     */
    private int spot(String goodsNo) {
        JsonObject row = row("carts", "goodsNo", goodsNo);
        for (JsonElement e : row.getAsJsonArray("skuList")) {
            if ((goodsNo + "-S").equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                return e.getAsJsonObject().get("spotQuantity").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void addsTickedGoodsThatReachTheirBatchToTheCart() {
        replenish = Robolectric.buildActivity(ReplenishActivity.class).setup().get();
        // All three seeded goods must be listed before any row is looked up.
        waitUntil("the goods by time", () -> {
            layout(replenish);
            return byTime() != null && byTime().getAdapter() != null && byTime().getAdapter().getCount() == 3;
        });
        // The batch minimum of 5 that the next steps test against.
        assertEquals("5", textOf(goodsRow("女士纯棉短袖T恤"), R.id.tv_rep_batchlimit));

        // Nothing ticked gives the choose-goods toast.
        replenish.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("请选择商品", toast());
        // 2 is below the batch limit of 5, so the add is refused and the server cart stays empty.
        choose("女士纯棉短袖T恤", "2");
        replenish.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("未达到起批条件", toast());
        assertEquals(0, server.store.where("carts", "memberNo", "M0001").size());

        // 5 meets the limit and 6 is used for the second goods. Both then reach the cart as spot
        // quantities.
        choose("女士纯棉短袖T恤", "5");
        choose("男士商务长袖衬衫", "6");
        replenish.findViewById(R.id.tv_add_cart).performClick();
        waitUntil("the goods in the cart", () -> toastIs("已成功加入购物车"));
        assertEquals(5, spot("G10011"));
        assertEquals(6, spot("G10021"));

        // The cart button only starts ShoppingCarActivity.
        replenish.findViewById(R.id.rl_go_shoppingcart).performClick();
        Intent cart = shadowOf(replenish).getNextStartedActivity();
        assertEquals(ShoppingCarActivity.class.getName(), cart.getComponent().getClassName());
    }

    @Test
    public void pullingToRefreshShowsTheNewList() {
        replenish = Robolectric.buildActivity(ReplenishActivity.class).setup().get();
        waitUntil("the goods by time", () -> {
            layout(replenish);
            return byTime() != null && byTime().getAdapter() != null && byTime().getAdapter().getCount() == 3;
        });
        // The row is removed on the server after the list is shown, so only the refresh can drop
        // it from 3 to 2.
        server.store.table("replenishments").remove(row("replenishments", "goodsNo", "G10013"));
        ((PtrClassicFrameLayout) byTime().getParent()).autoRefresh(true);
        waitUntil("the refreshed list", () -> {
            layout(replenish);
            return byTime().getAdapter().getCount() == 2;
        });
        // goodsRow throws if a remaining title is missing.
        goodsRow("女士纯棉短袖T恤");
        goodsRow("男士商务长袖衬衫");
    }

    @Test
    public void goodsTakenOffSaleMeanwhileAreNotReportedAdded() {
        replenish = Robolectric.buildActivity(ReplenishActivity.class).setup().get();
        waitUntil("the goods by time", () -> {
            layout(replenish);
            return byTime() != null && byTime().getAdapter() != null && byTime().getAdapter().getCount() == 3;
        });
        // The goods are marked off sale on the server after the list loaded, so the app still
        // offers them.
        row("goods", "goodsNo", "G10011").addProperty("goodsStatus", "3");
        choose("女士纯棉短袖T恤", "5");
        replenish.findViewById(R.id.tv_add_cart).performClick();
        // Waiting for either toast makes a wrong outcome fail on the assertion below rather than
        // time out.
        waitUntil("the refusal", () -> "商品已下架".equals(toast()) || "已成功加入购物车".equals(toast()));
        assertEquals("商品已下架", toast());
        assertEquals(0, server.store.where("carts", "memberNo", "M0001").size());
    }

    @Test
    public void aFailureThatComesAfterThePageWasLeftIsIgnored() {
        // The latch holds the byTime handler until the page is destroyed, and then it fails. The
        // test passes if that late failure throws nothing in the app.
        CountDownLatch left = new CountDownLatch(1);
        BackendServer.Api byTime = server.api("/api/xb/replenish/byTime", req -> {
            left.await();
            throw new BackendServer.ApiError("500", "服务器繁忙");
        });
        try {
            ActivityController<ReplenishActivity> controller = Robolectric.buildActivity(ReplenishActivity.class).setup();
            controller.pause().stop().destroy();
            left.countDown();
            awaitReplies();
        } finally {
            // Also releases the handler if the try block failed early, so no server thread stays
            // blocked. A second countDown does nothing.
            left.countDown();
            server.api("/api/xb/replenish/byTime", byTime);
        }
    }

    @Test
    public void theMerchantTabGroupsTheGoodsAlsoAfterTheTurn() {
        ActivityController<ReplenishActivity> controller = Robolectric.buildActivity(ReplenishActivity.class).setup();
        replenish = controller.get();
        waitUntil("the goods by time", () -> {
            layout(replenish);
            return byTime() != null && byTime().getAdapter() != null && byTime().getAdapter().getCount() == 3;
        });
        // turning the phone recreates the page and its two tabs
        Configuration turned = new Configuration(replenish.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // visible() is needed because the recreated page is not shown again on its own.
        replenish = controller.configurationChange(turned).visible().get();
        waitUntil("the goods by time again", () -> {
            layout(replenish);
            return byTime() != null && byTime().getAdapter() != null && byTime().getAdapter().getCount() == 3;
        });
        // Switches to the merchant tab by its label text in stl_my_replenish.
        text(replenish.findViewById(R.id.stl_my_replenish), "按商家").performClick();
        waitUntil("the goods by merchant", () -> {
            layout(replenish);
            ReplenishFragment tab = tab(1);
            ExpandableListView list = tab == null ? null : (ExpandableListView) tab.getView().findViewById(R.id.expandableListView);
            // The by-merchant tab groups the three goods under two merchants.
            return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2;
        });
        layout(replenish);
        assertNotNull(text(tab(1).getView(), "潮流女装旗舰店"));
        assertNotNull(text(tab(1).getView(), "简约男装工作室"));

        // Removing G10021 leaves goods of one merchant only, so the refresh must drop to 1 group.
        server.store.table("replenishments").remove(row("replenishments", "goodsNo", "G10021"));
        ExpandableListView merchants = (ExpandableListView) tab(1).getView().findViewById(R.id.expandableListView);
        ((PtrClassicFrameLayout) merchants.getParent()).autoRefresh(true);
        waitUntil("the refreshed merchants", () -> merchants.getExpandableListAdapter().getGroupCount() == 1);
    }
}
