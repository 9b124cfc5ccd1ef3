package com.torridex.ddop_buyer.activity;

class ServerInfoActivity$1 extends Thread {
    final ServerInfoActivity activity;

    ServerInfoActivity$1(ServerInfoActivity activity, String s) {
        super(s);
        this.activity = activity;
    }

    /**
     * Sleeps 15000 ms before each request, so the first check comes 15 s after start. An interrupt
     * is only logged and the loop goes on.
     */
    @Override
    public void run() {
        while (!activity.stopped) {
            try {
                sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            activity.refreshCart();
        }
    }
}
