/*
 * Stores download tasks and area records in a SQLite file under the config root path, opened once
 * through a process-wide singleton. Task writes go through toContentValues and reads through
 * cursorToTask. Each task insert, update and delete passes the task on to the manager's
 * onTaskChanged. The counts and the bean grouping are limited to type 0 rows of one user, taken
 * from the application's phone or from the given username. Area rows live in a second table where
 * an insert with an existing id replaces the old row.
 */
package com.torridex.ddop_buyer.downloader;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.DownloadBean;
import com.torridex.ddop_buyer.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SqlLiteDownloadProvider implements DownloadProvider {

    /**
     * Both table names appear in every query and in the CREATE statements, so they must match the
     * tables in existing database files.
     */
    private String tableName = "tb_download";
    private String areaTableName = "area_table";
    private static SqlLiteDownloadProvider instance;
    private static final int MAX_ROWS = 1000;
    /**
     * Opened in the constructor and shared by all methods; with the singleton there is one
     * connection per process.
     */
    private SQLiteDatabase database;
    private DownloadManager manager;

    /**
     * Opens an existing file read-write, or else creates the folder, the file and the database;
     * failing to create the file is rethrown as IllegalAccessError. The CREATE IF NOT EXISTS calls
     * then run on every start and leave existing tables and rows as they are.
     */
    private SqlLiteDownloadProvider(DownloadManager manager) {
        this.manager = manager;
        File file = new File(manager.getConfig().getRootPath()
                + File.separator + "db", "download.db");
        if (file.exists()) {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            if (!file.getParentFile().isDirectory()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
                database = SQLiteDatabase.openOrCreateDatabase(file, null);

            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalAccessError("cannot create database file of path: " + file.getAbsolutePath());
            }
        }
        createDownloadTable();
        createAreaTable();
    }

    /**
     * Synchronized so that two threads cannot build two instances. Only the manager from the first
     * call is kept; later arguments are ignored.
     */
    public static synchronized SqlLiteDownloadProvider getInstance(DownloadManager manager) {
        if (instance == null) {
            instance = new SqlLiteDownloadProvider(manager);
        }
        return instance;
    }

    /**
     * These column names must match the keys in toContentValues and cursorToTask. _begin takes the
     * insert time when an insert leaves it out, and _inform defaults to 0.
     */
    private void createDownloadTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        sb.append("(");
        sb.append("`").append("_id").append("` VARCHAR").append(" PRIMARY KEY").append(",");
        sb.append("`").append("_username").append("` VARCHAR").append(",");
        sb.append("`").append("_url").append("` VARCHAR").append(",");
        sb.append("`").append("_mimetype").append("` VARCHAR").append(",");
        sb.append("`").append("_savepath").append("` VARCHAR").append(",");
        sb.append("`").append("_name").append("` VARCHAR").append(",");
        sb.append("`").append("_finishedsize").append("` LONG").append(",");
        sb.append("`").append("_totalsize").append("` LONG").append(",");
        sb.append("`").append("_type").append("` int").append(",");
        sb.append("`").append("_pictype").append("` VARCHAR").append(",");
        sb.append("`").append("_picquantity").append("` VARCHAR").append(",");
        sb.append("`").append("_picsize").append("` int").append(",");
        sb.append("`").append("_goodsno").append("` VARCHAR").append(",");
        sb.append("`").append("_picurl").append("` VARCHAR").append(",");
        sb.append("`").append("_begin").append("` TimeStamp").append(" NOT NULL").append(" DEFAULT CURRENT_TIMESTAMP").append(",");
        sb.append("`").append("_end").append("` TimeStamp").append(",");
        sb.append("`").append("_inform").append("` int").append(" DEFAULT 0").append(",");
        sb.append("`").append("_status").append("` int");
        sb.append(")");

        database.execSQL(sb.toString());

    }

    /**
     * ON CONFLICT REPLACE on the _id primary key makes an INSERT with an existing id delete the
     * old row and store the new one, instead of failing.
     */
    private void createAreaTable() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(areaTableName);
        sb.append("(");
        sb.append("`").append("_id").append("` INT ").append(",");
        sb.append("`").append("_name").append("` VARCHAR").append(",");
        sb.append("`").append("_parentid").append("` INT").append(",");
        sb.append("`").append("_sort").append("` VARCHAR").append(",");
        sb.append("`").append("_type").append("` VARCHAR").append(",");
        sb.append("  CONSTRAINT [] PRIMARY KEY ([_id]) ON CONFLICT REPLACE");
        sb.append(")");
        database.execSQL(sb.toString());
    }


    @Override
    public void insert(DownloadTask task) {
        ContentValues values = toContentValues(task);
        database.insert(tableName, null, values);
        notifyChanged(task);
    }

    @Override
    public void update(DownloadTask task) {
        ContentValues values = toContentValues(task);
        database.update(tableName, values, "_id=?", new String[]{task.getId()});
        notifyChanged(task);
    }

    @Override
    public DownloadTask findById(String id) {
        DownloadTask task = null;
        if (!TextUtils.isEmpty(id)) {
            Cursor cursor = database.query(tableName, null, "_id=?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                task = cursorToTask(cursor);
            }
            cursor.close();
        }
        return task;
    }

    @Override
    public int countUnfinished() {

        String username = ZJSJApplication.getInstance().getPhone();
        String[] args = new String[]{String.valueOf(8), "0",
                username, String.valueOf(16), "0", String.valueOf(0), username};
        Cursor cursor = database.query(tableName, new String[]{"count(*)"},
                "_status < ? AND _type= ? AND _username= ? OR _status = ? AND _inform= ? AND _type= ? AND _username= ?", args, null, null, null);
        int count = 0;
        // count(*) without grouping gives a single row, so the loop reads it once.
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count(*)"));
        }
        cursor.close();
        return count;
    }

    @Override
    public void delete(DownloadTask task) {
        // Removes only the row; this method does not touch the downloaded file at the save path.
        database.delete(tableName, "_id=?", new String[]{task.getId()});
        notifyChanged(task);
    }

    @Override
    public DownloadTask queryOne(String[] projection, String selection,
                                 String[] selectionArgs, String groupBy, String having,
                                 String sortOrder) {
        // cursorToTask reads every task column, so the projection must be null or list all of
        // them. Only the first row in sortOrder is returned; null means no match.
        Cursor cursor = database.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
        DownloadTask task = null;
        if (cursor.moveToNext()) {
            task = cursorToTask(cursor);
        }
        cursor.close();
        return task;
    }

    @Override
    public List<DownloadTask> queryList(String[] projection, String selection,
                                        String[] selectionArgs, String groupBy, String having,
                                        String sortOrder) {
        List<DownloadTask> list = new ArrayList<>();
        // The same projection rule as queryOne applies; an empty result gives an empty list.
        Cursor cursor = database.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
        while (cursor.moveToNext()) {
            list.add(cursorToTask(cursor));
        }
        cursor.close();
        return list;
    }

    @Override
    public List<List<DownloadBean>> loadDownloadBeans(String userName) {
        List<List<DownloadBean>> list = new ArrayList<>();
        List<DownloadBean> wList = new ArrayList<>();
        List<DownloadBean> oList = new ArrayList<>();

        if (!TextUtils.isEmpty(userName)) {
            String[] col = new String[]{"_id", "_username", "_url",
                    "_name", "_type", "_pictype", "_picquantity", "_picsize", "_goodsno", "_status", "_begin", "_end"};
            String[] args = new String[]{userName, String.valueOf(0)};

            // Both cursors select the user's type 0 rows. The first, ordered by latest _end and
            // then earliest _begin, feeds wList; the second, ordered by _begin, feeds oList.
            Cursor cursorD = database.query(tableName, null, "_username= ? AND _type= ?", args, null, null, "_end desc,_begin asc");
            Cursor cursorB = database.query(tableName,null, "_username= ? AND _type= ?", args, null, null, "_begin asc");

            try {
                while (cursorD.moveToNext()) {
                    DownloadTask task = cursorToTask(cursorD);
                    if (task.getStatus() == 16) {
                        // The task joins a bean already in wList that DownloadBean.equals matches
                        // against a bean with this goods number and picture URL; otherwise a new
                        // bean is added. This lets one bean hold both a window task and an
                        // objective task.
                        String goodsNo = task.getGoodsNo();
                        DownloadBean bean = new DownloadBean();
                        bean.setGoodsNo(goodsNo);
                        bean.setImgUrl(task.getPicUrl());
                        if (wList.contains(bean)) {
                            fillBean(task, wList.get(wList.indexOf(bean)));
                        } else {
                            fillBean(task, bean);
                            wList.add(bean);
                        }
                    }

                }

                while (cursorB.moveToNext()) {
                    DownloadTask task = cursorToTask(cursorB);

                    // Every status except 16 comes here and is grouped the same way into oList.
                    if (task.getStatus() != 16) {
                        String goodsNo = task.getGoodsNo();
                        DownloadBean bean = new DownloadBean();
                        bean.setGoodsNo(goodsNo);
                        bean.setImgUrl(task.getPicUrl());
                        String begin = task.getBeginTime();
                        LogUtil.info("add begin",task.getName()+"  beginTime:"+ begin);

                        if (oList.contains(bean)) {
                            fillBean(task, oList.get(oList.indexOf(bean)));
                        } else {
                            fillBean(task, bean);
                            oList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both cursors are closed whether reading finished or failed.
                cursorD.close();
                cursorB.close();
            }

            list.add(wList);
            list.add(oList);
        }
        return list;
    }

    /**
     * Pic type "0" fills the window side of the bean; any other value, including null, fills the
     * objective side. A second task for the same side of one bean overwrites the first.
     */
    private void fillBean(DownloadTask task, DownloadBean bean) {
        if ("0".equals(task.getPicType())) {
            bean.setWindowImg(true);
            bean.setWindowSize(task.getPicSize());
            bean.setWindowCount(task.getPicQuantity());
            bean.setWindowDownPath(task.getUrl());
            bean.setWindowStatus(task.getStatus());
            bean.setWindowTask(task);
        } else {
            bean.setObjectiveImg(true);
            bean.setObjectiveSize(task.getPicSize());
            bean.setObjectiveCount(task.getPicQuantity());
            bean.setObjectiveDownPath(task.getUrl());
            bean.setObjectiveStatus(task.getStatus());
            bean.setObjectiveTask(task);
        }
    }

    @Override
    public void notifyChanged(DownloadTask task) {
        // Each task write ends here, so the manager hears about every change.
        manager.onTaskChanged(task);
    }

    @Override
    public List<DownloadTask> getAll() {
        List<DownloadTask> list = new ArrayList<>();
        Cursor cursor = database.query(tableName, null, null, null, null, null, "_status");
        while (cursor.moveToNext()) {
            list.add(cursorToTask(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Required fields are always written. Optional ones are written only when non-empty, or above
     * 0 for _picsize, so on insert they stay null or take the column default, and on update they
     * keep the stored value. For example, a task with an empty begin time gets CURRENT_TIMESTAMP
     * on insert.
     */
    private ContentValues toContentValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("_id", task.getId());
        values.put("_username", task.getUsername());
        values.put("_url", task.getUrl());
        values.put("_mimetype", task.getMimeType());
        values.put("_savepath", task.getSavePath());
        values.put("_finishedsize", task.getFinishedSize());
        values.put("_totalsize", task.getTotalSize());
        values.put("_name", task.getName());
        values.put("_status", task.getStatus());
        values.put("_type", task.getType());
        if (!TextUtils.isEmpty(task.getEndTime())) {
            values.put("_end", task.getEndTime());
        }

        if (!TextUtils.isEmpty(task.getBeginTime())) {
            values.put("_begin", task.getBeginTime());
        }
        if (!TextUtils.isEmpty(task.getPicType())) {
            values.put("_pictype", task.getPicType());
        }
        if (!TextUtils.isEmpty(task.getPicQuantity())) {
            values.put("_picquantity", task.getPicQuantity());
        }
        if (task.getPicSize() > 0) {
            values.put("_picsize", task.getPicSize());
        }
        if (!TextUtils.isEmpty(task.getGoodsNo())) {
            values.put("_goodsno", task.getGoodsNo());
        }
        if (!TextUtils.isEmpty(task.getPicUrl())) {
            values.put("_picurl", task.getPicUrl());
        }
        values.put("_inform", task.getInform());
        return values;
    }

    /**
     * Each getColumnIndex lookup needs its column in the cursor. _inform is not copied onto the
     * task.
     */
    private DownloadTask cursorToTask(Cursor cursor) {
        DownloadTask task = new DownloadTask();
        task.setId(cursor.getString(cursor.getColumnIndex("_id")));
        task.setName(cursor.getString(cursor.getColumnIndex("_name")));
        task.setUsername(cursor.getString(cursor.getColumnIndex("_username")));
        task.setUrl(cursor.getString(cursor.getColumnIndex("_url")));
        task.setMimeType(cursor.getString(cursor.getColumnIndex("_mimetype")));
        task.setSavePath(cursor.getString(cursor.getColumnIndex("_savepath")));
        task.setFinishedSize(cursor.getLong(cursor.getColumnIndex("_finishedsize")));
        task.setTotalSize(cursor.getLong(cursor.getColumnIndex("_totalsize")));
        task.setStatus(cursor.getInt(cursor.getColumnIndex("_status")));
        task.setType(cursor.getInt(cursor.getColumnIndex("_type")));
        task.setEndTime(cursor.getString(cursor.getColumnIndex("_end")));
        task.setBeginTime(cursor.getString(cursor.getColumnIndex("_begin")));
        task.setPicType(cursor.getString(cursor.getColumnIndex("_pictype")));
        task.setPicQuantity(cursor.getString(cursor.getColumnIndex("_picquantity")));
        task.setGoodsNo(cursor.getString(cursor.getColumnIndex("_goodsno")));
        task.setPicSize(cursor.getInt(cursor.getColumnIndex("_picsize")));
        task.setPicUrl(cursor.getString(cursor.getColumnIndex("_picurl")));
        return task;
    }


    /**
     * Maps one area row for queryAreas, whose projection must include these five columns.
     */
    private AreaInfoBean cursorToAreaInfo(Cursor cursor) {
        AreaInfoBean bean = new AreaInfoBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        bean.setName(cursor.getString(cursor.getColumnIndex("_name")));
        bean.setParentId(cursor.getInt(cursor.getColumnIndex("_parentid")));
        bean.setSort(cursor.getString(cursor.getColumnIndex("_sort")));
        bean.setType(cursor.getString(cursor.getColumnIndex("_type")));
        return bean;
    }

    /**
     * Runs one insert in its own transaction; an id already in the table replaces that row.
     * Numeric ids are bound as text and stored as integers by the INT column affinity. bindString
     * rejects null, so name, sort and type must be set.
     */
    public void insertArea(AreaInfoBean bean) {
        String sql = "INSERT INTO " + areaTableName + "(_id,_parentid,_name,_sort,_type) VALUES (?, ?, ?, ?, ?)";
        database.beginTransaction();
        try {
        SQLiteStatement stat = database.compileStatement(sql);
        stat.bindString(1, String.valueOf(bean.getId()));
        stat.bindString(2, String.valueOf(bean.getParentId()));
        stat.bindString(3, bean.getName());
        stat.bindString(4, bean.getSort());
        stat.bindString(5, bean.getType());
        stat.execute();
        stat.clearBindings();
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertAreas(List<AreaInfoBean> list) {
        String sql = "INSERT INTO " + areaTableName + "(_id,_parentid,_name,_sort,_type) VALUES (?, ?, ?, ?, ?)";
        // The statement is compiled once and bound again for each row, and all rows share one
        // transaction. Either every row is committed, or an exception before
        // setTransactionSuccessful makes endTransaction roll them all back. An empty list commits
        // nothing.
        SQLiteStatement stat = database.compileStatement(sql);
        database.beginTransaction();
        try {
        for (int i = 0; i < list.size(); i++) {
            stat.bindString(1, String.valueOf(list.get(i).getId()));
            stat.bindString(2, String.valueOf(list.get(i).getParentId()));
            stat.bindString(3, list.get(i).getName());
            stat.bindString(4, list.get(i).getSort());
            stat.bindString(5, list.get(i).getType());
            stat.execute();
            stat.clearBindings();
        }

        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateArea(AreaInfoBean bean) {
        ContentValues values = areaToContentValues(bean);
        // Matches on _id only; no row changes when the id is not stored.
        database.update(areaTableName, values, "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteArea(AreaInfoBean bean) {
        database.delete(areaTableName, "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteAllAreas() {
        // A null where clause removes every area row.
        database.delete(areaTableName, null, null);
    }

    /**
     * The arguments work as in SQLiteDatabase.query, applied to the area table.
     */
    public List<AreaInfoBean> queryAreas(String[] projection, String selection,
                                         String[] selectionArgs, String groupBy, String having,
                                         String sortOrder) {
        List<AreaInfoBean> list = new ArrayList<>();
        Cursor cursor = database.query(areaTableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
        while (cursor.moveToNext()) {
            list.add(cursorToAreaInfo(cursor));
        }
        cursor.close();
        return list;
    }

    public int countAreas() {
        // count(*) gives one row, so an empty table yields 0.
        Cursor cursor = database.query(areaTableName, new String[]{"count(*)"}, null, null, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count(*)"));
        }
        cursor.close();
        return count;
    }

    private ContentValues areaToContentValues(AreaInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.getId());
        values.put("_name", bean.getName());
        values.put("_parentid", bean.getParentId());
        values.put("_sort", bean.getSort());
        values.put("_type", bean.getType());
        return values;
    }

    @Override
    public int countPending() {
        int count = 0;
        try {
            String username = ZJSJApplication.getInstance().getPhone();
            String[] args = new String[]{String.valueOf(4), String.valueOf(0), username};
            Cursor cursor = database.query(tableName, new String[]{"count(*)"},
                    "_status < ? AND _type= ? AND _username =?", args, null, null, null);
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int getTaskCount() {
        // The user comes from the application's phone, as in the other counts.
        String username = ZJSJApplication.getInstance().getPhone();
        Cursor cursor = database.query(tableName, new String[]{"count(*)"},
                "_type= ? AND _username= ?", new String[]{String.valueOf(0), username}, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count(*)"));
        }
        cursor.close();
        return count;
    }
}
