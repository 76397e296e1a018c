/*
 * Checks the blocking behaviour of a fixed-size pool, using a factory that records each create,
 * borrow and return callback in a shared list. Two borrows use up the limit of 2, so a third
 * borrow on another thread waits until the first object is returned and then receives that same
 * instance. The recorded events prove that no third object was created, and returning a foreign
 * object is rejected.
 */
package ru.galrivex.modis.utils.objectspool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(30)
class FixedSizeObjectsPoolTest {

    /**
     * Written from both the test thread and the async worker, always while holding the factory's
     * monitor.
     */
    private final List<String> events = new ArrayList<>();

    private final IPoolObjectsFactory<StringBuilder> factory = new IPoolObjectsFactory<>() {
        // Numbers the objects so that events can name them: the first one built is object0, the
        // second object1.
        private int created;

        @Override
        public synchronized StringBuilder createObject() {
            events.add("create");
            return new StringBuilder("object" + created++);
        }

        @Override
        public synchronized void onBorrowObject(StringBuilder object) {
            events.add("borrow " + object);
        }

        @Override
        public synchronized void onReturnObject(StringBuilder object) {
            events.add("return " + object);
        }
    };

    @Test
    void createsUpToMaxSizeThenBlocksUntilReturn() throws Exception {
        FixedSizeObjectsPool<StringBuilder> pool = new FixedSizeObjectsPool<>(1, 2, factory);
        StringBuilder first = pool.borrowObject();
        pool.borrowObject();

        // The supplier cannot throw the checked InterruptedException, so it is wrapped.
        CompletableFuture<StringBuilder> third = CompletableFuture.supplyAsync(() -> {
            try {
                return pool.borrowObject();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Both objects are out, so the borrow is still blocked when the 200 ms wait expires.
        assertThrows(TimeoutException.class, () -> third.get(200, TimeUnit.MILLISECONDS));
        pool.returnObject(first);

        // The blocked borrow is handed the returned instance itself, not a fresh one.
        assertSame(first, third.get(10, TimeUnit.SECONDS));
        // Holds the same monitor as the synchronized factory methods, so the worker's writes are
        // visible here.
        synchronized (factory) {
            assertEquals(List.of("create", "borrow object0", "create", "borrow object1", "return object0",
                    "borrow object0"), events);
        }
        // It has the same text as a pooled object, but it is a different instance that the pool
        // never handed out.
        assertThrows(NotPooledObjectException.class, () -> pool.returnObject(new StringBuilder("object0")));
    }
}
