package com.torridex.ddop_buyer.activity;

import android.view.View;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.ExitAppToLoginEvent;

import de.greenrobot.event.EventBus;

class GlobalDialogActivity$2 implements View.OnClickListener {
    final GlobalDialogActivity activity;

    GlobalDialogActivity$2( GlobalDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels each download task row of the current username with _type 0 and _status 0 to 2, then
     * posts ExitAppToLoginEvent. The event is posted only after every matching task is cancelled.
     */
    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
        String userId = ZJSJApplication.getInstance().getUserBean().getUsername();
        for (DownloadTask task : DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance())
                .queryList(null,
                "_username= ? AND _type= ? AND _status <= ?",
                new String[]{userId,String.valueOf(0), String.valueOf(2)},
                null, null, null)){ //下载任务表
            DownloadManager.getInstance().cancel(task,null);
        }
        EventBus.getDefault().post(new ExitAppToLoginEvent());
    }
}
