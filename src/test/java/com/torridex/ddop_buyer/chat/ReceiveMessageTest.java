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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a merchant's message arrives: stored, notified, and the notification opens the app. */
public class ReceiveMessageTest extends ChatAppTest {

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesAreStoredNotifiedAndTheNotificationOpensTheMessageCentre() throws Exception {
        startSession();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        Merchant m = merchant("S1001");

        // A stanza the app can't read (no messageTime, a bodyType that is no number) stores nothing.
        m.connection.sendPacket(textFromS1001("坏的", "2024-05-06 09:00:00").put("bodyType", "x"));
        Stanza noTime = textFromS1001("没有时间", "");
        noTime.fields.remove("messageTime");
        m.connection.sendPacket(noTime);

        m.connection.sendPacket(textFromS1001("有货", "2024-05-06 10:00:00"));
        waitUntil("the text stored", () -> storedMessages().size() == 1);
        waitUntil("its notification", () -> notifications().size() == 1);
        TableMessageBean row = storedMessages().get(0);
        assertEquals("有货", row.text);
        assertEquals(0, row.messageType);
        assertEquals(m.account, row.sender);
        assertEquals(buyer, row.receiver);
        assertEquals("S1001", row.merchantNo);
        assertEquals("潮流女装旗舰店", row.merchantName);
        assertEquals("_", row.goodNo);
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
        assertTrue(IMClient.getInstance().connection.isAuthenticated());

        // Tapping the notification closes the screens and opens the main screen on the message centre.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.action.buyer.notifycationclick"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("enterDingdong", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity reopened = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_dingdong)).isChecked());
        assertNotNull(((MainActivity) reopened).getSupportFragmentManager().findFragmentByTag("dd"));
        assertEquals(2, storedMessages().size());
    }
}
