package ru.galrivex.modis.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelper {
    /**
     * The pool size is fixed when it is created and does not follow later processor-count changes.
     */
    public static ExecutorService forAvailableProcessors() {
        return Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
