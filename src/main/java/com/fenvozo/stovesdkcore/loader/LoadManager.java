/*
 * Shares one cached thread pool among all tasks: idle threads are reused and new ones are made as
 * needed.
 */
package com.fenvozo.stovesdkcore.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs {@link LoadTask}s on worker threads; each delivers its callback on the main thread.
 */
public class LoadManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "StoveLoadTask");
            // Daemon threads do not keep the process alive while a load is still pending.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void startLoad(final LoadTask<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reaches LoadTask's package-private run, which posts the one callback.
                task.run();
            }
        });
    }
}
