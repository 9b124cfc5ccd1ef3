/*
 * Wraps a Smack XMPP connection for the buyer's chat. One lazily created instance holds the
 * connection and the login state flags; startMsfService starts MsfService with the stored
 * credentials, and stopMsfService resets the flags before stopping it. The static helpers take a
 * connection or Roster explicitly and cover account registration, presence, roster groups and
 * friends, while sendMessage uses the instance's own connection. Several helpers catch exceptions
 * and report them as a boolean or an int code instead of throwing.
 */
package com.torridex.ddop_buyer.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.core.MsfService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;

/**
 * IM对外操作类
 */
public class IMClient {

    /**
     * These public flags are volatile so that a value written by one thread is seen by others;
     * callers read and write them directly.
     */
    public volatile String currentUser;
    public volatile boolean isIdle = true;
    public volatile boolean isLogined = false;
    //是否关闭了服务器连接
    public volatile boolean isStopped = false;
    public static volatile IMClient instance; //单例模式，唯一实例
    /**
     * Must be assigned and connected before sendMessage is called, or that call throws
     * XMPPException.
     */
    public XMPPConnection connection;

    /**
     * Double-checked locking: the outer null check avoids taking the lock once the instance
     * exists, and the inner check stops two threads from each creating one.
     */
    public static IMClient getInstance() {
        if (instance == null) {
            synchronized (IMClient.class) {
                if (instance == null) {
                    instance = new IMClient();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * 开启消息服务
     *
     * @param context
     */
    public void startMsfService(Context context) {
        Intent service = new Intent(context, MsfService.class);
        // The service receives the phone number as the user name and the stored password, both
        // read from the application at call time.
        service.putExtra("USERNAME", ZJSJApplication.getInstance().getPhone());
        service.putExtra("PASSWORD", ZJSJApplication.getInstance().getUserPassword());
        context.startService(service);
    }

    /**
     * 关闭消息服务
     */
    public void stopMsfService(Context context) {
        // The flags are cleared before the stop request, so other threads see the client as idle,
        // logged out and stopped.
        isIdle = true;
        isLogined = false;

        isStopped = true;

        Intent service = new Intent(context, MsfService.class);
        context.stopService(service);
    }

    /**
     * Returns 0 when no reply is collected, 1 when the reply type is IQ.Type.RESULT, 2 when the
     * error text equals "conflict(409)" ignoring case, and 3 for any other error.
     */
    public static int register(XMPPConnection connection, String account, String password) {

        // Builds an in-band registration IQ of type SET, addressed to the server's service name,
        // that carries the user name, the password and a fixed android attribute.
        Registration reg = new Registration();
        reg.setType(IQ.Type.SET);

        reg.setTo(connection.getServiceName());
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("username", account);
        attributes.put("password", password);
        attributes.put("android", "geolo_createUser_android");
        reg.setAttributes(attributes);
        // The collector exists before connection.sendPacket(reg) runs and accepts only IQ packets
        // carrying this registration's packet ID.
        PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(
                reg.getPacketID()), new PacketTypeFilter(IQ.class)));
        connection.sendPacket(reg);
        // Waits up to Smack's packet reply timeout; on a timeout the result is null, which gives
        // code 0.
        IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // Cancelling removes the collector from the connection so it stops gathering packets.
        collector.cancel();
        if (result == null) {
            return 0;
        } else if (result.getType() == IQ.Type.RESULT) {
            return 1;
        } else {
            // Reached only for replies that are not RESULT; the error's string form separates a
            // conflict, such as an account that already exists, from any other error.
            if (result.getError().toString()
                    .equalsIgnoreCase("conflict(409)")) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * 设置用户现在状态
     *
     * @param connection
     * @param show       0:在线,1:Q我吧,2:忙碌,3:离开,4:隐身, 5:离线
     */
    public static void setPresence(XMPPConnection connection, int show) {
        // A null connection makes the call do nothing, and so does any show value outside 0 to 5.
        if (connection == null)
            return;
        Presence presence;
        switch (show) {
            case 0:
                presence = new Presence(Presence.Type.available);
                connection.sendPacket(presence);
                break;
            case 1:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.chat);
                connection.sendPacket(presence);
                break;
            case 2:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.dnd);
                connection.sendPacket(presence);
                break;
            case 3:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.away);
                connection.sendPacket(presence);
                break;
            case 4:
                // Mode 4 sends a separate unavailable presence to each roster entry, all with the
                // same fixed packet ID, rather than one broadcast.
                for (RosterEntry entry : connection.getRoster().getEntries()) {
                    presence = new Presence(Presence.Type.unavailable);
                    presence.setPacketID("ID_NOT_AVAILABLE");
                    presence.setFrom(connection.getUser());
                    presence.setTo(entry.getUser());
                    connection.sendPacket(presence);
                    Log.v("jj", presence.toXML());
                }
                //对当前用户也设置成隐身
                presence = new Presence(Presence.Type.unavailable);
                presence.setPacketID("ID_NOT_AVAILABLE");

                presence.setFrom(connection.getUser());
                // The bare address drops the resource, so this last packet goes to the user's own
                // account.
                presence.setTo(StringUtils.parseBareAddress(connection.getUser()));
                connection.sendPacket(presence);
                Log.v("jj", "设置隐身");
                break;
            case 5:
                presence = new Presence(Presence.Type.unavailable);
                connection.sendPacket(presence);
                break;
            default:
                break;
        }
    }

    /**
     * 测试用户相应服务是否可用
     *
     * @param connection
     * @return
     */
    public static boolean testConnection(XMPPConnection connection) {
        boolean returnValue = false;
        try {
            // True only if the server answers the account-attribute query; any exception gives
            // false.
            connection.getAccountManager().getAccountAttributes();
            returnValue = true;
        } catch (Exception e) {

        }
        return returnValue;
    }

    /**
     * 获得当前用户组
     *
     * @param roster
     * @return
     */
    public static List<RosterGroup> getGroups(Roster roster) {
        // Copies the roster's groups into a new list, so callers can change the list without
        // touching the roster's own collection.
        List<RosterGroup> grouplist = new ArrayList<RosterGroup>();
        Iterator<?> it = roster.getGroups().iterator();
        while (it.hasNext()) {
            grouplist.add((RosterGroup) it.next());
        }
        return grouplist;
    }

    /**
     * 得到组内的所有用户
     *
     * @param roster
     * @param groupName
     * @return
     */
    public static List<RosterEntry> getGroupEntries(Roster roster,
                                                    String groupName) {
        List<RosterEntry> userlist = new ArrayList<RosterEntry>();
        // The entries of the named group are copied one by one into a new list.
        Iterator<?> rosterEntry = roster.getGroup(groupName).getEntries().iterator();
        while (rosterEntry.hasNext()) {
            userlist.add((RosterEntry) rosterEntry.next());
        }
        return userlist;
    }

    /**
     * 获得当前好友
     *
     * @param roster
     * @return
     */
    public static List<RosterEntry> getFriends(Roster roster) {
        List<RosterEntry> userList = new ArrayList<RosterEntry>();
        for (RosterEntry e : roster.getEntries()) {
            // Each entry is also logged with its user, its name and its subscription type.
            Log.e("jj", "好友：" + e.getUser() + "," + e.getName() + "," + e.getType().name());
            userList.add(e);
        }
        return userList;
    }

    /**
     * 创建组
     *
     * @param roster
     * @param groupName
     * @return
     */
    public static boolean createGroup(Roster roster, String groupName) {
        // Returns true unless createGroup throws; in that case the error is logged and false is
        // returned.
        boolean creatOk = true;
        try {
            roster.createGroup(groupName);
        } catch (Exception e) {
            creatOk = false;
            e.printStackTrace();
            Log.e("jj", "创建分组异常：" + e.getMessage());
            return creatOk;
        }
        return creatOk;
    }

    /**
     * 始终返回false
     *
     * @param roster
     * @param groupName
     * @return
     */
    public static boolean hasGroup(Roster roster, String groupName) {
        return false;
    }

    /**
     * 无分组添加好友
     *
     * @param roster
     * @param user      要添加的用户的userName
     * @param groupName 组名，用户显示的名称
     * @return
     */
    public static boolean addFriend(Roster roster, String user, String groupName) {
        boolean flag = true;
        try {
            // The groupName argument becomes the entry's display name, and the null group array
            // puts the entry in no group.
            roster.createEntry(user, groupName, null);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 添加到某一分组
     *
     * @param roster
     * @param user      要添加的用户的userName
     * @param groupName 组名，用户显示的名称
     * @param gruopName
     * @return
     */
    public static boolean addFriendToGroup(Roster roster, String user, String groupName, String gruopName) {
        boolean flag = true;
        try {
            // groupName is passed as the entry's name and gruopName as its only group.
            roster.createEntry(user, groupName,
                    new String[]{gruopName});
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
            Log.e("jj", "添加好友异常：" + e.getMessage());
        }
        return flag;
    }

    /**
     * 删除用户
     *
     * @param roster
     * @param user   要删除的用户的userName
     * @return
     */
    public static boolean removeFriend(Roster roster, String user) {
        boolean flag = true;
        try {
            // Any exception from looking up or removing the entry is logged and reported as false.
            RosterEntry entry = roster.getEntry(user);
            roster.removeEntry(entry);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 移动好友到一个新的分组
     *
     * @param user
     * @param groupName
     * @param connection
     */
    public static void moveFriendToGroup(String user, String groupName, XMPPConnection connection) {
        RosterGroup group = connection.getRoster().getGroup(groupName);
        RosterEntry friendEntry = connection.getRoster().getEntry(user);
        try {
            if (friendEntry != null) {
                // The friend is removed from each current group whose name differs from the
                // target, or from every group when the target does not exist. A group with the
                // same name as the target is kept, so the entry is not removed there and then
                // added again.
                for (RosterGroup oldGroup : friendEntry.getGroups()) {
                    if (group == null || !oldGroup.getName().equals(group.getName()))
                        oldGroup.removeEntry(friendEntry);
                }
            }
            if (group != null) {
                if (friendEntry != null)
                    group.addEntry(friendEntry);
            } else {
                // A missing target group is replaced by a newly created group with a fixed default
                // name, not by groupName.
                group = connection.getRoster().createGroup("我的好友");
                if (friendEntry != null)
                    group.addEntry(friendEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从分组中移除好友
     *
     * @param user
     * @param groupName
     * @param connection
     */
    public static void removeFriendFromGroup(String user, String groupName, XMPPConnection connection) {
        // Does nothing when the group or the user is not in the roster.
        RosterGroup group = connection.getRoster().getGroup(groupName);
        if (group != null) {
            try {
                RosterEntry friendEntry = connection.getRoster().getEntry(user);
                if (friendEntry != null)
                    group.removeEntry(friendEntry);
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态消息
     *
     * @param con
     * @param msg 状态消息内容
     */
    public static void setStatusMessage(XMPPConnection con, String msg) {
        // Sends an available presence, so setting a status message also announces the user as
        // available.
        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus(msg);
        con.sendPacket(presence);
    }

    /**
     * 发消息
     * 说明:从会话列表或者单聊中发送message或者消息重发时调用，sendMessage为发送消息方法
     *
     * @param userId          接收用户的id
     * @param messageListener 消息返回监听
     */
    public void sendMessage(Message message, String userId, MessageListener messageListener) throws XMPPException {
        // Throws before any chat is built when there is no connection or it is not connected, so
        // callers handle both with one exception.
        if (connection == null || !connection.isConnected()) {
            throw new XMPPException();
        }
        // Each call creates a new Chat to the user id with a fixed domain appended, and the
        // listener is attached to replies on that chat.
        Chat newChat = connection.getChatManager().createChat(userId + "@im.example", messageListener);
        if (newChat != null) {
            newChat.sendMessage(message);
        }
    }
}
