/*
 * Runs the IM session as an Android service. Each start command that carries a username
 * (normalised to contain "_0") may launch a background thread. That thread builds a connection
 * through SmackManager, logs in and attaches chat, presence and connection listeners. The result
 * is broadcast under "com.action.zjsj.isloginsuccess", and a failure stops the service, whose
 * onDestroy disconnects on another thread. State is shared with the IMClient singleton through its
 * isLogined, isIdle, currentUser and connection fields, and a registered receiver turns
 * "com.action.zjsj.xb.msgcoming" broadcasts into notifications while the current activity is not
 * resumed.
 */
package com.torridex.ddop_buyer.im.core;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.core.listenerimpl.CheckConnectionListener;
import com.torridex.ddop_buyer.im.core.listenerimpl.FriendsPacketListener;
import com.torridex.ddop_buyer.im.core.listenerimpl.MsgListener;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMCoreUtils;
import com.torridex.ddop_buyer.utils.AppManager;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;

public class MsfService extends Service {


    public static final String USERNAME_EXTRA = "USERNAME";

    public static final String PASSWORD_EXTRA = "PASSWORD";

    /**
     * Set in onCreate and returned by getInstance, so getInstance gives null until the service has
     * been created.
     */
    private static MsfService instance = null;

    /**
     * Opened in onCreate; stays null when creation fails, because the SocketException is only
     * printed.
     */
    public static DatagramSocket socket = null;

    /**
     * Queried by MyMessageBrodcast for the newest message to put in a notification.
     */
    MessageTableControl messageTableControl = new MessageTableControl();

    SmackManager smackManager;

    /**
     * Read from the start intent on every onStartCommand and passed by connect to registration and
     * login, together with password.
     */
    private String username;

    private String password;

    /**
     * The current session; login disconnects and replaces it, and the logout thread disconnects it
     * and sets it to null.
     */
    XMPPConnection connection;

    private NotificationManager notificationManager;

    /**
     * Kept so that connect can detach the previous connection listener before a new one is added.
     */
    private CheckConnectionListener connectionListener;

    private FriendsPacketListener friendsPacketListener;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    MyMessageBrodcast messageBroadcast = new MyMessageBrodcast();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is driven by start intents carrying
        // USERNAME_EXTRA and PASSWORD_EXTRA.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;


