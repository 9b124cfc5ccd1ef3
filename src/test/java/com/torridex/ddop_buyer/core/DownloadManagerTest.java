/*
 * Runs DownloadManager's queue against the server's download endpoint and uses the shared
 * DownloadProvider to seed and read task rows. Before and after every test the provider and the
 * two zip files are cleared, so each test starts with no tasks. The first test queues two tasks
 * while holding the server store's lock, then checks the callback order, the final statuses and
 * the saved bytes. The second writes a marked partial file next to a paused row and checks that
 * resuming appends only the remaining bytes.
 */
package com.torridex.ddop_buyer.core;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.AppTest;
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadProvider;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.utils.FileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture downloader's queue against the stand-in's zips: tasks run one at a time, a refused
 * zip ends in error after its retries, and a stopped task goes on from what it already has.
 */
public class DownloadManagerTest extends AppTest {
    private DownloadManager manager;
    private DownloadProvider provider;

    @Before
    public void emptyTheDownloads() {
        manager = DownloadManager.getInstance();
        provider = manager.getConfig().getProvider(manager);
        for (DownloadTask t : provider.getAll()) {
            provider.delete(t);
        }
        // Removes files left by earlier runs; File.delete just returns false when a file is
        // absent.
        for (String name : new String[]{"G10011_0.zip", "G10021_1.zip"}) {
            new File(manager.getConfig().getDownloadPath(), name).delete();
        }
    }

    @After
    public void leaveNoDownloads() {
        // The same cleanup after each test, so that tasks and files do not leak into other tests.
        emptyTheDownloads();
    }

    @Test
    public void queuedTasksRunOneAfterAnotherAndARefusedZipEndsInError() throws Exception {
        // The good URL names a ticket stored just now for this goods and picture type; the refused
        // one names a ticket that is never stored, so the server rejects it.
        String good = zipUrl(ticket("K-CORE-1", "G10011", "0"), "G10011", "0");
        String refused = zipUrl("K-CORE-NONE", "G10021", "1");
        // Counted before the run, to show that the successful download adds exactly one record.
        int records = server.store.table("downloadRecords").size();
        Events events = new Events();
        DownloadTask first = task("G10021", "1", refused);
        DownloadTask second = task("G10011", "0", good);
        // The server answers nothing until both are queued.
        synchronized (server.store) {
            manager.addTask(first, events);
            manager.addTask(second, events);
            // Still inside the lock, both tasks are already stored with status 1 before any
            // download has been answered.
            assertEquals(1, provider.findById(first.getId()).getStatus());
            assertEquals(1, provider.findById(second.getId()).getStatus());
        }
        waitUntil("both tasks to end", () -> events.log.contains("error G10021") && events.log.contains("success G10011"));

        // One thread: the second starts only after the first has failed (four tries).
        int error = events.log.indexOf("error G10021");
        // Everything logged before the error is four starts of the refused task (one try plus
        // three retries) with no start of the other task between them, which shows a single
        // worker.
        assertEquals(Arrays.asList("start G10021", "start G10021", "start G10021", "start G10021"), events.log.subList(0, error));
        assertEquals("start G10011", events.log.get(error + 1));
        assertEquals(32, provider.findById(first.getId()).getStatus());
        DownloadTask done = provider.findById(second.getId());
        assertEquals(16, done.getStatus());
        // Fetched again after the run to compare byte for byte; the record count below still grows
        // by one only.
        byte[] zip = fetch(good);
        assertEquals(zip.length, done.getFinishedSize());
        assertEquals(zip.length, done.getTotalSize());
        assertArrayEquals(zip, Files.readAllBytes(new File(done.getSavePath()).toPath()));
        assertEquals(records + 1, server.store.table("downloadRecords").size());
    }

