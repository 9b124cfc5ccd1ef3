package com.torridex.ddop_buyer.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.ChatActivity;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with a merchant on ChatActivity: text, pictures, history. */
public class ChatScreenTest extends ChatAppTest {

    /** Opens the chat as a shop's chat button does, and waits for the merchant's chat account. */
    static ChatActivity openChat(String merchantNo, String merchantName) throws Exception {
        Intent intent = new Intent().putExtra(ChatActivity.EXTRA_NEED_DATA,
                IMIntentUtils.buildMerchantGreeting(merchantNo, merchantName).toString());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitUntil("the merchant's chat account", () -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
        return chat;
    }

    static RecyclerView list(Activity chat) {
        RecyclerView rcv = chat.findViewById(R.id.rcv);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 720, 20000);
        return rcv;
    }

    static int rows(Activity chat) {
        RecyclerView.Adapter<?> adapter = list(chat).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View row(Activity chat, int position) {
        return list(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    static int readRows() {
        return new MessageTableControl().countRows("select count(*) as num from im_message where readType = 1");
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_chat_input_sms_et)).setText(text);
        chat.findViewById(R.id.im_chat_sendsms_bt).performClick();
    }

    @Test
    public void textGoesToTheMerchantAndTheReplyShows() throws Exception {
        startSession();
        Merchant m = merchant("S1001");
        ChatActivity chat = openChat("S1001", "潮流女装旗舰店");
        assertEquals("潮流女装旗舰店", chat.findTitleHeaderBar().getTitleTextView().getText().toString());
        assertEquals(0, rows(chat));

        // Blank input: nothing is stored or sent.
        send(chat, "   ");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, storedMessages().size());
        assertEquals(0, rows(chat));

        long before = System.currentTimeMillis() / 1000 * 1000;
        send(chat, "请问有M码吗");
        EditText input = chat.findViewById(R.id.im_chat_input_sms_et);
        assertEquals("", input.getText().toString());
        assertEquals(1, rows(chat));
        assertEquals("请问有M码吗", ((TextView) row(chat, 0).findViewById(R.id.im_chat_msgto_content_tv)).getText().toString());
        TableMessageBean sent = storedMessages().get(0);
        assertEquals(buyer, sent.sender);
        assertEquals(m.account, sent.receiver);
        assertEquals("S1001", sent.merchantNo);
        assertEquals(1, readRows());

        waitUntil("the merchant getting it", () -> m.received.size() == 1);
        Message got = m.received.get(0);
        assertTrue(got.getFrom().startsWith(buyer + "@" + DOMAIN + "/"));
        assertEquals(Message.Type.chat, got.getType());
        assertEquals("请问有M码吗", got.getBody());
        assertEquals("S1001", field(got, "merchantNo"));
        assertEquals("潮流女装旗舰店", field(got, "merchantName"));
        assertEquals("M0001", field(got, "memberNo"));
        assertEquals("0", field(got, "sessionType"));
        assertEquals("0", field(got, "bodyType"));
        assertEquals(buyer, field(got, "goodNo"));
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(field(got, "messageTime")).getTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());

