/*
 * Unchecked exception for failed value conversions and parses, so callers need not declare it; the
 * constructors mirror the message and cause forms of RuntimeException.
 */
package ru.galrivex.ml.datamodel.value.cast;

public class ValueCastException extends RuntimeException {
    private static final long serialVersionUID = -597075021462126890L;
    
    public ValueCastException() {
    }

    public ValueCastException(String message) {
        super(message);
    }

    public ValueCastException(Throwable cause) {
        super(cause);
    }

    public ValueCastException(String message, Throwable cause) {
        super(message, cause);
    }

}
