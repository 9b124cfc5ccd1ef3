/*
 * put writes a file named after the key's hash, and getAsString reads it back and deletes it once
 * it has expired; remove and clear delete files. Instances are shared per directory through a
 * static map. Reads, writes and deletes synchronize on the instance, so calls through one instance
 * never interleave.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地字符串缓存: one file per key in the app's cache directory (cacheDir/ACache). Each file holds
 * the expiry time in milliseconds on its first line (0 = never) and the value after it. Clearing
 * the app's cache directory therefore clears this cache too.
 */
public class ACache {
    private static final String CACHE_DIR_NAME = "ACache";
    /**
     * Keyed by the directory's absolute path; entries are never removed.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * One instance per cache directory, kept for the life of the process.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        String path = dir.getAbsolutePath();
        // The method is synchronized on the class, so two threads asking at once still get one
        // shared instance.
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value, 0L);
    }

    /**
     * @param saveTime 保存的时间，单位：秒
     */
    public void put(String key, String value, int saveTime) {
        // saveTime is multiplied as a long, so 86400 s gives now + 86,400,000 ms without int
        // overflow. Zero makes the entry expire as soon as the clock moves on, and a negative
        // value is already expired.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * Returns null when the key was never put, was removed, or has expired (an expired entry is
     * deleted here).
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        // A missing file and a missing directory both answer null.
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            // The first line is the deadline. An empty file makes readLine return null, and that
            // or a non-numeric line throws and answers null from the catch.
            long deadline = Long.parseLong(reader.readLine());
            // An entry expires only when the current time is strictly later than the deadline.
            if (deadline != 0L && System.currentTimeMillis() > deadline) {
                // The reader is closed before the delete and set to null so finally does not close
                // it again.
                reader.close();
                reader = null;
                file.delete();
                return null;
            }
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            // Everything after the first newline is the value, read as UTF-8 characters, including
            // any further newlines.
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void remove(String key) {
        newFile(key).delete();
    }

    /**
     * 清除所有数据
     */
    public synchronized void clear() {
        // listFiles returns null when the directory does not exist, for example after a cache
        // clean.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files directly inside the directory are deleted; the directory itself
                // stays.
                file.delete();
            }
        }
    }

    private synchronized void write(String key, String value, long deadline) {
        if (value == null) {
            // remove takes the same instance monitor again, which Java's reentrant locks allow.
            remove(key);
            return;
        }
        // The directory is made again here, since a cache clean may have deleted it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Writer writer = null;
        try {
            // FileOutputStream truncates the file, so a put replaces both the earlier value and
            // its deadline.
            writer = new OutputStreamWriter(new FileOutputStream(newFile(key)), "UTF-8");
            // The newline ends the deadline line that getAsString reads with readLine.
            writer.write(deadline + "\n");
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File newFile(String key) {
        // The file name is the key's String.hashCode in decimal. For example, key "a" gives file
        // "97", and a negative hash gives a name starting with "-".
        return new File(cacheDir, key.hashCode() + "");
    }
}
