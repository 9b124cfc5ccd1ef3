/*
 * Empties a directory by handing each direct child to FileHelper.deleteFile, which removes folders
 * recursively.
 */
package com.torridex.ddop_buyer.utils;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public static void clean(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, and then nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileHelper.deleteFile(file);
        }
    }
}
