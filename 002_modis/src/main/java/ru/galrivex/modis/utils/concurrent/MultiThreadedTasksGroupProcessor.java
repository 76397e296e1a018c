package ru.galrivex.modis.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class MultiThreadedTasksGroupProcessor {
    private final ExecutorService pool;

    /**
     * Constructor.
     *
     * @param pool pool of threads in which tasks should be executed
     */
    public MultiThreadedTasksGroupProcessor(ExecutorService pool) {
        this.pool = pool;
    }

    /**
     * Process tasks group.
     *
     * @param tasks                  tasks to process
     * @param taskResultsProcessor   task to pass results of all tasks to
     * @return  Future object from pool on which taskResultsProcessor is passed
     */
    public <T, R> Future<R> processTasksGroup(List<? extends Callable<T>> tasks, IItemsProcessor<T, R> taskResultsProcessor) {
        List<Future<T>> futures = new ArrayList<>(tasks.size());
        for (Callable<T> task : tasks) {
            futures.add(pool.submit(task));
        }
        // The collecting task waits on the others inside the same pool, so with one thread and
        // tasks queued ahead of it, it can block forever.
        return pool.submit(new ProcessTaskResultsTask<T, R>(futures, taskResultsProcessor));
    }

    private static class ProcessTaskResultsTask<T, R> implements Callable<R> {
        private List<Future<T>> pendingTasks;

        private IItemsProcessor<T, R> taskResultsProcessor;

        private R result;

        /**
         * Constructor.
         *
         * @param tasks                 Future objects for single tasks of the group
         * @param taskResultsProcessor  task to pass results of all tasks to
         */
        public ProcessTaskResultsTask(List<Future<T>> tasks, IItemsProcessor<T, R> taskResultsProcessor) {
            // Copied so later changes to the caller's list do not affect which futures are
            // awaited.
            this.pendingTasks = new ArrayList<>(tasks);
            this.taskResultsProcessor = taskResultsProcessor;
        }

        @Override
        public R call() throws Exception {
            // Nulled after the first run, so repeated calls return the cached result without
            // reprocessing.
            if (pendingTasks != null) {
                List<T> taskResults = FutureUtils.getResults(pendingTasks);
                result = taskResultsProcessor.process(taskResults);
                pendingTasks = null;
            }
            return result;
        }
    }
}
