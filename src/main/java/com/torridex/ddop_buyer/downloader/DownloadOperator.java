/*
 * Runs one download task on its own thread. It opens the save file at the task's recorded
 * progress, requests the rest of the URL with a Range header, writes the bytes to disk, and
 * reports start, progress, pause, cancel, success or failure to the DownloadManager. pause, resume
 * and cancel are called from other threads and only change volatile flags. The download thread
 * checks these flags between reads and waits on this object's monitor while paused. An IOException
 * in an attempt reopens the file and the connection and tries again, until the retry count from
 * the manager's config is used up.
 */
package com.torridex.ddop_buyer.downloader;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.UnzipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadOperator implements Runnable {

    /**
     * 多少字节下载一次进度
     */
    private static final long SPEED_SAMPLE_BYTES = 300 * 1024;
    /**
     * 多少时间下载一次进度
     */
    private static final long SPEED_SAMPLE_MILLIS = 3 * 1000;


    /**
     * Receives every lifecycle callback and supplies the config: the download path and the retry
     * count.
     */
    private DownloadManager manager;
    private DownloadTask task;
    /**
     * Absolute save path, set by openFile on each attempt. run later stores it on the task and
     * uses it for unzipping.
     */
    private String filePath;
    /**
     * Failed attempts so far. It is kept across passes of the loop in run, so retries are counted
     * for the whole download, not per attempt.
     */
    private int retryCount;
    /**
     * Written by other threads and read by the download thread between reads; volatile makes each
     * change visible without locking.
     */
    private volatile boolean cancelled;
    private volatile boolean paused;

    DownloadOperator(DownloadManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
        retryCount = 0;
    }

    /**
     * Only sets the flag. The download thread notices it after its current read returns, then
     * reports the pause and blocks in wait.
     */
    void pause() {
        if (!paused)
            paused = true;
    }

    /**
     * Calls resume so that a thread blocked in wait wakes up, leaves the pause loop and sees
     * cancelled at the next check of the read loop.
     */
    void cancel() {
        cancelled = true;
        resume();
    }

    /**
     * Clears the flag before notifying, so the woken thread's while (paused) check lets it go on.
     * notify runs inside synchronized because Object.notify requires holding the monitor.
     */
    void resume() {
        if (paused) {
            paused = false;
            synchronized (this) {
                notify();
            }
        }
    }

    @Override
    public void run() {
        // Each pass is one attempt. Only success, cancellation or running out of retries breaks
        // out; an IOException goes to the catch and the loop tries again.
        while (true) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = openFile();
                HttpURLConnection conn = openConnection();
                conn.connect();

                // 填充Task
                task.setSavePath(filePath);
                // The size is taken from the response only when none is stored yet;
                // getContentLength returns -1 when the server sends no length.
                if (task.getTotalSize() == 0) {
                    task.setTotalSize(conn.getContentLength());
                }

                if (TextUtils.isEmpty(task.getMimeType())) {
                    task.setMimeType(conn.getContentType());
                }
                // Status 2 is set before onTaskStart, so the manager already sees it in that
                // callback.
                task.setStatus(2);
                manager.onTaskStart(task);

                // 开始读取数据
                InputStream input = conn.getInputStream();
                byte[] buf = new byte[8192];
                int len;
                // Counting resumes from the stored progress, matching the seek in openFile and the
                // Range header; with a finished size of 1000, count starts at 1000 and the first
                // write lands at byte 1000.
                long fileOffset = task.getFinishedSize();
                long count = fileOffset;

                long sampleOffset = count;
                long sampleTime = System.currentTimeMillis();

                // cancelled is checked before each read, so a cancel stops the loop after at most
                // one more buffer is written.
                while (!cancelled && (len = input.read(buf)) != -1) {
                    // A loop rather than an if: if the thread wakes while still paused, it reports
                    // the pause and waits again.
                    while (paused) {
                        manager.onTaskPause(task);
                        synchronized (this) {
                            try {
                                // A resume between the pause report and this lock has already
                                // cleared the flag; its notify came before any wait.
                                if (paused)
                                    wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // After the interrupt is reported, the pause loop checks the flag
                                // again and keeps waiting while paused is still set.
                                manager.onTaskInterrupted(task);
                            }
                        }
                    }

                    // The chunk read before the pause check is written after resuming, so no bytes
                    // are lost.
                    randomAccessFile.write(buf, 0, len);
                    count += len;
                    long offset = count - sampleOffset;
                    long time = System.currentTimeMillis() - sampleTime;

                    // Samples after more than 307200 bytes or more than 3000 ms. For example,
                    // 409600 bytes in 2000 ms gives 409600 * 1000 / 2000 = 204800 bytes per
                    // second. A sample within the same millisecond counts as 1 ms.
                    if (offset > SPEED_SAMPLE_BYTES || time > SPEED_SAMPLE_MILLIS) {
                        long speed = offset * 1000 / Math.max(time, 1);
                        sampleOffset = count;
                        sampleTime = System.currentTimeMillis();
                        // finishedSize is saved only at samples and at the end. A retry after an
                        // IOException therefore restarts from the last sample and overwrites the
                        // bytes after it.
                        task.setFinishedSize(count);
                        task.setSpeed(speed);
                        manager.onTaskProgress(task, count, speed);
                    }
                }

                // Records the final count whether the loop ended by cancel or by end of stream.
                task.setFinishedSize(count);

                if (cancelled) {
                    manager.onTaskCancel(task);
                } else {
                    // 图片包（type 0）解压到它所在的下载目录
                    if (task.getType() == 0) {
                        File zipFile = new File(filePath);
                        UnzipUtils.unzipFile(ZJSJApplication.getInstance(), zipFile, zipFile.getParent());
                    }
                    manager.onTaskSuccess(task);
                }

                break;
            } catch (IOException e) {
                e.printStackTrace();

                // With a configured retry count of 2, failures at retryCount 0, 1 and 2 each retry
                // at once. The next failure, at 3, reports onTaskFailure, so there are up to four
                // attempts in all.
                if (retryCount <= manager.getConfig().getRetryCount()) {
                    retryCount += 1;
                } else {
                    manager.onTaskFailure(task);
                    break;
                }
            } finally {
                // Closing here covers success, cancel and every failed attempt, so the next
                // attempt opens the file fresh.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Resolves the save file under the config's download path, with the name FileHelper derives
     * from the URL. It creates missing folders and moves the write pointer to the stored progress.
     */
    private RandomAccessFile openFile() throws IOException {
        String filename = FileHelper.getFileName(task.getUrl());
        File file = new File(manager.getConfig().getDownloadPath(), filename);

        // 创建目录
        if (!file.getParentFile().isDirectory()) {
            // A failed mkdirs throws IOException, which run handles like a network error and
            // retries.
            if (!file.getParentFile().mkdirs())
                throw new IOException("cannot create download folder");
        }
        if (!file.exists()) {
        }
        filePath = file.getAbsolutePath();

        // 打开文件
        RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
        // 移动偏移量
        if (task.getFinishedSize() != 0) {
            // Mode rw creates the file if it is absent. A seek past the end is allowed, and later
            // writes extend the file.
            accessFile.seek(task.getFinishedSize());
        }
        return accessFile;
    }

    /**
     * A fresh connection is built for each attempt; run calls connect on it.
     */
    private HttpURLConnection openConnection() throws IOException {
        URL url = new URL(task.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both timeouts are 30 seconds; exceeding either throws an IOException, which counts as a
        // retry.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setUseCaches(true);
        if (task.getFinishedSize() != 0) {
            // An open-ended range asks for every byte from the stored progress on, for example
            // bytes=1000-.
            conn.setRequestProperty("Range", "bytes=" + task.getFinishedSize() + "-");
        }
        return conn;
    }
}
