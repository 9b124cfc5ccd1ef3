/*
 * Checks the system notice list and its detail screen against the seeded notices: red points for
 * unread notices, marking a notice read when it is opened, a link inside the text that opens an
 * order, plain level notices and the empty case. The test instance subscribes to EventBus only
 * while the list closes, and onEvent collects each UnReadSystemCountEvent in unreadCounts. The
 * helpers find the list, read a row's red point, read a notice's readStatus straight from the
 * server store, and open a row's detail from the intent its click started.
 */
package com.torridex.ddop_buyer.personal;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.personal.MyOrderDetailActivity;
import com.torridex.ddop_buyer.activity.personal.SystemNewsActivity;
import com.torridex.ddop_buyer.activity.personal.SystemNewsDetailActivity;
import com.torridex.ddop_buyer.event.UnReadSystemCountEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: the system notices, read and unread. */
public class SystemNewsTest extends PersonalTest {

    /**
     * Filled by onEvent only while the instance is registered, and read after unregistering.
     */
    private final List<UnReadSystemCountEvent> unreadCounts = new ArrayList<>();

    /**
     * greenrobot EventBus finds handlers by the public method name onEvent and its parameter type,
     * so this must stay public and keep its name.
     */
    public void onEvent(UnReadSystemCountEvent event) {
        unreadCounts.add(event);
    }

    private static RecyclerView news(SystemNewsActivity list) {
        return (RecyclerView) list.findViewById(R.id.rv_news);
    }

    private static int redPoint(SystemNewsActivity list, int position) {
        return row(news(list), position).findViewById(R.id.iv_red_point).getVisibility();
    }

    /**
     * Reads the server's record rather than the screen, so it checks what the app reported back.
     */
    private String readStatus(String id) {
        return server.store.find("notices", "id", id).get("readStatus").getAsString();
    }

    private SystemNewsDetailActivity open(SystemNewsActivity list, int position) {
        row(news(list), position).findViewById(R.id.LinearRoot).performClick();
        return start(SystemNewsDetailActivity.class, next(list, SystemNewsDetailActivity.class));
    }

    @Test
    public void openingAnUnreadNoticeMarksItRead() {
        loginAsSeedBuyer();
        SystemNewsActivity list = start(SystemNewsActivity.class);
        waitUntil("the notices", () -> rows(news(list), R.id.LinearRoot) == 3);
        assertEquals("订单发货通知", text(row(news(list), 0), R.id.tv_notice_title));
        assertEquals("平台公告", text(row(news(list), 1), R.id.tv_notice_title));
        assertEquals("欢迎加入", text(row(news(list), 2), R.id.tv_notice_title));
        // The first two notices start unread with a visible red point; the third is already read,
        // and its point is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, redPoint(list, 0));
        assertEquals(View.VISIBLE, redPoint(list, 1));
        assertEquals(View.INVISIBLE, redPoint(list, 2));

        SystemNewsDetailActivity detail = open(list, 0);
        assertEquals("订单发货通知", text(detail, R.id.tv_title));
        // Opening notice 701 changes its stored status from unread to "2", and the list's red
        // point follows later, so the test waits for each in turn.
        waitUntil("the notice marked read", () -> "2".equals(readStatus("701")));
        waitUntil("the red point gone", () -> redPoint(list, 0) == View.INVISIBLE);
        assertEquals(View.VISIBLE, redPoint(list, 1));

        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The span is looked up over the four characters of the link text, so exactly one
        // ClickableSpan must cover them; its click opens order O9004.
        int link = text.toString().indexOf("查看订单");
        ClickableSpan[] spans = text.getSpans(link, link + 4, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(content);
        assertEquals("O9004", next(detail, MyOrderDetailActivity.class).getStringExtra("intentOrderCode"));

        // Row 2 is the notice that was already read; notice 702 in row 1 is never opened, so its
        // stored status stays "1".
        SystemNewsDetailActivity read = open(list, 2);
        assertEquals("欢迎使用示例商城。", text(read, R.id.tv_content));
        assertEquals("1", readStatus("702"));

        // The list posts its unread count as it closes; registering only around close keeps
        // earlier posts out, and finally unregisters even when close throws.
        EventBus.getDefault().register(this);
        try {
            close(list);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, unreadCounts.size());
        // One notice is still unread, so the single event reports unread.
        assertTrue(unreadCounts.get(0).unread);
    }

    @Test
    public void aLevelNoticeWithoutAShopLinkShowsItsText() {
        loginAsSeedBuyer();
        // Two read notices, a rise and a fall of the level at a shop, neither with the shop's link.
        for (String[] notice : new String[][] {{"703", "您在示例店铺的等级已升级至V2。"}, {"702", "您在示例店铺的等级已降级至V1。"}}) {
            server.store.find("notices", "id", notice[0]).addProperty("businessType", "2");
            server.store.find("notices", "id", notice[0]).addProperty("infoContent", notice[1]);
            server.store.find("notices", "id", notice[0]).addProperty("readStatus", "2");
        }
        SystemNewsActivity list = start(SystemNewsActivity.class);
        waitUntil("the notices", () -> rows(news(list), R.id.LinearRoot) == 3);

        assertEquals("您在示例店铺的等级已升级至V2。", text(open(list, 2), R.id.tv_content));
        assertEquals("您在示例店铺的等级已降级至V1。", text(open(list, 1), R.id.tv_content));
    }

    @Test
    public void withoutNoticesTheEmptyReminderShows() {
        loginAsSeedBuyer();
        // An empty notices table is put in the store before the screen starts, so the first reply
        // has no rows.
        server.store.db.add("notices", new JsonArray());
        SystemNewsActivity list = start(SystemNewsActivity.class);
        waitUntil("the empty reminder", () -> list.findViewById(R.id.tv_noNews).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(news(list), R.id.LinearRoot));
    }
}
