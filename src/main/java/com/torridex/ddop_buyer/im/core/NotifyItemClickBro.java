/*
 * Handles the broadcast sent when an IM notification is tapped. AppManager finishes all
 * activities, MainActivity is relaunched with the extra enterDingdong set to 5, and a
 * JumpFragmentEvent for MainActivity.PAGE_DINGDONG is posted on the default EventBus.
 */
package com.torridex.ddop_buyer.im.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.event.JumpFragmentEvent;
import com.torridex.ddop_buyer.utils.AppManager;

import de.greenrobot.event.EventBus;

public class NotifyItemClickBro extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.action.buyer.notifycationclick")) {
            AppManager.finishAllActivity();
            Intent intent1=new Intent(context,MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent1.putExtra("enterDingdong",5);
            context.startActivity(intent1);
            EventBus.getDefault().post(new JumpFragmentEvent(MainActivity.PAGE_DINGDONG,null));
        }
    }
}
