/*
 * Holds the default base folder for downloads under external storage.
 */
package com.torridex.ddop_buyer.downloader;

import android.os.Environment;

import java.io.File;

public class Env {
    /**
     * Base dir of downloads.
     */
    public static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "zjsj_download";
}
