package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for XMPP ping support (XEP-0199), written for this project: the served Smack 3.2.1 has
 * no ping manager. Once an interval is set, an XMPP ping (an IQ get holding
 * {@code <ping xmlns='urn:xmpp:ping'/>}) is sent to the server every interval while the
 * connection is connected and logged in, which keeps the connection from going idle. One manager
 * is kept per connection; it does not keep the connection from being collected.
 */
public class PingManager {

    private static final String NAMESPACE = "urn:xmpp:ping";

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<>();

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Smack Ping");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private final WeakReference<Connection> connection;
    private ScheduledFuture<?> task;

    private PingManager(Connection connection) {
        this.connection = new WeakReference<>(connection);
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /**
     * Pings the server every pingInterval seconds; 0 or less stops pinging.
     */
    public synchronized void setPingInterval(int pingInterval) {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        if (pingInterval <= 0) {
            return;
        }
        task = SCHEDULER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Connection c = connection.get();
                if (c == null) {
                    stop();
                    return;
                }
                if (c.isConnected() && c.isAuthenticated()) {
                    Ping ping = new Ping();
                    ping.setTo(c.getServiceName());
                    try {
                        c.sendPacket(ping);
                    } catch (IllegalStateException e) {
                        // The connection dropped since the check above; the next run tries again.
                    }
                }
            }
        }, pingInterval, pingInterval, TimeUnit.SECONDS);
    }

    private synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private static class Ping extends IQ {
        Ping() {
            setType(IQ.Type.GET);
        }

        @Override
        public String getChildElementXML() {
            return "<ping xmlns='" + NAMESPACE + "'/>";
        }
    }
}
