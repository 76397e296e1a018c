package ru.galrivex.modis.utils.objectspool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Пул фиксированнного размера. Заранее создает initialSize объектов (initialSize <= maxSize). Блокирует поток при
 * полном пуле до появления освободившегося объекта в пуле.
 * @param <T>
 */
public class FixedSizeObjectsPool<T> implements IObjectsPool<T> {

    private final Object lock = new Object();

    private int numCreated = 0;

    private final int maxSize;

    private BlockingQueue<T> pooledObjects;

    private Set<T> objects;

    private IPoolObjectsFactory<T> factory;

    /**
     * Создает пул объектов максимального размера maxSize, с размером по умолчанию initialSize <= maxSize.
     * @param initialSize  Начальное количество созданных объектов.
     * @param maxSize      Максимальное количество объектов в пуле.
     * @param factory      Фабрика для создания объектов в пуле.
     */
    public FixedSizeObjectsPool(int initialSize, int maxSize, IPoolObjectsFactory<T> factory) {
        // objects keeps every instance the pool has made, so returnObject can reject objects from
        // elsewhere.
        objects = new HashSet<>(maxSize);
        this.maxSize = maxSize;
        pooledObjects = new ArrayBlockingQueue<>(maxSize);
        this.factory = factory;
        // initialSize is clamped to maxSize, so the queue never overflows during pre-creation.
        int createNum = Math.min(initialSize, maxSize);
        for (int i = 0; i < createNum; i++) {
            pooledObjects.add(createObject());
        }
    }

    /**
     * Polling and creating happen under the lock, so numCreated cannot go past maxSize. The
     * blocking take is outside the lock, so a waiting borrower does not stop returnObject from
     * putting an object back.
     */
    private T getObject() throws InterruptedException {
        synchronized (lock) {
            T object = pooledObjects.poll();
            if (object != null) {
                return object;
            }
            if (numCreated < maxSize) {
                return createObject();
            }
        }
        return pooledObjects.take();
    }

    /**
     * Called only from the constructor or under lock, so the counter and the set change together.
     */
    private T createObject() {
        numCreated++;
        T object = factory.createObject();
        objects.add(object);
        return object;
    }

    @Override
    public T borrowObject() throws InterruptedException {
        // onBorrowObject runs on both reused and newly created objects.
        T object = getObject();
        factory.onBorrowObject(object);
        return object;
    }

    @Override
    public void returnObject(T object) {
        // An object that was never made by this pool is rejected before the factory hook runs.
        boolean pooled;
        synchronized (lock) {
            pooled = objects.contains(object);
        }
        if (!pooled) {
            throw new NotPooledObjectException("Object " + object + " was not borrowed from the pool!");
        }
        factory.onReturnObject(object);
        try {
            // The queue holds maxSize, so put blocks only if an object is returned more times than
            // it was borrowed.
            pooledObjects.put(object);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
