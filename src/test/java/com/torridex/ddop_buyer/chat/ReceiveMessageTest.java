/*
 * Checks how stanzas from a merchant's fake connection are handled: stored through
 * MessageTableControl, counted as unread, and posted as notifications read back from the
 * NotificationManager shadow. Whether a notification is posted depends on the app having a screen
 * in front, so the tests pause or resume MainActivity first. A broadcast stands in for tapping the
 * notification, and opening the chat afterwards must clear both the unread count and the
 * notifications.
 */
package com.torridex.ddop_buyer.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's message arrives: stored, notified, and the notification opens the app. */
public class ReceiveMessageTest extends ChatAppTest {

    /**
     * Reads the notifications that the app has posted, from Robolectric's NotificationManager
     * shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesAreStoredNotifiedAndTheNotificationOpensTheMessageCentre() throws Exception {
        startSession();
        // The main screen is set up and then paused, so the app counts as away from the screen and
        // posts notifications.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        Merchant m = merchant("S1001");

        // A stanza the app can't read (no messageTime, a bodyType that is no number) stores nothing.
        m.connection.sendPacket(textFromS1001("坏的", "2024-05-06 09:00:00").put("bodyType", "x"));
        Stanza noTime = textFromS1001("没有时间", "");
        // The messageTime field is removed entirely, not just left empty.
        noTime.fields.remove("messageTime");
        m.connection.sendPacket(noTime);

        m.connection.sendPacket(textFromS1001("有货", "2024-05-06 10:00:00"));
        // Both bad stanzas were sent first, so storing either of them would push the count past
        // one.
        waitUntil("the text stored", () -> storedMessages().size() == 1);
        waitUntil("its notification", () -> notifications().size() == 1);
        TableMessageBean row = storedMessages().get(0);
        assertEquals("有货", row.text);
        assertEquals(0, row.messageType);
        assertEquals(m.account, row.sender);
        assertEquals(buyer, row.receiver);
        assertEquals("S1001", row.merchantNo);
        assertEquals("潮流女装旗舰店", row.merchantName);
        // A message with no goods number is stored with goodNo "_".
        assertEquals("_", row.goodNo);
        // dateTime holds epoch milliseconds of messageTime, read as local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 10:00:00").getTime(), row.dateTime);
        assertEquals(1, new MessageTableControl().getAllUnreadCount());
        Notification n = notifications().get(0);
        assertEquals("潮流女装旗舰店", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("有货", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("您有一条新消息", n.tickerText.toString());

        // A picture: stored with its label and address, notified too.
        m.connection.sendPacket(textFromS1001("", "2024-05-06 10:01:00").put("bodyType", "1")
                .put("Url", "http://portal.shop.example/img/browse/s1001.png"));
        waitUntil("the picture stored", () -> storedMessages().size() == 2);
        waitUntil("its notification", () -> notifications().size() == 2);
        assertEquals("[图片]", storedMessages().get(1).text);
        assertEquals("http://portal.shop.example/img/browse/s1001.png", storedMessages().get(1).url);
        assertEquals(2, new MessageTableControl().getAllUnreadCount());
        // The connection is still authenticated after the unreadable stanzas.
        assertTrue(IMClient.getInstance().connection.isAuthenticated());

        // Tapping the notification closes the screens and opens the main screen on the message centre.
        shadowOf(app).clearNextStartedActivities();
        // This broadcast action stands in for the notification being tapped.
        app.sendBroadcast(new Intent("com.action.buyer.notifycationclick"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // enterDingdong 5 selects the message-centre tab. NEW_TASK is set because the start does
        // not come from an activity.
        assertEquals(5, opened.getIntExtra("enterDingdong", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity reopened = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_dingdong)).isChecked());
        // The message-centre fragment is added under the tag "dd".
        assertNotNull(((MainActivity) reopened).getSupportFragmentManager().findFragmentByTag("dd"));
        assertEquals(2, storedMessages().size());

        // Opening the chat reads its messages and takes their notifications away.
        com.torridex.ddop_buyer.activity.im.ChatActivity chat = ChatScreenTest.openChat("S1001", "潮流女装旗舰店");
        assertEquals(2, ChatScreenTest.rows(chat));
        assertEquals(0, notifications().size());
        assertEquals(0, new MessageTableControl().getAllUnreadCount());
    }

    @Test
    public void eachKindIsStoredWithItsLabelAndNotifiedOnlyAwayFromTheScreen() throws Exception {
        startSession();
        // This time the main screen stays resumed, so the app counts as in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Merchant m = merchant("S1001");

        // With a screen in front: stored, not notified; a goods number of underscores counts as none.
        m.connection.sendPacket(textFromS1001("在吗", "2024-05-06 09:00:00").put("goodNo", "__"));
        waitUntil("the text stored", () -> storedMessages().size() == 1);
        // Idling lets any pending notification post, so the zero count that follows is meaningful.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("_", storedMessages().get(0).goodNo);
        assertEquals(0, notifications().size());
        // Pausing from here on makes the following messages post notifications.
        main.pause();

        // An inquiry reply: its label, notified with goods number, colour and price and no title.
        m.connection.sendPacket(textFromS1001("", "2024-05-06 09:01:00").put("bodyType", "2").put("goodNo", "G10011")
                .put("goodColor", "白色").put("goodPrice", "35.0").put("goodsWillNo", "ST01"));
        waitUntil("the inquiry notified", () -> notifications().size() == 1);
        TableMessageBean inquiry = storedMessages().get(1);
        assertEquals("[询单]", inquiry.text);
        assertEquals("G10011", inquiry.goodNo);
        // Extra fields such as goodsWillNo are kept as JSON in column_extend.
        assertEquals("ST01", IMDataExchangeUtils.getJsonValue(inquiry.column_extend, "goodsWillNo"));
        Notification n = notifications().get(0);
        // String.valueOf turns a missing title into "null", and the replace makes both a missing
        // and an empty title pass.
        assertEquals("", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).replace("null", ""));
        // The notification text joins the label, goodsWillNo, the colour and the price.
        assertEquals("[询单] 货号：ST01 白色 价格¥35.0", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A recommendation keeps the goods it recommends; an order card is notified with its state.
        m.connection.sendPacket(textFromS1001("", "2024-05-06 09:02:00").put("bodyType", "4").put("searchGoodNo", "G10012"));
        waitUntil("the recommendation notified", () -> notifications().size() == 2);
        m.connection.sendPacket(textFromS1001("", "2024-05-06 09:03:00").put("bodyType", "5").put("goodNo", "G10011")
                .put("goodSku", "{\"orderNo\":\"O9001\",\"orderState\":\"1\",\"orderPrice\":\"150.00\",\"orderStatus\":\"1\"}"));
        waitUntil("the order card notified", () -> notifications().size() == 3);
        assertEquals("[推荐商品]", storedMessages().get(2).text);
        assertEquals("G10012", storedMessages().get(2).serchGoodNo);
        assertEquals(5, storedMessages().get(3).messageType);
        // anyMatch is used so the check does not depend on the order of the notifications.
        assertTrue(notifications().stream().anyMatch(x -> "[订单] 现货单_待付款 ¥150.00".equals(
                String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // All four stored messages are still unread.
        assertEquals(4, new MessageTableControl().getAllUnreadCount());
    }
}
