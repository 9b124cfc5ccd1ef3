package com.torridex.ddop_buyer.activity;

import com.torridex.ddop_buyer.api.APPVersionApi;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;

class ServerInfoActivity$2 implements Runnable {
    final ServerInfoActivity activity;

    ServerInfoActivity$2(ServerInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Version check request with userType and systemType both "2". The activity is the listener,
     * so results reach its onSuccess and onFailure.
     */
    @Override
    public void run() {
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("userType", "2");
        params.put("systemType", "2");
        APPVersionApi task = new APPVersionApi(activity.activity, params, activity);
        HttpManager.getInstance().send(task);
    }
}