        try {
            // A failed socket creation leaves socket null, and the rest of onCreate still runs.
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.zjsj.xb.msgcoming");
        registerReceiver(messageBroadcast, filter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        smackManager = new SmackManager();
    }

    public static MsfService getInstance() {
        return instance;
    }

    /**
     * 启动登陆线程
     */
    private void startLoginThread() {
        // Login does network work, so it runs off the main thread. Any exception resets isLogined
        // and isIdle so that a later start can try again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    login();
                } catch (Exception e) {
                    IMClient.getInstance().isLogined = false;
                    IMClient.getInstance().isIdle = true;
                    onLoginFailed();
                }
            }
        }, "samack_login_thread").start();

    }

    void login() {
        // The connection of an earlier login is closed first: two sessions of the same account
        // would make the server drop one of them as a conflict.
        if (connection != null) {
            connection.disconnect();
        }
        connection = smackManager.createConnection();
        connect();
        connection.getChatManager().addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean arg1) {
                chat.addMessageListener(new MsgListener());

            }
        });

    }

    void connect() {
        // Set true on entry and false at the end of connect, whether or not authentication worked.
        IMClient.getInstance().isLogined = true;
        try {
            // A connect failure is only printed; the isAuthenticated check below, or the catch in
            // startLoginThread, then decides the outcome.
            connection.connect();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        if (connectionListener != null)
            connection.removeConnectionListener(connectionListener);
        IMClient.getInstance().register(connection, username, password);
        try {
            // A rejected login is swallowed here; success is judged by isAuthenticated just after.
            connection.login(username, password);
        } catch (XMPPException e) {

        }

        // Listeners are attached and the connection is published only after authentication, so
        // nothing sees a half-built session.
        if (connection.isAuthenticated()) {
            broadcastLoginState(true);

            friendsPacketListener = new FriendsPacketListener(this);
            // An AndFilter with a single member passes the same packets as its PacketTypeFilter,
            // namely Presence packets, to FriendsPacketListener.
            AndFilter filter = new AndFilter(new PacketTypeFilter(Presence.class));

            connection.addPacketListener(friendsPacketListener, filter);
            IMClient.getInstance().connection = connection;
            connectionListener = new CheckConnectionListener(this);
            connection.addConnectionListener(connectionListener);

            // isIdle false marks a live session; onLoginFailed, onDestroy and the logout thread
            // set it back to true.
            IMClient.getInstance().isIdle = false;
        } else {
            onLoginFailed();
        }
        IMClient.getInstance().isLogined = false;
    }

    /**
     * The broadcast goes out first so receivers learn of the failure; stopSelf then leads to
     * onDestroy and its logout thread.
     */
    private void onLoginFailed() {
        broadcastLoginState(false);
        this.stopSelf();
        IMClient.getInstance().isIdle = true;
    }

    void broadcastLoginState(boolean isSuccess) {
        Intent brodCastLogin = new Intent("com.action.zjsj.isloginsuccess");
        brodCastLogin.putExtra("isLoginSuccess", isSuccess);
        sendBroadcast(brodCastLogin);
        // currentUser is recorded for both success and failure broadcasts.
        IMClient.getInstance().currentUser = username;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning 1 is Service.START_STICKY, so the system may recreate the service after
        // killing it and call this with a null intent, which the first branch hands to the
        // superclass.
        int result = 0;
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            result = 1;
            username = intent.getStringExtra(USERNAME_EXTRA);
            password = intent.getStringExtra(PASSWORD_EXTRA);
            if (!TextUtils.isEmpty(username)) {
                // Example: "u123" becomes "u123_0", while "u_05" already contains "_0" and is left
                // unchanged.
                if (!username.contains("_0")) {
                    username += "_0";
                }

                String currentUser = IMClient.getInstance().currentUser;
                // A login starts only when the user changes or IMCoreUtils.needsLogin() returns
                // true. The same user with that check false starts nothing.
                if (!username.equals(currentUser)
                        || IMCoreUtils.needsLogin()) {
                    startLoginThread();
                }

                // Recorded at once, before the login thread finishes, so a repeated start for the
                // same user launches no second login unless needsLogin returns true.
                IMClient.getInstance().currentUser = username;
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        IMClient.getInstance().isIdle = true;
        // Disconnecting does network I/O, so it runs on its own thread, and the receiver is
        // unregistered without waiting for it.
        startLogoutThread();
        unregisterReceiver(messageBroadcast);
        super.onDestroy();
    }

    private void startLogoutThread() {
        new Thread("samack_loginout_thread") {
            @Override
            public void run() {
                try {
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                    if (smackManager != null) {
                        smackManager = null;
                    }
                } catch (Exception e) {

                }

                IMClient.getInstance().isIdle = true;
            }

        }.start();
    }

    class MyMessageBrodcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Precondition: the top activity tracked by AppManager must be a BaseActivity, or the
            // cast throws.
            BaseActivity activity = (BaseActivity) AppManager.getAppManager().currentActivity();
            // Nothing is shown when there is no activity or when the current one is resumed.
            if (activity != null && (!activity.resumed))
                //这里是将最新的消息显示在notify中，非最新消息就不需要
            {
                // The SQL comes from the string resource select_immessage_lastmsgfornotify; only
                // the first row is shown, and a null or empty result shows nothing.
                List<TableMessageBean> list = messageTableControl.selectDataFromDb(getString(R.string.select_immessage_lastmsgfornotify));
                if (list != null && list.size() > 0) {
                    TableMessageBean msg = list.get(0);
                    IMCoreUtils.showNotification(MsfService.this, msg, notificationManager);

                }
            }
        }
    }


    public class MyBinder extends Binder {
        public MsfService getService() {
            // Hands out the enclosing service instance.
            return MsfService.this;
        }
    }
}
