package com.torridex.ddop_buyer.chat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.activity.im.MerchantMessageActivity;
import com.torridex.ddop_buyer.activity.personal.SystemNewsActivity;
import com.torridex.ddop_buyer.fragment.message.GoodsMessageFragment;
import com.torridex.ddop_buyer.fragment.message.MerchantMessageFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (the DingDong tab: by goods, by merchant) and its unread counts. */
public class MessageCentreTest extends ChatAppTest {

    /** A row of a list as the list shows it. */
    private static View shown(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The chats in the goods list (without its header and footer). */
    private static int chats(ListView goods) {
        return ((android.widget.HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment dd = main.getSupportFragmentManager().findFragmentByTag("dd");
        for (Fragment f : dd.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Starts the main screen; its dingdong dot shows whether any chat is unread. */
    private static ActivityController<MainActivity> openMessageCentre(boolean dot) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(dot, main.get().findViewById(R.id.v_dingdong).getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.rb_dingdong).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static String chatMerchant(Intent intent) throws Exception {
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra(ChatActivity.EXTRA_NEED_DATA)).getString("merchantNo");
    }

    @Test
    public void chatsAreListedByGoodsAndByMerchantWithTheirUnreadCounts() throws Exception {
        startSession();
        Merchant s1001 = merchant("S1001");
        Merchant s1002 = merchant("S1002");
        s1001.connection.sendPacket(textFromS1001("这款有白色", "2024-05-06 09:59:00").put("goodNo", "G10011"));
        s1002.connection.sendPacket(textFromS1002("新款到了", "2024-05-06 10:00:00"));
        s1001.connection.sendPacket(textFromS1001("有货", "2024-05-06 10:01:00"));
        s1001.connection.sendPacket(textFromS1001("还有M码", "2024-05-06 10:02:00"));
        waitUntil("4 messages stored", () -> storedMessages().size() == 4);

        ActivityController<MainActivity> main = openMessageCentre(true);
        View dd = main.get().getSupportFragmentManager().findFragmentByTag("dd").getView();
        String tabs = allTexts(dd.findViewById(R.id.slideBar));
        assertTrue(tabs, tabs.contains("消息|") && tabs.contains("按商家|"));

        // Page 0: the system notice first, then one row a chat (merchant and goods), newest first.
        View goodsPage = page(main.get(), GoodsMessageFragment.class).getView();
        ListView goods = goodsPage.findViewById(R.id.im_dingdong_goodsmsg_frag_listview);
        waitUntil("the system notice", () -> text(shown(goods, 0), R.id.message_title).startsWith("订单发货通知"));
        assertEquals("系统公告", text(shown(goods, 0), R.id.tv_name));
        assertEquals("订单发货通知,您的订单O9004已发货，查看订单", text(shown(goods, 0), R.id.message_title));
        assertEquals("2", text(shown(goods, 0), R.id.tv_messge_count));
        assertEquals(3, chats(goods));
        assertEquals(View.GONE, goodsPage.findViewById(R.id.emptyView).getVisibility());
        View first = shown(goods, 1);
        assertEquals("潮流女装旗舰店", text(first, R.id.im_message_item_name));
        assertEquals("还有M码", text(first, R.id.im_message_item_title));
        assertEquals("2", text(first, R.id.im_message_item_count));
        assertEquals("简约男装工作室", text(shown(goods, 2), R.id.im_message_item_name));
        assertEquals("1", text(shown(goods, 2), R.id.im_message_item_count));
        assertEquals("这款有白色", text(shown(goods, 3), R.id.im_message_item_title));
        assertEquals("1", text(shown(goods, 3), R.id.im_message_item_count));

        // The header opens the system news.
        shown(goods, 0).performClick();
        assertEquals(SystemNewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Page 1: one group a merchant, newest first, each goods chat a child with its count.
        ExpandableListView merchants = page(main.get(), MerchantMessageFragment.class).getView()
                .findViewById(R.id.im_dingdong_merchant_listview);
        ExpandableListAdapter groups = merchants.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("潮流女装旗舰店", text(groups.getGroupView(0, true, null, merchants), R.id.tv_merchant_name));
        assertEquals("简约男装工作室", text(groups.getGroupView(1, true, null, merchants), R.id.tv_merchant_name));
        assertTrue(merchants.isGroupExpanded(0) && merchants.isGroupExpanded(1));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("2", text(groups.getChildView(0, 0, false, null, merchants), R.id.im_message_item_count));
        assertEquals("这款有白色", text(groups.getChildView(0, 1, true, null, merchants), R.id.im_message_item_detail));
        assertEquals("1", text(groups.getChildView(0, 1, true, null, merchants), R.id.im_message_item_count));
        assertEquals(1, groups.getChildrenCount(1));

        // A merchant's group opens its chats; a chat there opens the chat screen.
        merchants.performItemClick(null, 0, 0);
        Intent merchantScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(MerchantMessageActivity.class.getName(), merchantScreen.getComponent().getClassName());
        assertEquals("S1001", merchantScreen.getStringExtra("merchantNo"));
        MerchantMessageActivity byMerchant = Robolectric.buildActivity(MerchantMessageActivity.class, merchantScreen).setup().get();
        ListView chats = byMerchant.findViewById(R.id.listView);
        assertEquals(2, chats.getAdapter().getCount());
        assertEquals("还有M码", text(shown(chats, 0), R.id.im_message_item_title));
        assertEquals("这款有白色", text(shown(chats, 1), R.id.im_message_item_title));
        assertEquals("2", text(shown(chats, 0), R.id.im_message_item_count));
        assertEquals("1", text(shown(chats, 1), R.id.im_message_item_count));
        chats.performItemClick(null, 1, 1);
        assertEquals("S1001", chatMerchant(shadowOf(app).getNextStartedActivity()));

        // Tapping the first chat opens it; its messages are read then, and the count is gone on return.
        goods.performItemClick(shown(goods, 1), 1, 1);
        Intent chatIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("S1001", chatMerchant(chatIntent));
        main.pause();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        waitUntil("the chat showing", () -> ChatScreenTest.rows(chat.get()) == 3);
        chat.pause().stop().destroy();
        main.resume();
        assertTrue(shown(goods, 1).findViewById(R.id.im_message_item_count).getVisibility() != View.VISIBLE);
        assertEquals(1, new com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl().getAllUnreadCount());

        // A new message while the tab shows moves its chat up with its count.
        s1002.connection.sendPacket(textFromS1002("今天发货", "2024-05-06 10:05:00"));
        waitUntil("the list updated", () -> "今天发货".equals(text(shown(goods, 1), R.id.im_message_item_title)));
        assertEquals("2", text(shown(goods, 1), R.id.im_message_item_count));
        assertEquals(3, chats(goods));
        // The by-merchant page follows it too.
        assertEquals("简约男装工作室", text(groups.getGroupView(0, true, null, merchants), R.id.tv_merchant_name));
        assertEquals("今天发货", text(groups.getChildView(0, 0, true, null, merchants), R.id.im_message_item_detail));
        assertEquals("2", text(groups.getChildView(0, 0, true, null, merchants), R.id.im_message_item_count));
    }

    @Test
    public void withoutChatsBothPagesShowTheirEmptyView() throws Exception {
        startSession();
        ActivityController<MainActivity> main = openMessageCentre(false);
        View goodsPage = page(main.get(), GoodsMessageFragment.class).getView();
        ListView goods = goodsPage.findViewById(R.id.im_dingdong_goodsmsg_frag_listview);
        waitUntil("the system notice", () -> text(shown(goods, 0), R.id.message_title).startsWith("订单发货通知"));
        assertEquals(0, chats(goods));
        TextView empty = goodsPage.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无消息", empty.getText().toString());
        View merchantPage = page(main.get(), MerchantMessageFragment.class).getView();
        assertEquals(0, ((ExpandableListView) merchantPage.findViewById(R.id.im_dingdong_merchant_listview)).getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, merchantPage.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void systemNoticeShowsItsCountADotPastNinetyNineAndNothingWhenRead() throws Exception {
        for (int i = 0; i < 98; i++) {
            com.google.gson.JsonObject notice = server.store.where("notices", "memberNo", "M0001").get(0).deepCopy();
            notice.addProperty("readStatus", "1");
            notice.addProperty("sendTime", "2024-01-01 09:00:00");
            server.store.table("notices").add(notice);
        }
        startSession();
        ActivityController<MainActivity> main = openMessageCentre(false);
        GoodsMessageFragment page = page(main.get(), GoodsMessageFragment.class);
        ListView goods = page.getView().findViewById(R.id.im_dingdong_goodsmsg_frag_listview);
        View header = shown(goods, 0);
        waitUntil("the system notice", () -> header.findViewById(R.id.iv_hintdot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, header.findViewById(R.id.tv_messge_count).getVisibility());
        assertEquals("订单发货通知,您的订单O9004已发货，查看订单", text(header, R.id.message_title));

        // All read: a pull shows neither count nor dot, and the tab's dot goes.
        for (com.google.gson.JsonObject notice : server.store.where("notices", "memberNo", "M0001")) {
            notice.addProperty("readStatus", "2");
        }
        main.get().setDotVisible(MainActivity.PAGE_DINGDONG, true);
        ((com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout) page.getView().findViewById(R.id.im_dingdong_goodsmsg_ptrlayout)).autoRefresh(true);
        waitUntil("the notice read", () -> header.findViewById(R.id.iv_hintdot).getVisibility() != View.VISIBLE
                && header.findViewById(R.id.tv_messge_count).getVisibility() != View.VISIBLE);
        assertTrue(main.get().findViewById(R.id.v_dingdong).getVisibility() != View.VISIBLE);
    }
}
