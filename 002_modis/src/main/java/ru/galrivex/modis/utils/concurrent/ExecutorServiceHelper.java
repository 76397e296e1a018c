package ru.galrivex.modis.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelper {
    /**
     * The pool size is fixed when it is created and does not follow later processor-count changes.
     * Its threads are daemons, so a pool left running does not keep the program alive.
     */
    public static ExecutorService forAvailableProcessors() {
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), ExecutorServiceHelper::newDaemonThread);
    }

    static Thread newDaemonThread(Runnable task) {
        Thread thread = Executors.defaultThreadFactory().newThread(task);
        thread.setDaemon(true);
        return thread;
    }
}
