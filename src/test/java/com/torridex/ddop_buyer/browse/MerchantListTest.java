/*
 * Robolectric tests of the merchant tab: the list of merchants, following from the heart icon,
 * paging and pull to refresh, and the side menu of hot categories. startMain builds a new
 * MainActivity and keeps its merchant page and RecyclerView in fields, which the helpers and tests
 * then read. Each heart icon is tagged with its merchant number, so rows are found by tag. The
 * fake server's store is changed before or during a test, and waitUntil holds the test until the
 * app's asynchronous load or follow shows in the views or the store.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the merchant list of the main screen and its side menu of hot categories. */
@Config(qualifiers = "h1600dp")
public class MerchantListTest extends AppTest {
    /**
     * These three fields are replaced on every startMain, so a second start in one test points
     * them at the new activity.
     */
    private MainActivity main;
    private View page;
    private RecyclerView rcv;

    /**
     * A rows value of 0 skips the wait, for tests that wait on their own terms.
     */
    private void startMain(int rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = main.getSupportFragmentManager().findFragmentByTag("merchant").getView();
        rcv = page.findViewById(R.id.rcv);
        if (rows > 0) {
            waitUntil(rows + " merchants", () -> merchantCount() == rows);
        }
    }

    private int merchantCount() {
        // Counts name views, not adapter items, because the item count runs one above the
        // merchants shown, as the paging test's minus one relies on.
        return rcv.getAdapter() == null ? 0 : Views.texts(rcv, R.id.tv_merchant_name).size();
    }

