/*
 * Settings that DownloadManager reads: the download and cache directories, the pool size, the id
 * creator and the retry count. The constructor is private, so Builder is the only way to make one.
 * build returns the same instance every time, so Builder setters called after build still change a
 * config already in use.
 */
package com.torridex.ddop_buyer.downloader;

import android.content.Context;

/**
 * DownloadManager 的配置，由 Builder 生成。
 */
public class DownloadConfig {
    private String downloadDir;
    private String cacheDir;
    /**
     * Passed straight to Executors.newFixedThreadPool in DownloadManager.init, which throws
     * IllegalArgumentException for 0 or less. It stays 0 unless setThreadCount is called.
     */
    private int threadCount;
    /**
     * Null unless setIdCreator is called. DownloadManager.addTask calls it without a null check,
     * so it must be set before any task is added.
     */
    private DownloadTaskIDCreator idCreator;
    /**
     * 一次下载出错后再试的次数
     */
    private int retryCount = 2;

    private DownloadConfig() {
    }

    /**
     * 存放下载文件的目录
     */
    public String getDownloadPath() {
        return downloadDir;
    }

    /**
     * 下载库 db/download.db 所在的目录，即缓存目录
     */
    public String getRootPath() {
        return cacheDir;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public DownloadTaskIDCreator getIdCreator() {
        return idCreator;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 保存下载任务的 provider：下载库 download.db 里的 tb_download 表
     */
    public DownloadProvider getProvider(DownloadManager manager) {
        return SqlLiteDownloadProvider.getInstance(manager);
    }

    public static class Builder {
        /**
         * One config per Builder; build hands out this very instance, not a copy.
         */
        private DownloadConfig config = new DownloadConfig();

        /**
         * The context is not stored or used.
         */
        public Builder(Context context) {
        }

        public Builder setDownloadDir(String downloadDir) {
            config.downloadDir = downloadDir;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            config.cacheDir = cacheDir;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            config.threadCount = threadCount;
            return this;
        }

        public Builder setIdCreator(DownloadTaskIDCreator idCreator) {
            config.idCreator = idCreator;
            return this;
        }

        public DownloadConfig build() {
            return config;
        }
    }
}
