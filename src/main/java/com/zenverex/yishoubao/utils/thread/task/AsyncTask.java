package com.zenverex.yishoubao.utils.thread.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread. Not android.os.AsyncTask: callers post back with Handlers.postMain.
 * A cached pool, because ImageUtil.handleImage blocks one task until the others finish.
 */
public class AsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    public static void start(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
