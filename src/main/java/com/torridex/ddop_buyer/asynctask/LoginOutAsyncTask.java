/*
 * Logs the current user out in the background and reports the outcome to
 * AccountUtils.loginOutCallBack. It cancels that user's matching downloads, clears the stored
 * user, the ACache and the ImageLoader disk cache, and reports any exception as a failure with a
 * fixed message.
 */
package com.torridex.ddop_buyer.asynctask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.utils.AccountUtils;

public class LoginOutAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private AccountUtils.loginOutCallBack callBack;

    public LoginOutAsyncTask() {
    }

    public LoginOutAsyncTask(AccountUtils.loginOutCallBack callBack) {
        this.callBack = callBack;
    }
    @Override
    protected void onPreExecute() {
    }
    @Override
    protected Boolean doInBackground(Void...voids) {
        try {
            // The username has to be read before setUserBean(null) below, since the download query
            // filters on it.
            String username = ZJSJApplication.getInstance().getUserBean().getUsername();
            DownloadManager downloadManager = DownloadManager.getInstance();
            // Selects this user's download records with _type 0 and _status at most 2, and cancels
            // each one.
            for (DownloadTask task : downloadManager.getConfig().getProvider(DownloadManager.getInstance())
                    .queryList(null, "_username= ? AND _type= ? AND _status <= ?", new String[]{username, String.valueOf(0), String.valueOf(2)}, null, null, null)) {
                DownloadManager.getInstance().cancel(task, null);
            }
            // Runs only after every cancel succeeds; an exception earlier leaves the user and the
            // caches untouched.
            ZJSJApplication.getInstance().setUserBean(null);
            ZJSJApplication.getInstance().getACache().clear();
            //清除ImageLoader本地缓存
            ImageLoader.getInstance().clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean){
            // Success passes a null message; failure passes the fixed text below.
            callBack.onLogoutResult(aBoolean,null);
        }else{
            callBack.onLogoutResult(aBoolean,"exception login_out");
        }
    }
}
