/*
 * Runs downloads on a fixed-size thread pool and keeps three maps keyed by task id: the task
 * object, its DownloadOperator worker while one exists, and its listener. The public methods
 * change tasks on request. The package-private onTask methods are called from the worker thread;
 * they write the task back through the provider and post the matching listener call to the main
 * thread. An id has an operator from start until finish removes it, so operators.containsKey means
 * a worker is queued, running or paused. init must run first, because config and pool are null
 * until then.
 */
package com.torridex.ddop_buyer.downloader;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：把 DownloadTask 排进线程池，由 DownloadOperator 下载，任务的每次变化都写回
 * provider（tb_download），并在主线程回调该任务的 DownloadListener。
 * Tasks, operators and listeners are all keyed by task id, so a copy of a task read back from
 * the provider reaches the same running download.
 */
public class DownloadManager {

    /**
     * One of these is written to a task's status at each transition. PENDING is set on add or
     * requeue, and in this class RUNNING is set only when resumeTask wakes a paused worker. The
     * end states are set by finish, or directly when no worker holds the task.
     */
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_CANCELED = 8;
    private static final int STATUS_FINISHED = 16;
    private static final int STATUS_ERROR = 32;

    /**
     * Created on first use inside the synchronized getInstance, so all callers share one manager.
     */
    private static DownloadManager instance;

