/*
 * Checked exception raised when a task's result cannot be obtained; it can carry a message, the
 * underlying cause, or both.
 */
package ru.galrivex.modis.utils.concurrent;

public class CantGetTaskResultException extends Exception {
	private static final long serialVersionUID = 1402026088520573307L;

	public CantGetTaskResultException() {
    }

    public CantGetTaskResultException(String message, Throwable cause) {
        super(message, cause);
    }

    public CantGetTaskResultException(String message) {
        super(message);
    }

    public CantGetTaskResultException(Throwable cause) {
        super(cause);
    }
}
