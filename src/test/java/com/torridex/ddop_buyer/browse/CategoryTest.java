/*
 * Drives the category screen under Robolectric against the backend's seed data: each test logs in
 * as the seed buyer, builds the activity, then idles the main looper through waitUntil or
 * awaitReplies until the replies have filled the views. openCategories keeps the built activity
 * and its two lists in fields, so the top-level list, the sub-category grid and the goods screen
 * the grid launches are checked in turn. Tests that change the store or an API handler do so
 * before the screen starts, and a swapped handler is put back in a finally block so later tests
 * get the normal reply.
 */
package com.torridex.ddop_buyer.browse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.commodity.CommodityCategoryActivity;
import com.torridex.ddop_buyer.activity.commodity.CommoditySearchResultActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.domain.CategoryBean;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The category tree and the goods of one category. */
public class CategoryTest extends AppTest {
    /**
     * The activity last built by openCategories; a second call replaces it along with left and
     * grid.
     */
    private CommodityCategoryActivity activity;
    private ListView left;
    private GridView grid;

    private void openCategories() {
        activity = Robolectric.buildActivity(CommodityCategoryActivity.class).setup().get();
        left = activity.findViewById(R.id.lv_one_level_category);
        grid = activity.findViewById(R.id.gv_two_level_category);
        // The counts match the seed tree: four top categories and the two sub-categories of the
        // first one, so changing the seed categories breaks this wait.
        waitUntil("the categories", () -> Views.texts(left, R.id.tv).size() == 4 && Views.texts(grid, R.id.tv).size() == 2);
    }

    @Test
    public void topCategoryShowsItsSubCategoriesWhichOpenTheirGoods() {
        loginAsSeedBuyer();
        openCategories();
        assertEquals(Arrays.asList("女装", "男装", "童装", "配饰"), Views.texts(left, R.id.tv));
        assertEquals(Arrays.asList("上装", "裙装"), Views.texts(grid, R.id.tv));

        // Clicking position 1 selects 男装, and the grid reloads with that category's two
        // sub-categories.
        left.performItemClick(left.getChildAt(1), 1, 1);
        waitUntil("男装's sub-categories", () -> Views.texts(grid, R.id.tv).equals(Arrays.asList("上装", "裤装")));
        // Clicking the top category that is already chosen must keep the same adapter, so no new
        // list is built for it.
        Object before = grid.getAdapter();
        left.performItemClick(left.getChildAt(1), 1, 1);
        assertSame(before, grid.getAdapter());
        assertEquals(Arrays.asList("上装", "裤装"), Views.texts(grid, R.id.tv));

        // Position 1 of 男装's grid is 裤装, and the goods screen receives its structure number 0202
        // in the intent's categoryBean.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommoditySearchResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("0202", ((CategoryBean) goods.getParcelableExtra("categoryBean")).getStructureNo());

        // Robolectric only records the started intent, so the goods screen is built from it by
        // hand; the rangeFlag 0 tab must list G10022, and the rangeFlag 1 tab shows its no-goods
        // view.
        CommoditySearchResultActivity result = Robolectric.buildActivity(CommoditySearchResultActivity.class, goods).setup().get();
        waitUntil("the category's goods", () -> CommodityGridTest.goodsNos(tabGrid(result, "0")).equals(Arrays.asList("G10022"))
                && tabView(result, "1").findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE);
    }

    /**
     * Searches the activity's fragments for the result fragment whose arguments carry the given
     * rangeFlag, and fails the test instead of returning null when none matches.
     */
    private static View tabView(CommoditySearchResultActivity result, String rangeFlag) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityResultFragment && rangeFlag.equals(f.getArguments().getString("rangeFlag"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + rangeFlag);
    }

    private static GridView tabGrid(CommoditySearchResultActivity result, String rangeFlag) {
        return tabView(result, rangeFlag).findViewById(R.id.goods_gv);
    }

    @Test
    public void theTreeIsKeptForADayAndTheSearchFrameOpensTheSearch() {
        loginAsSeedBuyer();
        openCategories();
        // The first visit stores the tree in the app cache under Commodity_goods; only the entry's
        // presence is checked here.
        assertNotNull(ZJSJApplication.getInstance().getACache().getAsString("Commodity_goods"));
        // The next visit reads the kept tree, even when the server no longer answers the session.
        server.store.table("sessions").remove(server.store.find("sessions", "tokenId", "T-SEED-M0001"));
        // Reopening builds a new activity and reassigns left and grid, so the assertion below
        // reads the second screen.
        openCategories();
        assertEquals(Arrays.asList("女装", "男装", "童装", "配饰"), Views.texts(left, R.id.tv));

        activity.findViewById(R.id.title_category).findViewById(R.id.tv_searchgm_input).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of -1 makes a missing _type extra fail instead of passing as 0.
        assertEquals(0, search.getIntExtra("_type", -1));
    }

    @Test
    public void anEmptyCategoryListShowsEmptyListsAndClosesTheLoading() {
        loginAsSeedBuyer();
        // Puts an empty categories array in the store, so the category reply carries no
        // categories.
        server.store.db.add("categories", new JsonArray());
        activity = Robolectric.buildActivity(CommodityCategoryActivity.class).setup().get();
        // The dialog is taken right after setup, before any reply is handled, so the check below
        // is on this same loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        awaitReplies();
        assertFalse("the loading dialog is still showing", loading.isShowing());
        // The adapters exist but hold nothing; a null adapter would make these lines throw
        // instead.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_one_level_category)).getAdapter().getCount());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_two_level_category)).getAdapter().getCount());
    }

    @Test
    public void anUnreadableCategoryReplyClosesTheLoading() {
        loginAsSeedBuyer();
        // answerUnreadable returns the handler it replaced, and the finally block restores it so
        // tests after this one do not get the HTML page.
        BackendServer.Api categoryApi = answerUnreadable("/api/xb/goods/getCategoryList");
        try {
            activity = Robolectric.buildActivity(CommodityCategoryActivity.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            awaitReplies();
            assertFalse("the loading dialog is still showing", loading.isShowing());
        } finally {
            server.api("/api/xb/goods/getCategoryList", categoryApi);
        }
    }
}