    /**
     * findViewWithTag finds the tagged view inside a row; the loop climbs its parents until it
     * reaches the row that is a direct child of the list. A tag that is not on screen gives a null
     * pointer.
     */
    private View rowOf(String merchantNo) {
        View row = rcv.findViewWithTag(merchantNo);
        while (row.getParent() != rcv) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Reads the server store, not the screen, to tell whether the seed member M0001 follows the
     * merchant.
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
    public void listShowsMerchantsAndIsCachedForTheNextStart() {
        loginAsSeedBuyer();
        startMain(4);
        assertEquals(Arrays.asList("潮流女装旗舰店", "简约男装工作室", "童趣童装小铺", "精品配饰店"), Views.texts(rcv, R.id.tv_merchant_name));
        View s1001 = rowOf("S1001");
        assertEquals(View.VISIBLE, s1001.findViewById(R.id.rl_merchant_mention).getVisibility());
        assertEquals(main.getString(R.string.recommend), Views.texts(s1001, R.id.tv_merchant_mention).get(0));
        // The count label shows how many goods the merchant has, "3" for S1001.
        assertEquals("3", Views.texts(s1001, R.id.tv_merchant_commodity_num).get(0));
        assertEquals(main.getString(R.string.new_commodity), Views.texts(rowOf("S1002"), R.id.tv_merchant_mention).get(0));
        View s1003 = rowOf("S1003");
        // S1003 is closed for a period, so its closure band shows the period and hides ll_no and
        // the mention badge.
        assertEquals(View.VISIBLE, s1003.findViewById(R.id.rl_out_of_business).getVisibility());
        assertEquals("2024/05/01 00:00:00 ~ 2024/05/07 23:59:59", Views.texts(s1003, R.id.tv_out_of_business).get(0));
        assertEquals(View.GONE, s1003.findViewById(R.id.ll_no).getVisibility());
        assertEquals(View.INVISIBLE, s1003.findViewById(R.id.rl_merchant_mention).getVisibility());
        // The seed data has M0001 following S1002 but not S1001, which sets the starting state of
        // each heart.
        assertEquals(R.mipmap.collection_checked, Views.imageRes(rcv.findViewWithTag("S1002")));
        assertEquals(R.mipmap.collection_unchecked, Views.imageRes(rcv.findViewWithTag("S1001")));
        // The last list reply is cached under the request path and includes the fourth merchant,
        // S1004.
        assertTrue(ZJSJApplication.getInstance().getACache().getAsString("/xb/merchant/getMerchantList").contains("S1004"));

        // The next start shows the cached page even when the server no longer answers the session.
        server.store.table("sessions").remove(server.store.find("sessions", "tokenId", "T-SEED-M0001"));
        // Rebuilding the activity here must fill the list from that cache, because the server now
        // refuses the session.
        startMain(4);
        assertEquals("潮流女装旗舰店", Views.texts(rcv, R.id.tv_merchant_name).get(0));
    }

    @Test
    public void followAndUnfollowFromTheHeart() {
        loginAsSeedBuyer();
        startMain(4);
        // A tap on an unchecked heart follows; the wait checks the store first and then the icon.
        rcv.findViewWithTag("S1001").performClick();
        waitUntil("the follow", () -> follows("S1001"));
        waitUntil("the checked heart", () -> Views.imageRes(rcv.findViewWithTag("S1001")) == R.mipmap.collection_checked);

        rcv.findViewWithTag("S1002").performClick();
        waitUntil("the unfollow", () -> !follows("S1002"));
        waitUntil("the unchecked heart", () -> Views.imageRes(rcv.findViewWithTag("S1002")) == R.mipmap.collection_unchecked);
        // A second tap on the same heart reverses the follow made above.
        rcv.findViewWithTag("S1001").performClick();
        waitUntil("the second tap's unfollow", () -> !follows("S1001"));
    }

    @Test
    public void followingAMerchantThatIsGoneIsRefused() {
        loginAsSeedBuyer();
        startMain(4);
        // The merchant is deleted on the server, so the follow request is refused with a toast,
        // the heart stays unchecked and no follow row is added.
        server.store.table("merchants").remove(server.store.find("merchants", "merchantNo", "S1001"));
        int before = server.store.table("merchantFollows").size();
        rcv.findViewWithTag("S1001").performClick();
        waitUntil("the refusal", () -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection_unchecked, Views.imageRes(rcv.findViewWithTag("S1001")));
        assertEquals(before, server.store.table("merchantFollows").size());
    }

    @Test
    public void rowAndSearchBarOpenTheirScreens() {
        loginAsSeedBuyer();
        startMain(4);
        rowOf("S1001").findViewById(R.id.rl_merchant_container).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleMerchantDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The merchant is passed as a Parcelable, and its merchantNo identifies the shop.
        assertEquals("S1001", ((Merchant) shop.getParcelableExtra("merchant")).merchantNo);

        View bar = page.findViewById(R.id.hsb_merchant);
        bar.findViewById(R.id.rl_search_container).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // A _type of 1 is what the search screen receives from the merchant tab, both here and
        // from the side menu.
        assertEquals(1, search.getIntExtra("_type", -1));
        bar.findViewById(R.id.rl_shoppingcart_toggle).performClick();
        assertEquals(ShoppingCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() {
        loginAsSeedBuyer();
        JsonArray merchants = server.store.table("merchants");
        JsonObject model = server.store.find("merchants", "merchantNo", "S1001");
        // Adds 21 copies numbered S2100 to S2120 with sort values 10 to 30, so 4 + 21 = 25
        // merchants in all.
        for (int i = 0; i < 21; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("merchantNo", "S2" + (100 + i));
            copy.addProperty("merchantName", "分店" + i);
            copy.addProperty("sort", 10 + i);
            merchants.add(copy);
        }
        startMain(0);
        waitUntil("the first page", () -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() >= 20);
        // The first page holds 20 merchants; the minus one removes the extra item the adapter
        // holds.
        assertEquals(20, ((RecyclerView.Adapter<?>) rcv.getAdapter()).getItemCount() - 1);
        // Scrolling to position 20, the extra item after the twentieth merchant, reaches the end
        // and asks for the next page, which brings the total to 25.
        rcv.scrollToPosition(20);
        waitUntil("the second page", () -> rcv.getAdapter().getItemCount() - 1 == 25);

        JsonObject follow = new JsonObject();
        follow.addProperty("memberNo", "M0001");
        follow.addProperty("merchantNo", "S1001");
        // A follow added only on the server is seen only after a refresh, which shows the refresh
        // reloaded page one.
        server.store.table("merchantFollows").add(follow);
        rcv.scrollToPosition(0);
        ((PtrFrameLayout) page.findViewById(R.id.test_list_view_frame)).autoRefresh();
        // The refresh replaces the list with page one alone, 20 merchants, instead of adding to
        // the 25.
        waitUntil("the refreshed first page", () -> rcv.getAdapter().getItemCount() - 1 == 20
                && rcv.findViewWithTag("S1001") != null
                && Views.imageRes(rcv.findViewWithTag("S1001")) == R.mipmap.collection_checked);
    }

    private ListView menuList() {
        return main.getSupportFragmentManager().findFragmentByTag("mmf").getView().findViewById(R.id.menu_listview);
    }

    @Test
    public void sideMenuListsHotCategoriesThatOpenTheMerchantSearch() {
        loginAsSeedBuyer();
        startMain(4);
        ListView menu = menuList();
        // Four entries: row 0 is all merchants and rows 1 and 2 are the two hot categories.
        waitUntil("the hot categories", () -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("女装", "男装"), Views.texts(menu, R.id.menu_title));
        assertEquals(main.getString(R.string.all_merchant), Views.texts(menu, R.id.menu_textview).get(0));
        View womenRow = menu.getChildAt(1);
        View manRow = menu.getChildAt(2);
        // Each category row lists its tags in fl_tag; a tag is found by its text.
        assertNotNull(Views.withText(womenRow.findViewById(R.id.fl_tag), "连衣裙"));
        assertNotNull(Views.withText(manRow.findViewById(R.id.fl_tag), "休闲裤"));

        main.getSlidingMenu().toggleMenu();
        // A tag opens the merchant search with the tag as its label; the menu stays open until 350
        // ms have passed.
        Views.withText(womenRow.findViewById(R.id.fl_tag), "T恤").performClick();
        Intent byTag = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), byTag.getComponent().getClassName());
        assertEquals(1, byTag.getIntExtra("_type", -1));
        assertEquals("T恤", byTag.getStringExtra("_labelName"));
        assertTrue(main.getSlidingMenu().isOpen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(main.getSlidingMenu().isOpen());

        // Clicking a category row instead sends the category number, C02, with its name as the
        // label.
        menu.performItemClick(manRow, 2, 2);
        Intent byCategory = shadowOf(main).getNextStartedActivity();
        assertEquals(1, byCategory.getIntExtra("_type", -1));
        assertEquals("C02", byCategory.getStringExtra("_CATEGORENO"));
        assertEquals("男装", byCategory.getStringExtra("_labelName"));
    }

    @Test
    public void allMerchantsClosesTheMenuAndRefreshesTheListEvenWithoutHotCategories() {
        // Emptying hotTags before login leaves the menu with two entries and no categories.
        while (server.store.table("hotTags").size() > 0) {
            server.store.table("hotTags").remove(0);
        }
        loginAsSeedBuyer();
        startMain(4);
        ListView menu = menuList();
        waitUntil("the empty menu", () -> menu.getAdapter() != null);
        assertEquals(2, menu.getAdapter().getCount());

        JsonObject follow = new JsonObject();
        follow.addProperty("memberNo", "M0001");
        follow.addProperty("merchantNo", "S1003");
        // Following S1003 only on the server makes its checked heart proof that the list was
        // refreshed.
        server.store.table("merchantFollows").add(follow);
        main.getSlidingMenu().toggleMenu();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The all-merchants row closes the menu at once.
        assertFalse(main.getSlidingMenu().isOpen());
        // Moving the clock 370 ms runs the work the click delayed, including the list refresh
        // awaited next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(370));
        waitUntil("the refreshed list", () -> Views.imageRes(rcv.findViewWithTag("S1003")) == R.mipmap.collection_checked);
    }
}
