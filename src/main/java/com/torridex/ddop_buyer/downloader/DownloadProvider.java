/*
 * Declares the storage the downloader uses for tasks: writes with change notification, lookups by
 * id or by query clauses, counts by status, and grouping a user's tasks into DownloadBean lists.
 */
package com.torridex.ddop_buyer.downloader;

import com.torridex.ddop_buyer.domain.DownloadBean;

import java.util.List;

public interface DownloadProvider {
    void notifyChanged(DownloadTask task);

    void delete(DownloadTask task);

    void update(DownloadTask task);

    void insert(DownloadTask task);

    int countUnfinished();

    int countPending();

    /**
     * Number of the current user's picture tasks, whatever their status.
     */
    int getTaskCount();

    DownloadTask findById(String id);

    List<DownloadTask> getAll();

    /**
     * The arguments follow SQLiteDatabase.query: columns, a where clause with ? placeholders,
     * their values, grouping, having and ordering.
     */
    DownloadTask queryOne(String[] projection, String selection,
                          String[] selectionArgs, String groupBy, String having,
                          String sortOrder);

    List<DownloadTask> queryList(String[] projection, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String sortOrder);

    List<List<DownloadBean>> loadDownloadBeans(String username);
}
