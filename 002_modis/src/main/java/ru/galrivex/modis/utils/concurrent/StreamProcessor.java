/*
 * Runs a per-element transformation in parallel over an Iterable and hands the results back lazily
 * and in input order. Each iterator starts one daemon manager thread that takes input elements,
 * submits each to a pool and queues its Future in a bounded buffer. The consumer's next() takes
 * futures from that buffer and waits for each one. One lock with two conditions guards both the
 * buffer and the input iterator, so the producer blocks when 1024 futures are pending and the
 * consumer blocks when none are.
 */
package ru.galrivex.modis.utils.concurrent;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class StreamProcessor {

    private final ExecutorService executorService;

    private final boolean shouldShutdown;

    /**
     * When the processor made its own pool, each iterator shuts its pool down once its input ends,
     * so only one iterator may use the constructor's pool.
     */
    private final AtomicBoolean defaultPoolTaken = new AtomicBoolean();

    public StreamProcessor() {
        this.executorService = ExecutorServiceHelper.forAvailableProcessors();
        // Pools created by this processor are shut down once their iterator's input is exhausted;
        // a supplied pool is left running.
        shouldShutdown = true;
    }

    public StreamProcessor(ExecutorService executorService) {
        this.executorService = executorService;
        shouldShutdown = false;
    }

    public static interface IElementTransformer<I, O> {
        public O transformElement(I element);
    }

    public static interface IElementProcessor<I> {
        public void processElement(I element);
    }

    public <I, O> Iterable<O> transform(final Iterable<I> input, final IElementTransformer<I, O> transformer) {
        return new Iterable<O>() {
            @Override
            public Iterator<O> iterator() {
                return new TransformingIterator<>(input.iterator(), transformer);
            }
        };
    }

    /**
     * Each element is processed on the pool, and the loop only drains results, so it returns after
     * every element is done; a processor failure ends it with a RuntimeException.
     */
    public <I> void process(Iterable<I> iterable, IElementProcessor<I> processor) {
        // iterating the transformed stream drives processing of every element
        for (Object transformedItem : transform(iterable, new ProcessorTransformerAdapter<>(processor))) {
        }
    }

    private static class ProcessorTransformerAdapter<I> implements IElementTransformer<I, I> {
        private final IElementProcessor<I> processor;

        public ProcessorTransformerAdapter(IElementProcessor<I> processor) {
            this.processor = processor;
        }

        @Override
        public I transformElement(I element) {
            // Returning the same element lets a processor run through the transformer path.
            processor.processElement(element);
            return element;
        }
    }

    private class TransformingIterator<I, O> implements Iterator<O> {

        private static final int BUFFER_SIZE = 1024;

        private final Iterator<I> input;

        private final ArrayBlockingQueue<Future<O>> buffer;

        private final ExecutorService processingManager;

        private final ExecutorService pool;

        private final IElementTransformer<I, O> transformer;

        private final ReentrantLock lock = new ReentrantLock();
        private final Condition notFull = lock.newCondition();
        private final Condition notEmpty = lock.newCondition();

        public TransformingIterator(final Iterator<I> input, final IElementTransformer<I, O> transformer) {
            this.input = input;
            this.buffer = new ArrayBlockingQueue<Future<O>>(BUFFER_SIZE);
            this.transformer = transformer;
            // A supplied pool is shared by every iterator; otherwise only the first iterator wins
            // the compare-and-set, and each later one gets a fresh pool.
            this.pool = (!shouldShutdown || defaultPoolTaken.compareAndSet(false, true)) ? executorService
                    : ExecutorServiceHelper.forAvailableProcessors();

            // A daemon: if the consumer stops early, this thread waits on a full buffer for good,
            // and must not keep the program alive.
            this.processingManager = Executors.newSingleThreadExecutor(ExecutorServiceHelper::newDaemonThread);
            processingManager.execute(new ProcessingManagementTask());
            // The task already passed to execute still runs; shutdown only lets the manager thread
            // end once the input is drained.
            processingManager.shutdown();
        }

        @Override
        public boolean hasNext() {
            lock.lock();
            try {
                return internalHasNext();
            } finally {
                lock.unlock();
            }
        }

        /**
         * In this class the input iterator is used only while the lock is held, here and in the
         * manager, so no two threads use it at once.
         */
        private boolean internalHasNext() {
            return !buffer.isEmpty() || input.hasNext(); // Buffer could be empty
        }

        @Override
        public O next() {
            Future<O> result;
            lock.lock();
            try {
                if (!internalHasNext()) {
                    throw new NoSuchElementException();
                }
                try {
                    // The check above means either a future is already queued or the input has
                    // more, which the manager will queue and signal.
                    while (buffer.isEmpty()) {
                        notEmpty.await();
                    }
                    result = buffer.take();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Wakes the manager if it is waiting for space.
                notFull.signal();
            } finally {
                lock.unlock();
            }

            try {
                // The wait runs outside the lock, so the manager keeps filling the buffer
                // meanwhile; a transformer failure arrives here wrapped in a RuntimeException.
                return result.get();
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private class ProcessingManagementTask implements Runnable {
            @Override
            public void run() {
                try {
                    while (true) {
                        lock.lock();
                        try {
                            if (!input.hasNext()) {
                                break; // Finish work
                            }
                            final I item = input.next();
                            // The element is submitted before the wait for space, so with a full
                            // buffer 1025 results can be waiting for the consumer.
                            final Future<O> resultFuture = pool.submit(new TransformationTask<>(item,
                                    transformer));
                            while (buffer.remainingCapacity() == 0) { // Suspend here if our buffer is full
                                // await releases the lock so the consumer can take a future;
                                // hasNext stays true meanwhile because the buffer is full.
                                notFull.await();
                            }
                            buffer.put(resultFuture);
                            notEmpty.signal();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        } finally {
                            lock.unlock();
                        }
                    }
                } finally {
                    // This runs however the loop ends, interruption included, and shutdown still
                    // lets already submitted transformations finish.
                    if (shouldShutdown) {
                        pool.shutdown();
                    }
                }
            }
        }
    }

    private static class TransformationTask<I, O> implements Callable<O> {
        private final I input;
        private final IElementTransformer<I, O> transformer;

        public TransformationTask(I input, IElementTransformer<I, O> transformer) {
            this.input = input;
            this.transformer = transformer;
        }

        @Override
        public O call() throws Exception {
            return transformer.transformElement(input);
        }
    }
}