    private DownloadConfig config;
    private ExecutorService pool;
    /**
     * Bound to the main looper, so every listener call runs on the main thread, whatever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The manager's own task instances. start puts a task here, and only removeTask takes it out,
     * and then only when no worker holds it; so finished tasks stay here until removed.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Present from start until finish. addTask, pauseTask, resumeTask and cancel test it to decide
     * whether to signal a worker or change the task directly.
     */
    private final Map<String, DownloadOperator> operators = new ConcurrentHashMap<>();
    /**
     * At most one listener per id: bindListener replaces, while removeTask and release drop.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Must run before any task call, since config and pool stay null until here.
     */
    public void init(DownloadConfig config) {
        this.config = config;
        this.pool = Executors.newFixedThreadPool(config.getThreadCount());
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * Stores the task (a new row, or the existing row with the same id reset to this task) as
     * waiting and queues it. A task that is already queued or running only gets the listener.
     */
    public synchronized void addTask(DownloadTask task, DownloadListener listener) {
        // The id is recomputed by the configured creator, overwriting any id the task already had.
        // Whether two adds reach the same row depends only on what createId returns for them.
        task.setId(config.getIdCreator().createId(task));
        String id = task.getId();
        // Bound before the early return, so adding a task that already has a worker only attaches
        // the new listener.
        bindListener(task, listener);
        if (operators.containsKey(id)) {
            return;
        }
        // Set to pending whether the row is new or old. For example, a finished task (16) or a
        // failed one (32) that is added again is rewritten as 1 and queued anew.
        task.setStatus(STATUS_PENDING);
        DownloadProvider provider = config.getProvider(this);
        // findById chooses between insert and update, so a second add with the same id never
        // inserts a duplicate row.
        if (provider.findById(id) == null) {
            provider.insert(task);
        } else {
            provider.update(task);
        }
        // start also makes this instance the held one, replacing any earlier instance with the
        // same id.
        start(task);
    }

    /**
     * The listener receives this task's callbacks from now on, in place of any earlier one. A
     * null listener changes nothing.
     */
    public void bindListener(DownloadTask task, DownloadListener listener) {
        if (listener != null) {
            listeners.put(task.getId(), listener);
        }
    }

    /**
     * Returns the task with this id: the one the manager holds, else the provider's row, else
     * null.
     */
    public DownloadTask getTask(String key) {
        // The held instance wins over the stored row, because it is the one start handed to the
        // worker.
        DownloadTask task = tasks.get(key);
        if (task == null) {
            // Tasks that are not held come from the provider: for example, rows stored before this
            // manager started, or tasks dropped by removeTask.
            task = config.getProvider(this).findById(key);
        }
        return task;
    }

    /**
     * Synchronized with add, resume and cancel, so the worker check and the status write below
     * cannot interleave with another of these calls.
     */
    public synchronized void pauseTask(DownloadTask task, DownloadListener listener) {
        bindListener(task, listener);
        DownloadOperator operator = operators.get(task.getId());
        if (operator != null) {
            // The worker reports onTaskPause when it stops at its next read.
            operator.pause();
        } else {
            // No worker holds the task, so it is marked paused and the callback is posted at once.
            // For example, pausing a task read from the provider after a restart just rewrites its
            // row with 4.
            task.setStatus(STATUS_PAUSED);
            config.getProvider(this).update(task);
            postPause(task);
        }
    }

    /**
     * Wakes a paused worker, or, when no worker holds the task (stopped, failed, or stored by an
     * earlier run of the app), queues it again; it goes on from its finished size.
     */
    public synchronized void resumeTask(DownloadTask task, DownloadListener listener) {
        bindListener(task, listener);
        DownloadOperator operator = operators.get(task.getId());
        if (operator != null) {
            // The change is made on the held instance, the object the worker has, not on a copy
            // read from the provider.
            task = managed(task);
            // Set here rather than by the worker, so the row already reads 2 when resumeTask
            // returns.
            task.setStatus(STATUS_RUNNING);
            config.getProvider(this).update(task);
            operator.resume();
        } else {
            // No worker holds the task, so start queues a new worker for it.
            task.setStatus(STATUS_PENDING);
            config.getProvider(this).update(task);
            start(task);
        }
        // A final copy for the anonymous callback, needed because task may have been reassigned
        // above. It points at the held instance when a worker was woken.
        final DownloadTask resumed = task;
        post(resumed, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadResume(resumed);
            }
        });
    }

    /**
     * Stops the task; its row stays with status 8 and the part already downloaded, so it can be
     * resumed later.
     */
    public synchronized void cancel(DownloadTask task, DownloadListener listener) {
        bindListener(task, listener);
        DownloadOperator operator = operators.get(task.getId());
        if (operator != null) {
            // The worker reports onTaskCancel when it leaves its read loop.
            operator.cancel();
        } else {
            // No worker holds the task, so the row is marked 8 here. The task stays in tasks if it
            // was held.
            task.setStatus(STATUS_CANCELED);
            config.getProvider(this).update(task);
            postCancel(task);
        }
    }

    /**
     * Forgets the task: its listener is told and dropped. A running download goes on and its row
     * stays in the provider, where a later getTask or bindListener finds it again. A null task is
     * ignored.
     */
    public void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Resolved to the held instance, so onDownloadDeleted receives the object the manager
        // actually had.
        final DownloadTask removed = managed(task);
        // A task with a worker stays in tasks, so the worker's later callbacks and getTask still
        // use the same instance.
        if (!operators.containsKey(removed.getId())) {
            tasks.remove(removed.getId());
        }
        // Removed before posting, so no later posted callback for this id reaches that listener;
        // only onDownloadDeleted still arrives.
        final DownloadListener l = listeners.remove(removed.getId());
        if (l != null) {
            // Posted directly with the removed listener, not through post. post looks the listener
            // up when it runs and would find none.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onDownloadDeleted(removed);
                }
            });
        }
    }

    /**
     * Drops every listener; downloads go on.
     */
    public void release() {
        // Callbacks already posted find no listener when they run and are dropped.
        listeners.clear();
    }

    /**
     * Registers task and worker before execute. That way other calls see the id as active even
     * while the worker waits for a free pool thread.
     */
    private void start(DownloadTask task) {
        tasks.put(task.getId(), task);
        DownloadOperator operator = new DownloadOperator(this, task);
        operators.put(task.getId(), operator);
        pool.execute(operator);
    }

    /**
     * The manager's own instance of the task when it holds one, else the task itself.
     */
    private DownloadTask managed(DownloadTask task) {
        DownloadTask held = tasks.get(task.getId());
        return held != null ? held : task;
    }

    /**
     * The shared end step for cancel, success and failure. Once the operator is removed, a later
     * addTask or resumeTask starts a fresh worker instead of signalling this one.
     */
    private void finish(DownloadTask task, int status) {
        task.setStatus(status);
        operators.remove(task.getId());
        config.getProvider(this).update(task);
    }

    // ---- called by DownloadOperator on its worker thread ----

    void onTaskStart(final DownloadTask task) {
        // Stores the task as the worker left it, then notifies its listener.
        config.getProvider(this).update(task);
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadStart(task);
            }
        });
    }

    void onTaskPause(DownloadTask task) {
        task.setStatus(STATUS_PAUSED);
        config.getProvider(this).update(task);
        postPause(task);
    }

    /**
     * The worker was interrupted while paused; it keeps waiting, so the task stays paused and
     * nothing changes.
     */
    void onTaskInterrupted(DownloadTask task) {
    }

    /**
     * The row is written on every progress report, so after a restart the stored finishedSize is
     * the last one reported. The listener gets the values passed in, not values re-read from the
     * task.
     */
    void onTaskProgress(final DownloadTask task, final long finishedSize, final long speed) {
        config.getProvider(this).update(task);
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadProgress(task, finishedSize, speed);
            }
        });
    }

    /**
     * finish frees the id, so a later resumeTask queues a new worker, which goes on from the
     * stored size.
     */
    void onTaskCancel(DownloadTask task) {
        finish(task, STATUS_CANCELED);
        postCancel(task);
    }

    /**
     * Also stamps the end time, by which finished lists are sorted.
     */
    void onTaskSuccess(final DownloadTask task) {
        // The zero-padded pattern, with the largest fields first, sorts as text in time order.
        // Locale.US keeps the digits ASCII, and the time is in the device's default time zone.
        task.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        finish(task, STATUS_FINISHED);
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadSuccess(task);
            }
        });
    }

    /**
     * Stores 32 and frees the id, so a later resumeTask or addTask can start the task again.
     */
    void onTaskFailure(final DownloadTask task) {
        finish(task, STATUS_ERROR);
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadError(task);
            }
        });
    }

    /**
     * Called by the provider after each insert, update or delete. Nothing here depends on it.
     */
    void onTaskChanged(DownloadTask task) {
    }

    private void postPause(final DownloadTask task) {
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadPause(task);
            }
        });
    }

    private void postCancel(final DownloadTask task) {
        post(task, new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.onDownloadCancel(task);
            }
        });
    }

    /**
     * One callback of a task's listener.
     */
    private interface Callback {
        void call(DownloadListener l);
    }

    /**
     * Runs the callback on the main thread with the listener that the task has then, if any.
     */
    private void post(final DownloadTask task, final Callback callback) {
        // The listener is looked up when the runnable runs, not when it is posted. A listener
        // bound or removed in between is the one that counts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listeners.get(task.getId());
                if (l != null) {
                    callback.call(l);
                }
            }
        });
    }
}
