/*
 * Records any uncaught exception as a crash entry in the local database and then ends the process.
 * The application calls init once, so the singleton becomes the default handler for every thread.
 * uncaughtException passes the throwable to handleException, which builds a CrashExceptionEntity
 * from the device model, the current time, a 70-character headline, the full stack trace and that
 * trace's MD5. It saves the entry with its upload flag cleared and then kills the process.
 */
package com.torridex.ddop_buyer;

import android.content.Context;

import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.DateUtils;
import com.torridex.ddop_buyer.utils.EncryptUtil;
import com.torridex.ddop_buyer.utils.LogUtil;

import domain.CrashExceptionEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Unlike init, this sets the handler only on the calling thread and does not store a context.
     */
    public void registerHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(this);
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable th) {
        handleException(th);
    }

    private void handleException(Throwable th) {
        if (!Constants.APP_DIR.exists()) {
            Constants.APP_DIR.mkdirs();
        }
        // The entity reads the device model and database through ZJSJApplication.getInstance(), so
        // a crash before the application's onCreate has set that instance would fail here.
        String dateTime = DateUtils.getDateTime();
        DatabaseManager databaseManager = DatabaseManager.getInstance(ZJSJApplication.getInstance().getApplicationContext());
        CrashExceptionEntity crashExceptionEntity = new CrashExceptionEntity();
        crashExceptionEntity.setIphoneModel(ZJSJApplication.getInstance().getDeviceModel());
        crashExceptionEntity.setOccurDate(dateTime);
        crashExceptionEntity.setUploadFlag(false);
        String th2 = th.toString();
        // Only the first 70 characters of toString are kept as the model; a 100-character message
        // keeps characters 0 to 69.
        if (th2.length() > 70) {
            th2 = th2.substring(0, 70);
        }
        crashExceptionEntity.setModel(th2);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            try {
                th.printStackTrace(new PrintStream(byteArrayOutputStream));
                String byteArrayOutputStream2 = byteArrayOutputStream.toString();
                // Identical stack traces produce the same MD5 summary, so repeats of one crash
                // share a summary value.
                crashExceptionEntity.setMd5Summary(EncryptUtil.md5(byteArrayOutputStream2, "utf-8"));
                crashExceptionEntity.setErrorMsg(byteArrayOutputStream2);
                databaseManager.saveCrashException(crashExceptionEntity);
                LogUtil.error(TAG, byteArrayOutputStream2);
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.error(TAG, "insert error ex");
            }
        } finally {
            // This runs whether saving succeeded or threw, so the process ends here and the
            // exception is not handed to any other handler.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
