package ru.galrivex.modis.utils.objectspool;

/**
 * Интерфейс для фабрики для пула.
 * @param <T>
 */
public interface IPoolObjectsFactory<T> {

    /**
     * Создает новые объекты для пула.
     * @return
     */
    T createObject();

    /**
     * Вызывается пулом при запросе объекта извне и до возврата в пул.
     * @param object
     */
    void onBorrowObject(T object);

    /**
     * Вызывается пулом перед возвратом объекта в пул.
     * @param object
     */
    void onReturnObject(T object);

}