    @Test
    public void aStoppedTaskResumesWithARangeForTheRestOnly() throws Exception {
        String url = zipUrl(ticket("K-CORE-2", "G10011", "0"), "G10011", "0");
        byte[] zip = fetch(url);
        int records = server.store.table("downloadRecords").size();
        // What an earlier run had fetched before it was paused (marked so it can be told apart).
        int had = 100000;
        byte[] part = new byte[had];
        Arrays.fill(part, (byte) 0x55);
        File file = new File(manager.getConfig().getDownloadPath(), "G10011_0.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(part);
        }
        DownloadTask paused = task("G10011", "0", url);
        // Keyed with FileHelper.getDownloadKey like task(), so resumeTask and findById use the
        // same id.
        paused.setId(FileHelper.getDownloadKey("G10011", "0"));
        // Status 4, with finishedSize and totalSize filled in, so the resume has the offset to
        // continue from and the full length.
        paused.setStatus(4);
        paused.setFinishedSize(had);
        paused.setTotalSize(zip.length);
        paused.setSavePath(file.getAbsolutePath());
        provider.insert(paused);
        Events events = new Events();

        // Resumed from the stored row rather than the local object, so the manager works from
        // exactly what the provider holds.
        manager.resumeTask(provider.findById(paused.getId()), events);
        waitUntil("the resumed task to finish", () -> events.log.contains("success G10011"));

        assertEquals("resume G10011", events.log.get(0));
        DownloadTask done = provider.findById(paused.getId());
        assertEquals(16, done.getStatus());
        assertEquals(zip.length, done.getTotalSize());
        byte[] saved = Files.readAllBytes(file.toPath());
        assertEquals(zip.length, saved.length);
        // The first 100000 bytes are still the 0x55 marker and the rest equals the zip from that
        // offset on, so only the remainder was requested and appended.
        assertArrayEquals(part, Arrays.copyOfRange(saved, 0, had));
        assertArrayEquals(Arrays.copyOfRange(zip, had, zip.length), Arrays.copyOfRange(saved, had, saved.length));
        // A resumed download adds no new download record.
        assertEquals(records, server.store.table("downloadRecords").size());
    }

    /** A ticket as GetDownloadInfoApi hands out, for the seed buyer. */
    private String ticket(String id, String goodsNo, String picType) {
        // Stored as unused in the server's downloadTickets table for member M0001; the id is
        // returned for zipUrl.
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", id);
        ticket.addProperty("memberNo", "M0001");
        ticket.addProperty("goodsNo", goodsNo);
        ticket.addProperty("picType", picType);
        ticket.addProperty("used", false);
        ticket.addProperty("createTime", "2024-05-03 10:00:00");
        server.store.table("downloadTickets").add(ticket);
        return id;
    }

    private static String zipUrl(String ticket, String goodsNo, String picType) {
        // The ticket id sits in the path, followed by goodsNo_picType.zip, the same name the tests
        // delete and pre-write in the download directory.
        return "http://portal.shop.example/download/pics/" + ticket + "/" + goodsNo + "_" + picType + ".zip";
    }

    /** As CommodityIntroFragment builds a task for a ticked zip. */
    private static DownloadTask task(String goodsNo, String picType, String url) {
        DownloadTask task = new DownloadTask();
        // One key per goods and picture type, so resuming and the provider lookups agree.
        task.setId(FileHelper.getDownloadKey(goodsNo, picType));
        task.setUsername("13800138000");
        task.setUrl(url);
        task.setGoodsNo(goodsNo);
        task.setPicType(picType);
        task.setPicQuantity("2");
        task.setPicSize(602);
        return task;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole response into memory, stopping when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The callbacks of every task, in the order the main thread got them. */
    static class Events implements DownloadListener {
        /**
         * Progress is not logged, so the log holds only state changes, each as the event name and
         * the goods number, and the order assertions stay exact.
         */
        final List<String> log = new ArrayList<>();

        @Override public void onDownloadStart(DownloadTask task) { log.add("start " + task.getGoodsNo()); }
        @Override public void onDownloadProgress(DownloadTask task, long finishedSize, long speed) { }
        @Override public void onDownloadPause(DownloadTask task) { log.add("pause " + task.getGoodsNo()); }
        @Override public void onDownloadResume(DownloadTask task) { log.add("resume " + task.getGoodsNo()); }
        @Override public void onDownloadSuccess(DownloadTask task) { log.add("success " + task.getGoodsNo()); }
        @Override public void onDownloadCancel(DownloadTask task) { log.add("cancel " + task.getGoodsNo()); }
        @Override public void onDownloadError(DownloadTask task) { log.add("error " + task.getGoodsNo()); }
        @Override public void onDownloadDeleted(DownloadTask task) { log.add("deleted " + task.getGoodsNo()); }
    }
}