        // The merchant's reply shows in the open chat and is marked read.
        m.connection.sendPacket(textFromS1001("有的", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        waitUntil("the reply showing", () -> rows(chat) == 2);
        assertEquals("有的", ((TextView) row(chat, 1).findViewById(R.id.im_chat_item_tv)).getText().toString());
        assertEquals(2, readRows());
        assertEquals(0, new MessageTableControl().getAllUnreadCount());
    }

    @Test
    public void pictureIsShownUploadedAndSent() throws Exception {
        startSession();
        Merchant m = merchant("S1001");
        ChatActivity chat = openChat("S1001", "潮流女装旗舰店");
        chat.findViewById(R.id.im_chat_tools_showpic).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_chat_bottom_tool_ll).getVisibility());
        chat.findViewById(R.id.im_chttools_localpic_ll).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(9162, picker.requestCode);
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.intent.getComponent().getClassName());

        File photo = new File(chat.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getAbsolutePath());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));

        assertEquals(1, rows(chat));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.im_chat_msgto_content_iv).getVisibility());
        TableMessageBean stored = storedMessages().get(0);
        assertEquals("[图片]", stored.text);
        assertEquals(photo.getAbsolutePath(), stored.localPath);
        assertEquals(1, stored.messageType);

        waitUntil("the picture at the merchant", () -> m.received.size() == 1);
        JsonObject upload = server.store.table("uploads").get(server.store.table("uploads").size() - 1).getAsJsonObject();
        assertEquals("M0001", upload.get("memberNo").getAsString());
        assertEquals("6", upload.get("type").getAsString());
        Message got = m.received.get(0);
        assertEquals("1", field(got, "bodyType"));
        assertEquals("http://portal.shop.example/upload/" + upload.get("name").getAsString(), field(got, "Url"));
    }

    @Test
    public void textSentWhileAPictureUploadsLeavesThePictureAPicture() throws Exception {
        startSession();
        Merchant m = merchant("S1001");
        ChatActivity chat = openChat("S1001", "潮流女装旗舰店");
        chat.findViewById(R.id.im_chat_tools_showpic).performClick();
        chat.findViewById(R.id.im_chttools_localpic_ll).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getAbsolutePath());
        int uploads = server.store.table("uploads").size();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));

        // The upload starts and ends on the main looper, which runs only in waitUntil below: the
        // text goes out while the picture is still uploading.
        send(chat, "这个款有现货吗");
        assertEquals(uploads, server.store.table("uploads").size());
        assertEquals(2, rows(chat));

        waitUntil("the text and the picture at the merchant", () -> m.received.size() == 2);
        assertEquals("这个款有现货吗", m.received.get(0).getBody());
        assertEquals("0", field(m.received.get(0), "bodyType"));
        JsonObject upload = server.store.table("uploads").get(uploads).getAsJsonObject();
        Message picture = m.received.get(1);
        assertEquals("1", field(picture, "bodyType"));
        assertEquals("[图片]", picture.getBody());
        assertEquals("http://portal.shop.example/upload/" + upload.get("name").getAsString(), field(picture, "Url"));
    }

    @Test
    public void historyShowsTheNewestTenAndPullsOlderPages() throws Exception {
        startSession();
        Merchant m = merchant("S1001");
        for (int i = 0; i < 25; i++) {
            m.connection.sendPacket(textFromS1001("第" + i + "条", String.format("2024-05-06 10:%02d:00", i)));
        }
        waitUntil("25 messages stored", () -> storedMessages().size() == 25);
        ChatActivity chat = openChat("S1001", "潮流女装旗舰店");
        assertEquals(10, rows(chat));
        assertEquals("第15条", ((TextView) row(chat, 0).findViewById(R.id.im_chat_item_tv)).getText().toString());
        assertEquals("第24条", ((TextView) row(chat, 9).findViewById(R.id.im_chat_item_tv)).getText().toString());
        // The time shows over the first row, not over rows less than five minutes after the one before.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.im_chat_msgfrom_item_time).getVisibility());
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.im_chat_msgfrom_item_time).getVisibility());

        pull(chat);
        assertEquals(20, rows(chat));
        assertEquals("第5条", ((TextView) row(chat, 0).findViewById(R.id.im_chat_item_tv)).getText().toString());
        assertEquals("第15条", ((TextView) row(chat, 10).findViewById(R.id.im_chat_item_tv)).getText().toString());
        pull(chat);
        assertEquals(25, rows(chat));
        assertEquals("第0条", ((TextView) row(chat, 0).findViewById(R.id.im_chat_item_tv)).getText().toString());
        assertEquals("第24条", ((TextView) row(chat, 24).findViewById(R.id.im_chat_item_tv)).getText().toString());
        assertEquals(25, readRows());
    }

    /** A pull on the list, as the pull-to-refresh frame calls its handler. */
    private static void pull(ChatActivity chat) {
        com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout frame = chat.findViewById(R.id.test_list_view_frame);
        frame.autoRefresh(false);
        // the header slides back once the page is in
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void refusedChatAccountClosesTheChatAndAnExpiredSessionAsksForLogin() throws Exception {
        startSession();
        ChatActivity chat = openChat("S1004", "精品配饰店");
        assertTrue(chat.isFinishing());
        assertEquals("获取商家聊天账号失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, storedMessages().size());

        // An expired session (004): the app is told to log in again; the chat gets no account.
        com.torridex.ddop_buyer.utils.ACache.get(app).put("tokenId", "T-EXPIRED");
        InvalidTokens invalid = new InvalidTokens();
        de.greenrobot.event.EventBus.getDefault().register(invalid);
        try {
            Intent intent = new Intent().putExtra(ChatActivity.EXTRA_NEED_DATA,
                    IMIntentUtils.buildMerchantGreeting("S1001", "潮流女装旗舰店").toString());
            Robolectric.buildActivity(ChatActivity.class, intent).setup();
            waitUntil("the invalid session", () -> invalid.count > 0);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(invalid);
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, storedMessages().size());
    }

    public static class InvalidTokens {
        volatile int count;

        public void onEvent(com.torridex.ddop_buyer.event.InvalidTokenIdEvent event) {
            count++;
        }
    }

    @Test
    public void otherMerchantsMessagesStayOutAndNoNetworkSendsNothing() throws Exception {
        startSession();
        Merchant s1002 = merchant("S1002");
        ChatActivity chat = openChat("S1001", "潮流女装旗舰店");
        s1002.connection.sendPacket(textFromS1002("新款到了", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        waitUntil("the other merchant's message stored", () -> storedMessages().size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows(chat));
        assertEquals(1, new MessageTableControl().getAllUnreadCount());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        send(chat, "在吗");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.im_chat_input_sms_et)).getText().toString());
        assertEquals(1, storedMessages().size());
        assertEquals(0, rows(chat));
    }
}
