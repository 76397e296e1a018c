/*
 * Checks the concurrent helpers: StreamProcessor.transform yields results in input order and can
 * be iterated again, process hands every element to its consumer, and an abandoned transform
 * iterator leaves only daemon threads behind. It also checks that MultiThreadedTasksGroupProcessor
 * passes task results in task order to a function, and that one failing task makes the group fail
 * with CantGetTaskResultException.
 */
package ru.galrivex.modis.utils.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Each test fails after 30 seconds, so a hang in the code under test shows as a failure.
 */
@Timeout(30)
class ConcurrentProcessingTest {

    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    @AfterEach
    void stopPool() {
        // JUnit makes a new instance per test by default, so each test gets its own pool;
        // shutdownNow interrupts any task still running so its threads do not outlive the test.
        pool.shutdownNow();
    }

    /** More elements than the iterator's 1024 pending results. */
    private static final List<Integer> INPUT = IntStream.range(0, 3000).boxed().collect(Collectors.toList());

    @Test
    void streamProcessorTransformsInInputOrder() {
        List<Integer> output = new ArrayList<>();
        // Three threads compute the values, so equality with the sequential map below checks that
        // the order is restored.
        for (int value : new StreamProcessor(pool).transform(INPUT, element -> element * 2)) {
            output.add(value);
        }
        assertEquals(INPUT.stream().map(element -> element * 2).collect(Collectors.toList()), output);

        Set<Integer> processed = ConcurrentHashMap.newKeySet();
        // A set catches missing elements but not duplicates, so this checks only that each input
        // reached the consumer.
        new StreamProcessor().process(INPUT, processed::add);
        assertEquals(Set.copyOf(INPUT), processed);

        // a second pass over the same result runs on a pool of its own
        Iterable<Integer> doubled = new StreamProcessor().transform(INPUT, element -> element * 2);
        // Both passes must yield all 3000 doubled values in order, so a second iterator gives the
        // full result again.
        for (int pass = 0; pass < 2; pass++) {
            int count = 0;
            for (int value : doubled) {
                assertEquals(INPUT.get(count++) * 2, value);
            }
            assertEquals(INPUT.size(), count);
        }
    }

    @Test
    void abandonedIteratorLeavesNoThreadThatKeepsTheProgramRunning() {
        Set<Thread> workers = ConcurrentHashMap.newKeySet();
        // The input records each thread that pulls an element, so reader threads are collected
        // along with those running the function.
        Iterable<Integer> input = () -> INPUT.stream().peek(element -> workers.add(Thread.currentThread())).iterator();
        Iterator<Integer> doubled = new StreamProcessor().transform(input, element -> {
            workers.add(Thread.currentThread());
            return element * 2;
        }).iterator();

        // the consumer stops after one element, while the management thread waits on a full buffer
        assertEquals(0, doubled.next());
        workers.remove(Thread.currentThread()); // its hasNext reads the input too
        for (Thread worker : workers) {
            // A non-daemon thread left blocked would keep the JVM from exiting; the message names
            // the offending thread.
            assertTrue(worker.isDaemon(), worker.getName());
        }
    }

    @Test
    void tasksGroupResultsReachProcessorInTaskOrder() throws Exception {
        List<Callable<Integer>> tasks = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            int value = i;
            tasks.add(() -> value * value);
        }
        MultiThreadedTasksGroupProcessor processor = new MultiThreadedTasksGroupProcessor(pool);

        // The squares of 1 to 5 arrive as a list in task order, whose toString is the expected
        // text.
        assertEquals("[1, 4, 9, 16, 25]", processor.processTasksGroup(tasks, List::toString).get(10, TimeUnit.SECONDS));

        tasks.add(() -> {
            throw new IllegalStateException("task failed");
        });
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> processor.processTasksGroup(tasks, List::toString).get(10, TimeUnit.SECONDS));
        // The future wraps the failure in ExecutionException, and its cause is
        // CantGetTaskResultException rather than the task's own exception.
        assertInstanceOf(CantGetTaskResultException.class, e.getCause());
    }
}
