package ru.galrivex.modis.utils.objectspool;

/**
 * Пул объектов.
 * @param <T>
 */
public interface IObjectsPool<T> {

    /**
     * Берет объект из пула. При возврате объект должен быть возвращен в пул.
     * @return   Объект из пула.
     * @throws InterruptedException
     */
    T borrowObject() throws InterruptedException;

    /**
     * Возвращает объект в пул.
     * @param object   Объект для возврата в пул. Должен быть получен из пула с помощью borrowObject().
     */
    void returnObject(T object);

}
