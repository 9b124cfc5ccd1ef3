package com.torridex.ddop_buyer.activity;

class ServerInfoActivity$3 implements Runnable {
    final ServerInfoActivity activity;

    ServerInfoActivity$3(ServerInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the toast first, then clearCart closes this page.
     */
    @Override
    public void run() {
        activity.showShortToast("服务可以正常使用");
        activity.clearCart();
    }
}
