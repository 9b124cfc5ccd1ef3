/*
 * Extracts a zip archive from disk into a directory, creating folders as entries need them. Each
 * entry's path is resolved and checked against the canonical destination before anything is
 * written for it. Both streams are closed in finally blocks, so if an exception occurs partway,
 * files already written stay in place but no handle is left open.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class UnzipUtils {

    /**
     * Unpacks every entry of the zip file into destDir, keeping the folders inside the zip and
     * overwriting files that are already there.
     */
    public static void unzipFile(Context context, File zipFile, String destDir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator stops "/data/h5" from accepting "/data/h5x/a" as being inside
            // it.
            String destPath = new File(destDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // An entry such as "../x" resolves outside destDir and stops the whole extraction
                // with an IOException.
                if (!(target.getCanonicalPath() + File.separator).startsWith(destPath)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                // A folder entry only creates the folder. A file can also arrive before its folder
                // entry, which is why the parent is checked below.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one file.
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zipInputStream.close();
        }
    }
}
