/*
 * Downloads an APK in the background while a non-cancelable horizontal progress dialog shows the
 * percentage done. It then installs the APK and exits the app, or on failure shows a
 * non-cancelable alert whose only button exits. execute takes the URL first and the destination
 * path second. doInBackground returns that path on success and an empty string on any exception,
 * and onPostExecute chooses its branch from that value and the cancelled flag. onPreExecute must
 * create the dialog before any progress update reaches it.
 */
package com.torridex.ddop_buyer.upgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：强制更新异步任务
 */
public class ForceUpdateTask extends AsyncTask<String, Long, String> {

    Context context = null;
    /**
     * Volatile because onCancelled writes it on the UI thread while the background download loop
     * reads it.
     */
    private volatile boolean cancelled = false;
    /**
     * Holds -1 when the server sends no length, which onProgressUpdate displays as 0%.
     */
    private long contentLength = 0;
    private ProgressDialog progressDialog = null;

    public ForceUpdateTask(Context context) {
        this.context = context;
    }

    /**
     * 描述:判断路径是否位于内部存储filesDir
     */
    private boolean isInternalFile(String path) {
        // 内部存储    /data/data/{package_name}/files/
        if (!TextUtils.isEmpty(path) && path.contains(context.getFilesDir().getAbsolutePath())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable, so the user cannot dismiss it during a forced update.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @SuppressLint("WorldReadableFiles")
    @Override
    protected String doInBackground(String... params) {

        String url = params[0];
        String path = params[1];

        File file = null;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        BufferedInputStream bufferIn = null;
        BufferedOutputStream bufferOut = null;
        InputStream in = null;
        try {
            file = new File(path);
            // Deletes any earlier file first so a stale APK never remains at the path.
            if (file.exists()) {
                file.delete();
            }
            // Sets the dialog to 0% (0 of 1) before the connection opens.
            publishProgress(0l, 1l);
            conn = (HttpURLConnection) new URL(url).openConnection();

            // Connecting and reading each give up after 30 seconds, which ends in the catch block.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(true);
            conn.connect();

            in = conn.getInputStream();
            bufferIn = new BufferedInputStream(in);
            // 判断如果是内部存储，使用context提供的方法操作文件
            if (isInternalFile(path)) {
                // 判断写文件方式
                bufferOut = new BufferedOutputStream(context.openFileOutput(UpdateUtils.getApkName(), Context.MODE_WORLD_READABLE));
            } else {
                // The internal branch writes a file named by UpdateUtils.getApkName() through
                // openFileOutput in world-readable mode; paths outside filesDir are written
                // directly to the given file.
                out = new FileOutputStream(file);
                bufferOut = new BufferedOutputStream(out);
            }
            contentLength = conn.getContentLength();
            // Sends the real total so later updates can be scaled to a percentage.
            publishProgress(0l, contentLength);
            long downloadSize = 0;
            byte[] buffer = new byte[4096];
            int readSize = 0;
            // Copies in 4 KB chunks and checks cancelled before each read, so a set flag stops the
            // copy at a chunk boundary.
            while (!cancelled && (readSize = bufferIn.read(buffer)) != -1) {
                bufferOut.write(buffer, 0, readSize);
                downloadSize += readSize;
                // Progress is published after every chunk; onProgressUpdate turns it into a
                // percentage.
                publishProgress(downloadSize, contentLength);
            }

            // Flushes before the cancel check so the buffered tail reaches the stream.
            bufferOut.flush();
            // 可能出现取消更新的情况
            if (cancelled && file.exists()) {
                // A cancelled copy leaves no partial file behind.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial file is deleted and an empty string is returned, which
            // onPostExecute treats as a failed download.
            if (file != null && file.exists()) {
                file.delete();
            }
            return "";
        } finally {
            // Each stream and the connection is closed in its own try block, so one failure does
            // not skip the rest; the raw input stream is closed through bufferIn.
            if (bufferOut != null) {
                try {
                    bufferOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferIn != null) {
                try {
                    bufferIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Returned even after a cancel; onPostExecute checks the flag before using the file.
        return path;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (!cancelled) {
            long cur = values[0];
            long total = values[1];
            // A zero or negative total, meaning an unknown length, shows 0% instead of dividing.
            if (total > 0) {
                // Long arithmetic keeps cur*100 from overflowing: 1048576 of 4194304 bytes gives
                // 25.
                int progress = (int) (((long) cur) * 100 / total);
                progressDialog.setProgress(progress);
            } else {
                progressDialog.setProgress(0);
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        File file = new File(path);
        // A cancelled download exits the app without installing.
        if (cancelled) {
            UpdateUtils.exitApp(context);
        } else if (!TextUtils.isEmpty(path) && file.exists()) {
            // Reached only when the path is non-empty and the file exists; the app exits right
            // after handing the APK to the installer.
            UpdateUtils.installApk(context, file);
            UpdateUtils.exitApp(context);
        } else {
            // Any other outcome, including the empty path from a failed download, shows a
            // non-cancelable error alert whose button exits, so the app cannot be used without the
            // update.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.update_alert_title);
            builder.setCancelable(false);
            builder.setMessage(context.getString(R.string.update_alert_error));
            builder.setPositiveButton(R.string.update_alert_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    UpdateUtils.exitApp(context);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Dismissed on every branch, after the exit, install or error alert has been started.
        progressDialog.dismiss();
    }

    @Override
    protected void onCancelled() {
        // Sets the flag that the download loop and onPostExecute check.
        cancelled = true;
    }
}
