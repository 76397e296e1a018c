/*
 * Unchecked exception that FixedSizeObjectsPool.returnObject throws for an object the pool never
 * created.
 */
package ru.galrivex.modis.utils.objectspool;

public class NotPooledObjectException extends RuntimeException {

    private static final long serialVersionUID = -1150734151275960557L;

    public NotPooledObjectException(String message) {
        super(message);
    }

}
