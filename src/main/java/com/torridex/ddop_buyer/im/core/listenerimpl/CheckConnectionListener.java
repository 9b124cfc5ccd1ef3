/*
 * Updates shared IMClient flags as Smack reports connection events: a closed connection or a
 * failed reconnect sets isIdle, a successful reconnect clears it, and a pending reconnect sets
 * isLogined. A stream conflict error also stops the message service given to the constructor and
 * posts an InvalidTokenIdEvent on the default EventBus.
 */
package com.torridex.ddop_buyer.im.core.listenerimpl;

import com.torridex.ddop_buyer.event.InvalidTokenIdEvent;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.core.MsfService;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.ConnectionListener;

public class CheckConnectionListener implements ConnectionListener {

    /**
     * Used only on the conflict path, to stop this service.
     */
    private MsfService msfService;

    public CheckConnectionListener(MsfService msfService) {
        super();
        this.msfService = msfService;
    }

    @Override
    public void connectionClosed() {
        IMClient.getInstance().isIdle = true;
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        IMClient.getInstance().isIdle = true;
        // An XMPP conflict error means another login replaced this session, the case the original
        // comment calls being kicked offline. isStopped is set before the service is stopped and
        // before the event is posted.
        if ("stream:error (conflict)".equals(e.getMessage())) {//被踢下线
            IMClient.getInstance().isStopped = true;
            IMClient.getInstance().stopMsfService(msfService);
            EventBus.getDefault().post(new InvalidTokenIdEvent());
        }
    }

    @Override
    public void reconnectingIn(int arg0) {
        IMClient.getInstance().isLogined = true;
    }

    @Override
    public void reconnectionFailed(Exception arg0) {
        IMClient.getInstance().isIdle = true;
    }

    @Override
    public void reconnectionSuccessful() {
        IMClient.getInstance().isIdle = false;
    }
}
