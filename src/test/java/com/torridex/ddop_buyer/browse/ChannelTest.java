/*
 * Opens a channel page from a MenuItem passed in the intent and checks its two goods tabs, told
 * apart by their rangeFlag argument. It also covers the sliding channel menu, the cart dot driven
 * by EventBus events, and the search and back buttons. The goods helper reads the goods numbers
 * shown in a tab's grid. In the seed, channel 1 fills both tabs alike, and channel 9 has no goods
 * and shows the empty view in each tab.
 */
package com.torridex.ddop_buyer.browse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baoyz.pg.PG;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.CommodityChannelActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.domain.MenuItem;
import com.torridex.ddop_buyer.event.ShoppingCartNumEvent;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's page, its two goods tabs and its own channel menu. */
public class ChannelTest extends AppTest {
    /**
     * Replaced by every call to open; the tab and goods helpers read fragments and views from it.
     */
    private CommodityChannelActivity activity;

    private void open(int id, String name) {
        loginAsSeedBuyer();
        MenuItem channel = new MenuItem(name);
        channel.setId(id);
        // putExtra needs a Parcelable here, which PG.convertParcelable produces from the plain
        // MenuItem.
        Intent intent = new Intent().putExtra("channel", PG.convertParcelable(channel));
        activity = Robolectric.buildActivity(CommodityChannelActivity.class, intent).setup().get();
    }

    private Fragment tab(String rangeFlag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityResultFragment && rangeFlag.equals(f.getArguments().getString("rangeFlag"))) {
                return f;
            }
        }
        // Throws rather than returning null, so a missing tab fails with its flag named.
        throw new AssertionError("no tab " + rangeFlag);
    }

    private List<String> goods(String rangeFlag) {
        List<String> goods = CommodityGridTest.goodsNos((GridView) tab(rangeFlag).getView().findViewById(R.id.goods_gv));
        // Null entries are dropped so the result can be compared with plain lists of goods
        // numbers.
        goods.removeIf(g -> g == null);
        return goods;
    }

    @Test
    public void channelShowsItsGoodsAndTheMenuSwitchesChannel() {
        open(1, "新品上市");
        assertEquals("新品上市", Views.texts(activity.findViewById(R.id.hsb_channel), R.id.tv_channel_name).get(0));
        List<String> newGoods = Arrays.asList("G10011", "G10012", "G10021", "G10031");
        waitUntil("the channel's goods", () -> goods("0").equals(newGoods) && goods("1").equals(newGoods));

        ListView menu = activity.getSupportFragmentManager().findFragmentByTag("cmf").getView().findViewById(R.id.menu_listview);
        // Waits for both the adapter count and the laid-out children, so getChildAt below finds
        // real rows; the menu lists five channels.
        waitUntil("the channels", () -> menu.getAdapter().getCount() == 5 && menu.getChildCount() == 5);
        int selected = activity.getResources().getColor(R.color.menu_select);
        // The row of the open channel, child 2 of the five, carries the menu_select background
        // colour.
        assertEquals(selected, ((ColorDrawable) menu.getChildAt(2).getBackground()).getColor());

        activity.getSlidingMenu().toggleMenu();
        // Tapping row 3 switches channel in place: the title changes at once and the menu closes,
        // as the next two assertions check.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertEquals("热销爆款", Views.texts(activity.findViewById(R.id.hsb_channel), R.id.tv_channel_name).get(0));
        assertTrue(!activity.getSlidingMenu().isOpen());
        // Lets 200 ms of posted main-looper work run before the new channel's goods are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("the other channel's goods", () -> goods("0").equals(Arrays.asList("G10021", "G10013", "G10022")));
        // After the switch the tabs differ: tab "0" shows three goods and tab "1" only one of
        // them.
        waitUntil("its visible goods", () -> goods("1").equals(Arrays.asList("G10021")));
    }

    @Test
    public void titleBarShowsTheCartDotGoesBackAndSearches() {
        open(1, "新品上市");
        View bar = activity.findViewById(R.id.hsb_channel);
        View dot = bar.findViewById(R.id.v_shoppingcart_point);
        assertTrue(!dot.isShown());
        EventBus.getDefault().post(new ShoppingCartNumEvent(3));
        // The assertions follow the posts directly with no looper idle, so the bar has to react on
        // the posting thread: a count of 3 shows the dot and a count of 0 hides it again.
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(new ShoppingCartNumEvent(0));
        assertTrue(!dot.isShown());
        bar.findViewById(R.id.rl_search_container).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search box opens the search screen with _type 0, as the category screen's search
        // frame does.
        assertEquals(0, search.getIntExtra("_type", -1));
        bar.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChannelWithoutGoodsSaysSo() {
        open(9, "空频道");
        waitUntil("the empty tabs", () -> tab("0").getView().findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE
                && tab("1").getView().findViewById(R.id.tv_noGoods).getVisibility() == View.VISIBLE);
        // Besides the empty views, the first tab's grid holds no goods numbers at all.
        assertTrue(goods("0").isEmpty());
    }
}
