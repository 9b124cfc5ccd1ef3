/*
 * Robolectric tests drive SearchActivity in two modes picked by the "_type" extra: 0 opens the
 * goods search dialog first, and 1 with a "_labelName" extra goes straight to merchant results.
 * The helpers find the dialog fragment by the activity's class name as its tag, type into its
 * input, click its search icon, and then read the result fragment put in
 * searchgm_activity_layoutbody. Goods tabs are told apart by their "rangeFlag" argument. Each step
 * idles the main looper and then polls with waitUntil. Checks read both the views and the server's
 * in-memory store or the local history table.
 */
package com.torridex.ddop_buyer.browse;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityDetailActivity;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.gmsearch.GoodSearchResultFragment;
import com.torridex.ddop_buyer.activity.gmsearch.MerchantSearchResultFragment;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import dao.framework.searchgm.HistroryOpert;
import domain.HistorySearchBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching goods and merchants, and the search history. */
@Config(qualifiers = "w800dp-h1600dp")
public class SearchTest extends AppTest {
    /**
     * The page under test. open() and the rotation test replace it, and every helper reads through
     * this field, so each helper sees the latest page.
     */
    private SearchActivity activity;

    private SearchActivity open(Intent intent) {
        // setup() runs create, start and resume. Idling the looper then runs the work they posted,
        // so the dialog or the result fragment is attached before any check.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private DialogFragment prepareDialog() {
        // The dialog lives in the framework fragment manager. This returns null once the dialog is
        // gone, which the tests assert after a search and when a label opens the page.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(SearchActivity.class.getName());
    }

    private void typeAndSearch(String text) {
        // This is the fragment's content view, not the Dialog window. Both the input and the
        // search icon sit inside the ll_dialogsearchgm_search row.
        View dialog = prepareDialog().getView();
        ((EditText) dialog.findViewById(R.id.ll_dialogsearchgm_search).findViewById(R.id.et_searchgm_input)).setText(text);
        dialog.findViewById(R.id.ll_dialogsearchgm_search).findViewById(R.id.iv_searchgm_search).performClick();
        // Runs the dismissal and the fragment transaction started by the click, so callers see
        // their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment result() {
        // The result comes from the support manager, unlike the dialog. It is null until a search
        // commits a fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.searchgm_activity_layoutbody);
    }

