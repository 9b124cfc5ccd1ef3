/*
 * Robolectric tests of the commodity tab. Each test logs in as the seed buyer, opens the main
 * screen on that tab, and reads either the goods grids of its two pages or the channel list of its
 * side menu. The fake server's store is edited before or during a test to shape what the app
 * loads. waitUntil holds the test until that load shows in the views. openCommodityTab must run
 * first, because grid and menuList read the main field it sets.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityCategoryActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityChannelActivity;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the commodity tab's goods grid and its side menu of channels. */
@Config(qualifiers = "h1600dp")
public class CommodityGridTest extends AppTest {
    /**
     * Set by openCommodityTab and read by grid and menuList, so those helpers fail with a null
     * pointer if called before it.
     */
    private MainActivity main;

    /**
     * Opens the main screen already on the commodity tab; later views are looked up through the
     * fragments this creates.
     */
    private void openCommodityTab() {
        loginAsSeedBuyer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_commodity).performClick();
        // Idling the main looper lets the fragment change queued by the tab click run before any
        // page is searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid of the tab whose rangeFlag is this ("0" all, "1" visible to me). */
    private GridView grid(String rangeFlag) {
        // The commodity fragment hosts one child fragment per page, and each page carries its
        // rangeFlag in its arguments; the loop returns the grid of the first page that matches.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("commodity");
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (rangeFlag.equals(page.getArguments().getString("rangeFlag"))) {
                return page.getView().findViewById(R.id.goods_gv);
            }
        }
        // Reached only when no page has that flag, so a wrong flag fails the test instead of
        // returning null.
        throw new AssertionError("no tab " + rangeFlag);
    }

    /**
     * Returns the goods numbers in adapter order. An adapter not yet set gives an empty list, and
     * items that are not CommodityBean are skipped. A bean with no goods number adds null, which
     * is how the grid's blank cells show up.
     */
    static List<String> goodsNos(GridView grid) {
        List<String> out = new ArrayList<>();
        if (grid.getAdapter() != null) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof CommodityBean) {
                    out.add(((CommodityBean) item).getGoodsNo());
                }
            }
        }
        return out;
    }

    @Test
    public void tabsListAllGoodsAndTheGoodsVisibleToTheMember() {
        openCommodityTab();
        GridView all = grid("0");
        // Waits for more than four child views as well as the nine items, since children 2 to 4
        // are read below.
        waitUntil("the goods", () -> goodsNos(all).size() == 9 && all.getChildCount() > 4);
        // The nulls are beans without a goods number that sit between the real goods; for example,
        // position 3 is blank and is drawn invisible by the next assertion.
        assertEquals(Arrays.asList("G10011", "G10012", "G10021", null, "G10013", null, "G10022", null, "G10031"), goodsNos(all));
        assertEquals(View.INVISIBLE, all.getChildAt(3).getVisibility());
        View shirt = all.getChildAt(2);
        assertEquals("男士商务长袖衬衫", Views.texts(shirt, R.id.tv_name).get(0));
        assertEquals("120", Views.texts(shirt, R.id.tv_price).get(0));
        // The limit label is the quantity "5" followed by the BatchNumLimit text.
        assertEquals("5" + main.getString(R.string.BatchNumLimit), Views.texts(shirt, R.id.tv_limit).get(0));
        // rel_layout1 holds the level badge: it is hidden for the shirt and shown with "V3" for
        // the goods at position 4.
        assertEquals(View.INVISIBLE, shirt.findViewById(R.id.rel_layout1).getVisibility());
        View dress = all.getChildAt(4);
        assertEquals(View.VISIBLE, dress.findViewById(R.id.rel_layout1).getVisibility());
        assertEquals("V3", Views.texts(dress, R.id.tv_vip).get(0));

        GridView mine = grid("1");
        waitUntil("the visible goods", () -> !goodsNos(mine).isEmpty());
        List<String> visible = goodsNos(mine);
        // The blank cells are dropped so that only the goods visible to the member are compared.
        visible.removeIf(g -> g == null);
        assertEquals(Arrays.asList("G10011", "G10012", "G10021", "G10031"), visible);
    }

    @Test
    public void aGoodsOpensWhenTheMemberLevelAllowsElseThePermissionDialogShows() {
        openCommodityTab();
        GridView all = grid("0");
        waitUntil("the goods", () -> goodsNos(all).size() == 9 && all.getChildCount() > 4);
        // performItemClick takes the view, the position and the row id; goods G10011 opens its
        // detail screen with its goods number as an extra.
        all.performItemClick(all.getChildAt(0), 0, 0);
        waitUntil("the detail screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G10011", detail.getStringExtra("goodsNo"));

        // Position 4 needs level V3 while the seed buyer is V1, so a dialog showing both levels
        // opens instead of a screen.
        all.performItemClick(all.getChildAt(4), 4, 4);
        waitUntil("the permission dialog", () -> Views.dialogWith(R.id.tv_auth_need_level) != null);
        View dialog = Views.dialogWith(R.id.tv_auth_need_level);
        assertEquals(main.getString(R.string.permiss_text), Views.texts(dialog, R.id.tv_auth_need).get(0));
        assertEquals("V3", Views.texts(dialog, R.id.tv_auth_need_level).get(0));
        assertEquals("V1", Views.texts(dialog, R.id.tv_auth_your_level).get(0));
        // The detail intent was already taken by getNextStartedActivity, so null here means the
        // refused click started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Adds ten copies of G10031 numbered G2100 to G2109. Their onsale times rise with i, so i
        // = 9 gives G2109 the latest time, and it leads the copies on the first page.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.store.find("goods", "goodsNo", "G10031").deepCopy();
            copy.addProperty("goodsNo", "G2" + (100 + i));
            copy.addProperty("firstOnsaleTime", "2024-01-1" + i + " 08:00:00");
            copy.addProperty("dayNum", "5");
            server.store.table("goods").add(copy);
        }
        openCommodityTab();
        GridView all = grid("0");
        waitUntil("the first page", () -> !goodsNos(all).isEmpty());
        List<String> first = goodsNos(all);
        first.removeIf(g -> g == null);
        // The first page holds the six seed goods and the four newest copies, ten goods in all.
        assertEquals(Arrays.asList("G10011", "G10012", "G10021", "G10013", "G10022", "G10031", "G2109", "G2108", "G2107", "G2106"), first);
        // Selecting the last adapter position reaches the end of the grid, which should request
        // the next page.
        all.setSelection(all.getAdapter().getCount() - 1);
        waitUntil("the second page", () -> goodsNos(all).contains("G2100"));
        List<String> both = goodsNos(all);
        both.removeIf(g -> g == null);
        // After the second page all 16 goods are present: the six seed goods plus all ten copies.
        assertEquals(16, both.size());
    }

    private ListView menuList() {
        return main.getSupportFragmentManager().findFragmentByTag("cmf").getView().findViewById(R.id.menu_listview);
    }

    @Test
    public void sideMenuListsChannelsThatOpenTheChannelPage() {
        openCommodityTab();
        ListView menu = menuList();
        // Five adapter entries carry four labels; the fifth entry is asserted to be disabled
        // below.
        waitUntil("the channels", () -> menu.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList(main.getString(R.string.commodity_category), main.getString(R.string.all_commodity), "新品上市", "热销爆款"),
                Views.texts(menu, R.id.menu_textview));
        int selected = main.getResources().getColor(R.color.menu_select);
        // Row 1, all commodities, starts with the selected background color.
        assertEquals(selected, ((ColorDrawable) menu.getChildAt(1).getBackground()).getColor());
        assertFalse(menu.getAdapter().isEnabled(4));

        // The menu is opened first so that the channel click can be seen to close it.
        main.getSlidingMenu().toggleMenu();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityChannelActivity.class.getName(), channel.getComponent().getClassName());
        MenuItem item = (MenuItem) channel.getParcelableExtra("channel");
        assertEquals(1, item.getId());
        assertEquals("新品上市", item.getName());
        // The default passed is true, so false proves the extra was sent as false.
        assertFalse(channel.getBooleanExtra("merchantShoppingStatus", true));
        // The menu is still open right after the click; it closes only once 350 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(main.getSlidingMenu().isOpen());

        // Row 0 opens the category screen instead of a channel.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(CommodityCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allCommoditiesClosesTheMenuAndReloadsTheTabs() {
        openCommodityTab();
        GridView all = grid("0");
        waitUntil("the goods", () -> goodsNos(all).size() == 9);
        ListView menu = menuList();
        waitUntil("the channels", () -> menu.getAdapter().getCount() == 5);
        // Status "3" on G10031 in the server store is what the reload must reflect: the wait below
        // expects G10031 gone while G10022 stays, which shows a fresh list arrived and not an
        // empty one.
        server.store.find("goods", "goodsNo", "G10031").addProperty("goodsStatus", "3");
        main.getSlidingMenu().toggleMenu();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // Unlike a channel row, this row closes the menu at once.
        assertFalse(main.getSlidingMenu().isOpen());
        // The clock moves 550 ms in two steps, so that tasks queued at different delays by the
        // click run before the reload is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("the reloaded goods", () -> !goodsNos(all).contains("G10031") && goodsNos(all).contains("G10022"));
        // The second page already shows goods before its reload lands; the wait after this checks
        // that the reload removed G10031 there too.
        assertTrue(goodsNos(grid("1")).size() > 0);
        waitUntil("the reloaded visible goods", () -> !goodsNos(grid("1")).contains("G10031"));
    }
}
