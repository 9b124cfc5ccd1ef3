/*
 * Drives the chat's order record and inquiry flows through Robolectric against the fake server
 * store and merchant accounts that ChatAppTest provides. The record tests open OrderRecordActivity
 * from a chat header, or directly from an intent, and check the rows, the paging footer and how a
 * tapped order comes back to the merchant as an order card. The inquiry tests build an InquireInfo
 * and open ChatActivity with it. They then press add-to-cart, the edit dialog or the sample box
 * and read the resulting cart rows back from the store. Tests that need messages to reach a
 * merchant call startSession before merchant and before opening a chat.
 */
package com.torridex.ddop_buyer.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.activity.im.OrderRecordActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.widget.AddSubEditText2;

import com.baoyz.pg.PG;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order record and the inquiry menu inside a chat. */
public class OrderInChatTest extends ChatAppTest {

    /**
     * Builds the record screen through its full setup and waits until the latest dialog, the
     * loading dialog shown while orders are fetched, is no longer showing. If the screen showed no
     * dialog, getLatestDialog returns null and the wait throws.
     */
    private static OrderRecordActivity openRecord(Intent intent) {
        OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, intent).setup().get();
        waitUntil("the order records", () -> !ShadowDialog.getLatestDialog().isShowing());
        return record;
    }

    @Test
    public void orderRecordListsTheOrdersAndSendsTheTappedOneAsACard() throws Exception {
        // A session is needed here because the final card must reach the merchant's connection.
        startSession();
        Merchant m = merchant("S1001");
        ChatActivity chat = ChatScreenTest.openChat("S1001", "潮流女装旗舰店");
        ((View) chat.findTitleHeaderBar().getRightTextVeiw().getParent()).performClick();
        // getNextStartedActivity only hands back the intent, so the record screen does not exist
        // until openRecord builds it from this intent.
        Intent recordIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        assertEquals("S1001", recordIntent.getStringExtra("merchantNo"));
        assertEquals("潮流女装旗舰店", recordIntent.getStringExtra("merchantName"));

        OrderRecordActivity record = openRecord(recordIntent);
        assertEquals("订单记录", record.findTitleHeaderBar().getTitleTextView().getText().toString());
        ListView list = record.findViewById(R.id.test_list_view);
        // The store holds three orders for S1001, and the rows must come in the order O9001,
        // O9003, O9007.
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row on each call.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("O9001", text(first, R.id.tv_order_no));
        assertEquals("【现货单】", text(first, R.id.tv_order_type));
        assertEquals("待付款", text(first, R.id.tv_order_status));
        assertEquals("150.00", text(first, R.id.tv_order_price));
        // The first row carries its own nested goods list.
        assertNotNull(first.findViewById(R.id.prcy_order_record));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("O9003", text(second, R.id.tv_order_no));
        assertEquals("待发货", text(second, R.id.tv_order_status));
        assertEquals("188.00", text(second, R.id.tv_order_price));
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("O9007", text(third, R.id.tv_order_no));
        assertEquals("待收货", text(third, R.id.tv_order_status));

        // Tapping O9001 closes both screens and opens a chat that sends the order card first.
        first.performClick();
        // A tap on an order row finishes both the chat and the record screen, and the record
        // screen starts the new chat.
        assertTrue(chat.isFinishing());
        assertTrue(record.isFinishing());
        Intent cardChat = shadowOf(record).getNextStartedActivity();
        // The new chat's data is a JSON string. messageType 5 is the order card, the same kind
        // that reaches the merchant as bodyType "5".
        JSONObject data = new JSONObject(cardChat.getStringExtra(ChatActivity.EXTRA_NEED_DATA));
        assertEquals(5, data.getInt("messageType"));
        assertEquals(1, data.getInt("sessionType"));
        assertTrue(data.has("isNeedSendFirst"));
        // goodSku is itself a JSON string nested inside the data, so it is parsed a second time.
        JSONObject sku = new JSONObject(data.getString("goodSku"));
        assertEquals("O9001", sku.getString("orderNo"));
        // orderState travels as the string "1" and orderStatus as the number 1. Both describe the
        // awaiting-payment state shown on the first row.
        assertEquals("1", sku.getString("orderState"));
        assertEquals("150.00", sku.getString("orderPrice"));
        assertEquals(1, sku.getInt("orderStatus"));
        assertEquals("4", sku.getString("goodNum"));

        ChatActivity orderChat = Robolectric.buildActivity(ChatActivity.class, cardChat).setup().get();
        // Building the chat with this intent is what sends the card. No message is typed, so
        // exactly one stanza reaches the merchant.
        waitUntil("the card at the merchant", () -> m.received.size() == 1);
        Message got = m.received.get(0);
        assertEquals("5", field(got, "bodyType"));
        assertEquals("G10011", field(got, "goodNo"));
        // The goodSku that was sent must equal the one in the intent once both are re-serialised
        // by JSONObject.
        assertEquals(sku.toString(), new JSONObject(field(got, "goodSku")).toString());
        assertEquals(1, ChatScreenTest.rows(orderChat));
        View card = ChatScreenTest.row(orderChat, 0);
        // The card title joins the order type, the status and the price, for example "[现货单]待付款
        // ¥150.00" for O9001.
        assertEquals("[现货单]待付款 ¥150.00", text(card, R.id.tv_immsginchat_orderno));
        assertEquals("订单号 O9001", text(card, R.id.tv_immsginchat_dital));
        // The card's grid holds exactly one goods item for this order.
        assertEquals(1, ((android.widget.GridView) card.findViewById(R.id.gv_immsginchat_dital)).getAdapter().getCount());
    }

    @Test
    public void noOrdersWithTheMerchantShowsAnEmptyRecord() {
        // No session is started because the record screen only reads orders from the server. S1005
        // has no orders at all.
        OrderRecordActivity record = openRecord(new Intent().putExtra("merchantNo", "S1005").putExtra("merchantName", "无单商家"));
        ListView list = record.findViewById(R.id.test_list_view);
        // A footer is added to the list, so the adapter is a HeaderViewListAdapter. The real
        // adapter inside it has zero rows, which puts the footer at position 0.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // the list's footer row
        assertTrue(allTexts(list.getAdapter().getView(0, null, list)).contains("暂无订单记录|"));
    }

    @Test
    public void recordsComeInPagesOfTenAndTheFooterLoadsTheNext() {
        // Adds nine copies of O9001 numbered O9501 to O9509, each with its own createTime. S1001
        // then has 12 orders, more than one page of ten.
        for (int i = 1; i <= 9; i++) {
            JsonObject order = server.store.find("orders", "orderCode", "O9001").deepCopy();
            order.addProperty("orderCode", "O950" + i);
            order.addProperty("createTime", "2024-03-0" + i + " 09:00:00");
            server.store.table("orders").add(order);
        }
        OrderRecordActivity record = openRecord(new Intent().putExtra("merchantNo", "S1001").putExtra("merchantName", "潮流女装旗舰店"));
        ListView list = record.findViewById(R.id.test_list_view);
        android.widget.HeaderViewListAdapter adapter = (android.widget.HeaderViewListAdapter) list.getAdapter();
        // Only the first ten orders arrive at first, so the footer sits at position 10, straight
        // after them.
        assertEquals(10, adapter.getWrappedAdapter().getCount());
        View footer = adapter.getView(10, null, list);
        assertTrue(allTexts(footer).contains("点击加载更多|"));
        footer.performClick();
        // Clicking the footer fetches the remaining two orders, for 10 + 2 = 12.
        waitUntil("the second page", () -> adapter.getWrappedAdapter().getCount() == 12);
        // The second page holds O9502 and then O9501. The first page must therefore have held the
        // three original orders and O9503 to O9509.
        assertEquals("O9502", text(adapter.getWrappedAdapter().getView(10, null, list), R.id.tv_order_no));
        assertEquals("O9501", text(adapter.getWrappedAdapter().getView(11, null, list), R.id.tv_order_no));
        // The same footer view now says that no more data remains.
        assertTrue(allTexts(footer).contains("没有更多数据了|"));
    }

    /** The inquiry for G10011 (white, 35.0, from 5 pieces) with spot pieces of size M. */
    private static InquireInfo inquiry(int spotM) {
        InquireInfo info = new InquireInfo();
        info.setMerchantNo("S1001");
        info.setMerchantName("潮流女装旗舰店");
        info.setGoodsNo("G10011");
        info.setColor("白色");
        info.setPrice(35.0);
        info.setLimit(5);
        info.setImgUrl("http://portal.shop.example/img/browse/g10011_1_750X1000.png");
        info.setCommodityNo("ST01");
        info.setGoodsStyle("ST01");
        // The catalogue lists sizes S, M and L, but only M appears in the wanted-pieces list, with
        // spotM pieces.
        List<SkuListBean> skus = new ArrayList<>();
        for (String size : new String[]{"S", "M", "L"}) {
            SkuListBean sku = new SkuListBean();
            sku.setSkuName(size);
            sku.setSkuNo("G10011-" + size);
            skus.add(sku);
        }
        info.setSkuListBean(skus);
        WannaBuyBean wanna = new WannaBuyBean();
        wanna.setMerchantNo("S1001");
        wanna.setGoodsNo("G10011");
        // cartType "0" is the ordinary batch order. The sample test expects "1" on its cart row
        // instead.
        wanna.setCartType("0");
        wanna.setPrice(35.0);
        WannaBuySkuBean m = new WannaBuySkuBean();
        m.setSkuNo("G10011-M");
        m.setSkuName("M");
        m.setSpotQuantity(spotM);
        // Copying into an ArrayList gives the SKU list a mutable list instead of the fixed-size
        // singleton.
        wanna.setSkuList(new ArrayList<>(Collections.singletonList(m)));
        info.setWannaBuyBean(wanna);
        return info;
    }

    private static ChatActivity openInquiry(InquireInfo info) throws Exception {
        // The inquiry reaches the chat twice: as a parcel made by PG under "inquire", and as the
        // JSON inquiry message under EXTRA_NEED_DATA.
        ArrayList<Parcelable> parcels = new ArrayList<>();
        parcels.add(PG.convertParcelable(info));
        Intent intent = new Intent().putExtra(ChatActivity.EXTRA_NEED_DATA,
                IMIntentUtils.buildInquireMessage(Collections.singletonList(info)).toString())
                .putParcelableArrayListExtra("inquire", parcels);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Waits for the loading dialog shown while the merchant's chat account is looked up.
        waitUntil("the merchant's chat account", () -> !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    /**
     * Counts every cart row of member M0001. Tests compare this count before and after an action.
     */
    private int cartRows() {
        return server.store.where("carts", "memberNo", "M0001").size();
    }

    @Test
    public void inquirySendsItsCardAndItsMenuPutsTheWantedPiecesInTheCart() throws Exception {
        startSession();
        Merchant m = merchant("S1001");
        // Six spot pieces of M is above the batch limit of 5 set in inquiry.
        ChatActivity chat = openInquiry(inquiry(6));
        waitUntil("the inquiry at the merchant", () -> m.received.size() == 1);
        Message got = m.received.get(0);
        assertEquals("2", field(got, "bodyType"));
        JSONObject sku = new JSONObject(field(got, "goodSku"));
        assertEquals("2", sku.getString("msgType"));
        // The M entry of the sent skuList reads "6,0", the 6 spot pieces followed by 0.
        assertEquals("6,0", sku.getJSONArray("skuList").getJSONObject(0).getString("M"));

        assertEquals(1, ChatScreenTest.rows(chat));
        View card = ChatScreenTest.row(chat, 0);
        assertEquals("ST01", text(card, R.id.im_chat_item_msgorder_goodno));
        assertTrue(allTexts(card.findViewById(R.id.im_chat_msgorder_skuautochangeline_vg)).contains("M × 6|"));
        View hint = chat.findViewById(R.id.ll_layout_hintorderinstro);
        // The hint bar lists the style, the price and the colour, in that order.
        assertEquals("ST01|¥35.0|白色|", allTexts(hint));
        assertTrue(chat.findViewById(R.id.tv_edit_order).isShown());

        int before = cartRows();
        chat.findViewById(R.id.tv_add_cart).performClick();
        // The wait needs the cart dialog in particular, the one holding lv_add_cart_info, and not
        // the loading dialog shown before it.
        waitUntil("the cart dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_add_cart_info) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, cartRows());
        // The loop keeps the last cart row returned, which is taken to be the one just added.
        JsonObject row = null;
        for (JsonObject c : server.store.where("carts", "memberNo", "M0001")) {
            row = c;
        }
        assertEquals("G10011", row.get("goodsNo").getAsString());
        assertEquals("0", row.get("cartType").getAsString());
        assertEquals(6, spotOf(row, "G10011-M"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = allTexts(dialog.findViewById(R.id.lv_add_cart_info));
        assertTrue(shown, shown.contains("货号：ST01 白色") && shown.contains("M:6"));
        // The right button of the cart dialog opens the shopping cart.
        dialog.findViewById(R.id.tv_btn_right).performClick();
        assertEquals(ShoppingCarActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // Again, then the left button: back to the main screen's page 1, the chat closes.
        chat.findViewById(R.id.tv_add_cart).performClick();
        // the same dialog, shown again after the loading dialog
        waitUntil("the cart dialog again", () -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_add_cart_info) != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The second add goes into the same cart row, so M's spot count becomes 6 + 6 = 12. The
        // row read earlier already reflects this, without another lookup.
        assertEquals(12, spotOf(row, "G10011-M"));
        JumpRecorder subscriber = new JumpRecorder();
        // The subscriber is registered only around the click, so it records just the jump caused
        // by the left button.
        EventBus.getDefault().register(subscriber);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_left).performClick();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Exactly one jump is posted, to position 1 of the main screen.
        assertEquals(Collections.singletonList(1), subscriber.jumps);
        assertTrue(chat.isFinishing());
    }

    /**
     * Public, with a public onEvent method, so that greenrobot's EventBus can find the handler by
     * its name and parameter type.
     */
    public static class JumpRecorder {
        final List<Integer> jumps = new ArrayList<>();

        public void onEvent(MainActivityJumpFragmentEvent event) {
            jumps.add(event.getPosition());
        }
    }

    /**
     * Returns spotQuantity for the SKU with this number. It returns -1 when the cart row has no
     * skuList or the SKU is not in it. For example, the untouched L size gives -1.
     */
    private static int spotOf(JsonObject cart, String skuNo) {
        for (JsonElement e : cart.has("skuList") ? cart.getAsJsonArray("skuList") : new JsonArray()) {
            JsonObject sku = e.getAsJsonObject();
            if (skuNo.equals(sku.get("skuNo").getAsString())) {
                return sku.get("spotQuantity").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void inquiryBelowTheBatchLimitAsksForMore() throws Exception {
        startSession();
        // Two pieces is below the batch limit of 5, so nothing should reach the cart.
        ChatActivity chat = openInquiry(inquiry(2));
        int before = cartRows();
        chat.findViewById(R.id.tv_add_cart).performClick();
        // No server call comes before the tip, so idling the main looper is enough to show it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("未达到起批条件", text(tip.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("白色 起批量为5件，当前只选了2件", text(tip.getWindow().getDecorView(), R.id.tv_tip));
        assertEquals("继续加单", text(tip.getWindow().getDecorView(), R.id.tv_btn));
        assertEquals(before, cartRows());
        // Only the inquiry message itself, messageType 2, is stored. The rejected add leaves no
        // trace.
        List<TableMessageBean> stored = storedMessages();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).messageType);
    }

    @Test
    public void editedInquiryPutsEachSkusCountInTheCart() throws Exception {
        startSession();
        ChatActivity chat = openInquiry(inquiry(6));
        chat.findViewById(R.id.tv_edit_order).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ListView skus = edit.findViewById(R.id.lv_edit);
        // Rows 0 and 1 of the edit list are S and M. Three clicks on each add 3 pieces: S goes
        // from 0 to 3, M from 6 to 9, and L is left untouched.
        for (int row = 0; row < 2; row++) {
            AddSubEditText2 sku = skus.getAdapter().getView(row, null, skus).findViewById(R.id.addsubedittext);
            for (int i = 0; i < 3; i++) {
                sku.leftAddTextView().performClick();
            }
        }
        edit.findViewById(R.id.tv_edit_add).performClick();
        waitUntil("the cart dialog", () -> ShadowDialog.getLatestDialog() != edit
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_add_cart_info) != null);
        JsonObject row = null;
        for (JsonObject c : server.store.where("carts", "memberNo", "M0001")) {
            row = c;
        }
        // L was never raised, so it is absent from the cart row's skuList and spotOf gives -1.
        assertEquals(Arrays.asList(3, 9, -1), Arrays.asList(spotOf(row, "G10011-S"), spotOf(row, "G10011-M"), spotOf(row, "G10011-L")));
    }

    @Test
    public void editedInquiryCanTakeTheSampleWhichNeedsNoBatch() throws Exception {
        startSession();
        InquireInfo info = inquiry(2);
        // Adding sample info is what makes the edit dialog show the sample container.
        SkuInfoBean sample = new SkuInfoBean();
        sample.setGoodsNo("G10011");
        sample.setSkuNo("G10011-YB");
        sample.setPrice("50");
        info.setSampleInfo(sample);
        ChatActivity chat = openInquiry(info);
        int before = cartRows();

        chat.findViewById(R.id.tv_edit_order).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_sample_container).getVisibility());
        // Only 2 pieces of M are chosen, below the limit, yet buying the sample still goes to the
        // cart because the sample needs no batch.
        edit.findViewById(R.id.cb_buy_sample).performClick();
        edit.findViewById(R.id.tv_edit_add).performClick();
        waitUntil("the cart dialog", () -> ShadowDialog.getLatestDialog() != edit
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_add_cart_info) != null);
        assertEquals(before + 1, cartRows());
        JsonObject row = null;
        for (JsonObject c : server.store.where("carts", "memberNo", "M0001")) {
            row = c;
        }
        // The sample is stored as cartType "1", with only the sample SKU at quantity 1 and no M.
        assertEquals("1", row.get("cartType").getAsString());
        assertEquals(1, spotOf(row, "G10011-YB"));
        assertEquals(-1, spotOf(row, "G10011-M"));
    }
}
