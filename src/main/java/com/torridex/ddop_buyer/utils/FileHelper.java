/*
 * Names and places goods picture downloads, and deletes files. A download's key and its path both
 * come from the same md5 of goodsNo plus picType. The same goods and picture type therefore always
 * map to the same file in the download directory.
 */
package com.torridex.ddop_buyer.utils;

import android.net.Uri;

import com.torridex.ddop_buyer.downloader.DownloadManager;

import java.io.File;

/**
 * 下载文件工具
 */
public class FileHelper {

    /**
     * The key of a goods' picture download (picType "0" window pictures, "1" big pictures): the
     * md5 of goodsNo + picType, used as the task's id and tag.
     */
    public static String getDownloadKey(String goodsNo, String picType) {
        // The two strings are joined with no separator before hashing, so goodsNo "A100" with
        // picType "1" hashes "A1001".
        return EncryptUtil.md5(goodsNo + picType, "utf-8");
    }

    /**
     * Where a goods' picture download is kept: its key in the download directory.
     */
    public static String getDownloadPath(String goodsNo, String picType) {
        return new File(DownloadManager.getInstance().getConfig().getDownloadPath(),
                getDownloadKey(goodsNo, picType)).getAbsolutePath();
    }

    /**
     * The last segment of the URL's path, e.g. "a.zip" for "http://host/pics/a.zip?v=1"; the md5
     * of the URL when it has no path.
     */
    public static String getFileName(String url) {
        // getLastPathSegment returns null when the URL has an empty path.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = EncryptUtil.md5(url, "utf-8");
        }
        return name;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete removes a directory only when
                    // it is empty.
                    deleteFile(child);
                }
            }
        }
        // The boolean result is ignored, so a file that can't be removed stays without any sign.
        file.delete();
    }
}