    private View goodsTab(String rangeFlag) {
        for (Fragment f : result().getChildFragmentManager().getFragments()) {
            // Tabs are child fragments of the result. The first CommodityResultFragment whose
            // "rangeFlag" matches is used, and any other child is skipped.
            if (f instanceof CommodityResultFragment && rangeFlag.equals(f.getArguments().getString("rangeFlag"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + rangeFlag);
    }

    private List<String> goods(String rangeFlag) {
        // Goods numbers in grid order, read by CommodityGridTest's helper.
        return CommodityGridTest.goodsNos((GridView) goodsTab(rangeFlag).findViewById(R.id.goods_gv));
    }

    @Test
    public void goodsSearchListsMatchesAndIsRememberedInTheHistory() {
        loginAsSeedBuyer();
        open(new Intent().putExtra("_type", 0));
        // With no label, goods mode shows the dialog before any result.
        assertTrue(prepareDialog().getDialog().isShowing());
        typeAndSearch("衬衫");
        assertNull(prepareDialog());
        assertTrue(result() instanceof GoodSearchResultFragment);
        // Both tabs must list the same single match. goods() throws until the tabs exist, so this
        // polls.
        waitUntil("the matches", () -> goods("0").equals(Arrays.asList("G10021")) && goods("1").equals(Arrays.asList("G10021")));

        // The local history table is queried directly, filtered by the logged-in buyer in
        // _extend3. Exactly one row shows that one search writes one entry.
        List<HistorySearchBean> history = new HistroryOpert().selectDataFromDb(
                "select _key, _value, _extend1, _extend2 from searchgmhistory where _extend3 = '13800138000'");
        assertEquals(1, history.size());
        assertEquals("衬衫", history.get(0).key);
        assertEquals("0", history.get(0).value);

        // Reopening replaces activity, and the new dialog fills its history list from that table.
        open(new Intent().putExtra("_type", 0));
        ListView historyList = prepareDialog().getView().findViewById(R.id.ll_searchgm_history);
        waitUntil("the history", () -> Views.texts(historyList, R.id.tv_searchgm_history).equals(Arrays.asList("衬衫")));
        // performItemClick on the first child runs the list's item listener as a tap would, which
        // searches the remembered word again.
        historyList.performItemClick(historyList.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // result() is checked first because goods() would fail before the new result fragment
        // exists.
        waitUntil("the same matches", () -> result() != null && goods("0").equals(Arrays.asList("G10021")));
    }

    @Test
    public void turningThePhoneWhileTheSearchDialogShowsKeepsThePageOpen() {
        loginAsSeedBuyer();
        // The controller is kept so that configurationChange can be applied to the same page
        // later.
        ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("_type", 0)).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepareDialog().getDialog().isShowing());
        // The first instance is kept to prove that a new one replaces it.
        SearchActivity before = activity;

        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the page for the new configuration but does not show it again.
        activity = controller.configurationChange(turned).visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A distinct instance with neither instance finishing means the page was rebuilt, not
        // closed.
        assertTrue(activity != before);
        assertFalse(before.isFinishing());
        assertFalse(activity.isFinishing());
        // The turn must not start a search, and the dialog must come back on the new page.
        assertNull(result());
        assertTrue(prepareDialog().getDialog().isShowing());

        typeAndSearch("衬衫");
        // Searching from the restored dialog must still reach the server and list the match.
        waitUntil("the matches", () -> result() != null && goods("0").equals(Arrays.asList("G10021")));
    }

    @Test
    public void blankInputIsIgnoredAndAnUnknownWordFindsNothing() {
        loginAsSeedBuyer();
        open(new Intent().putExtra("_type", 0));
        // A word of only spaces does nothing: the dialog stays and no result fragment is added.
        typeAndSearch("   ");
        assertTrue(prepareDialog().getDialog().isShowing());
        assertNull(result());

        // A word that matches nothing still replaces the dialog with results, and each tab shows
        // its tv_noGoods reminder.
        typeAndSearch("不存在");
        waitUntil("the empty tabs", () -> result() != null
                && goodsTab("0").findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE
                && goodsTab("1").findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnreadableSearchReplyClosesTheLoadingAndListsNothing() {
        loginAsSeedBuyer();
        // answerUnreadable swaps the search endpoint and returns the old one. start() keeps one
        // server per JVM, so the finally block puts the old endpoint back before later tests run.
        BackendServer.Api searchApi = answerUnreadable("/api/xb/goods/search");
        try {
            open(new Intent().putExtra("_type", 0));
            typeAndSearch("衬衫");
            // Taken right after the click, before any reply, so this is the loading dialog the
            // search opened.
            Dialog loading = ShadowDialog.getLatestDialog();
            awaitReplies();
            // Even though the reply could not be read, the loading dialog must be dismissed once
            // the replies are in.
            assertFalse("the loading dialog is still showing", loading.isShowing());
        } finally {
            server.api("/api/xb/goods/search", searchApi);
        }
        // This runs after the endpoint is restored but still checks the views the unreadable reply
        // left: both tabs empty.
        assertTrue(goods("0").isEmpty() && goods("1").isEmpty());
    }

    private RecyclerView merchantRows() {
        return result().getView().findViewById(R.id.rcv);
    }

    private View firstRow() {
        // findViewHolderForAdapterPosition gives null while position 0 is not laid out, so callers
        // use this only once rows exist.
        return merchantRows().findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void merchantSearchByLabelShowsTheMerchantAndItsGoodsStrip() {
        loginAsSeedBuyer();
        // Type 1 with a label searches at once, so there is no dialog.
        open(new Intent().putExtra("_type", 1).putExtra("_labelName", "T恤"));
        assertNull(prepareDialog());
        assertTrue(result() instanceof MerchantSearchResultFragment);
        // hsb_merchant stays hidden when the search comes from a label.
        assertEquals(View.GONE, result().getView().findViewById(R.id.hsb_merchant).getVisibility());
        waitUntil("the merchant", () -> Views.texts(merchantRows(), R.id.tv_merchant_name).equals(Arrays.asList("潮流女装旗舰店")));
        // The row is bound again when its goods strip arrives.
        waitUntil("the goods strip", () -> firstRow().findViewById(R.id.hint_loadingpic).getVisibility() == View.GONE);
        View row = firstRow();
        // The merchant's type tags, in the order shown.
        assertEquals(Arrays.asList("女装", "T恤", "连衣裙"), Views.texts(row.findViewById(R.id.vg_merchant_type), R.id.im_item_ordersku));
        assertEquals("3", Views.texts(row, R.id.tv_merchant_commodity_num).get(0));
        RecyclerView strip = row.findViewById(R.id.rl_searchgm_horizontal);
        // Four cells means three goods plus the shop-entry cell clicked below. Only the three
        // goods cells have a price.
        waitUntil("the strip's cells", () -> strip.getChildCount() == 4);
        assertEquals(Arrays.asList("¥35", "¥35", "¥89"), Views.texts(strip, R.id.item_merchantresult_picscroll_price));
        // The third goods cell carries a level badge. Clicking it at 198 asks for a level the
        // buyer lacks.
        assertEquals("V3", Views.texts(strip.getChildAt(2), R.id.tv_vip).get(0));

        strip.getChildAt(0).performClick();
        // getNextStartedActivity takes the recorded start off the queue, so each call sees the
        // next one.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G10011", detail.getStringExtra("goodsNo"));
        Views.withText(strip, "进入店铺").performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMerchantDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1001", shop.getStringExtra("merchantNo"));

        strip.getChildAt(2).performClick();
        waitUntil("the permission dialog", () -> Views.dialogWith(R.id.tv_auth_need_level) != null);
        View dialog = Views.dialogWith(R.id.tv_auth_need_level);
        assertEquals("V3", Views.texts(dialog, R.id.tv_auth_need_level).get(0));
        // The permission dialog shows the required level and the buyer's own level side by side.
        assertEquals("V1", Views.texts(dialog, R.id.tv_auth_your_level).get(0));
    }

    /**
     * Asks the server store, not the app, whether member M0001 has a follow row for this merchant.
     * It is true on the first match.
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
    public void merchantSearchByCategoryFollowsAndIsRemembered() {
        loginAsSeedBuyer();
        // A label search first, so that two searches end up in the history.
        open(new Intent().putExtra("_type", 1).putExtra("_labelName", "T恤"));
        // A category search by _CATEGORENO, with its label.
        open(new Intent().putExtra("_type", 1).putExtra("_CATEGORENO", "C02").putExtra("_labelName", "男装"));
        waitUntil("the merchant", () -> Views.texts(merchantRows(), R.id.tv_merchant_name).equals(Arrays.asList("简约男装工作室")));
        waitUntil("the goods strip", () -> firstRow().findViewById(R.id.hint_loadingpic).getVisibility() == View.GONE);
        // The first click unfollows, so the seed data already has this buyer following S1002. The
        // server state is awaited before the icon.
        firstRow().findViewById(R.id.iv_collection).performClick();
        waitUntil("the unfollow", () -> !follows("S1002"));
        waitUntil("the unchecked heart", () -> Views.imageRes(firstRow().findViewById(R.id.iv_collection)) == R.mipmap.collection_unchecked);
        firstRow().findViewById(R.id.iv_collection).performClick();
        waitUntil("the follow", () -> follows("S1002"));
        waitUntil("the checked heart", () -> Views.imageRes(firstRow().findViewById(R.id.iv_collection)) == R.mipmap.collection_checked);
        firstRow().findViewById(R.id.iv_merchant_show).performClick();
        assertEquals("S1002", shadowOf(activity).getNextStartedActivity().getStringExtra("merchantNo"));

        // Type 1 without a label shows the dialog. Its history lists the newer word first, which
        // is the category label, then the earlier label.
        open(new Intent().putExtra("_type", 1));
        ListView historyList = prepareDialog().getView().findViewById(R.id.ll_searchgm_history);
        waitUntil("the history", () -> Views.texts(historyList, R.id.tv_searchgm_history).equals(Arrays.asList("男装", "T恤")));
    }

    @Test
    public void anUnknownLabelFindsNoMerchant() {
        loginAsSeedBuyer();
        open(new Intent().putExtra("_type", 1).putExtra("_labelName", "没有的标签"));
        // An unknown label leaves the list empty and shows the merchant reminder string in
        // tv_noGoods.
        waitUntil("the reminder", () -> result().getView().findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.remid_searchmerchant_nodata), Views.texts(result().getView(), R.id.tv_noGoods).get(0));
    }

    @Test
    public void merchantResultsComeFiveAtATime() {
        // Five copies of S1001 keep its labels but get numbers S2100 to S2104 and sorts 10 to 14.
        // The label search then finds six merchants: S1001 and the five copies.
        for (int i = 0; i < 5; i++) {
            JsonObject copy = server.store.find("merchants", "merchantNo", "S1001").deepCopy();
            copy.addProperty("merchantNo", "S2" + (100 + i));
            copy.addProperty("merchantName", "分店" + i);
            copy.addProperty("sort", 10 + i);
            server.store.table("merchants").add(copy);
        }
        loginAsSeedBuyer();
        open(new Intent().putExtra("_type", 1).putExtra("_labelName", "T恤"));
        // getItemCount() includes the load-more row, so minus 1 gives the merchant rows. The first
        // page holds 5 of the 6.
        waitUntil("the first page", () -> merchantRows().getAdapter() != null && merchantRows().getAdapter().getItemCount() - 1 == 5);
        // The five rows fit on this screen, so the load-more row is tapped.
        View more = Views.withText(merchantRows(), "点击加载更多");
        ((View) more.getParent().getParent()).performClick();
        // The second page adds the one merchant left, giving 6 rows plus the load-more row.
        waitUntil("the second page", () -> merchantRows().getAdapter().getItemCount() - 1 == 6);
    }
}
