/*
 * Handles each incoming chat message. It logs the body, then passes any packet extensions, the
 * body text and the sender address to IMDataExchangeUtils.saveMessage. After that it sends an
 * app-wide broadcast with action com.action.zjsj.xb.msgcoming so receivers can react to new mail.
 */
package com.torridex.ddop_buyer.im.core.listenerimpl;

import android.content.Context;
import android.content.Intent;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class MsgListener implements MessageListener {
    @Override
    public void processMessage(Chat chat, Message msg) {
        // An exception at any step silently ends the method, so a failed log or save also means no
        // broadcast.
        try {
            String messageText = msg.getBody();//获取消息的文本部分
            String from = msg.getFrom();//获取消息的来源
            LogUtil.log("ZJSJ_IM_TAG", "收到消息" + messageText);

            Collection<PacketExtension> sessionBeans = msg.getExtensions();
            // A message with no extensions is not saved, but it still triggers the broadcast.
            if (sessionBeans.size() > 0) {
                // Copied, since Smack hands out an unmodifiable list.
                IMDataExchangeUtils.saveMessage(new ArrayList<PacketExtension>(sessionBeans), messageText, from);
            }

            Context context = ZJSJApplication.getInstance();
            Intent intent = new Intent("com.action.zjsj.xb.msgcoming");
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
