/*
 * Unchecked exception type for lemmatizer failures, so callers need no catch or throws clause to
 * propagate it.
 */
package ru.galrivex.texterra.utils.lemmatizer;

/**
 * Lemmatizers base exception.
 */
@SuppressWarnings("unused")
public class TexterraLemmatizerException
        extends RuntimeException {

    /** Unique ID for serialization. */
    private static final long serialVersionUID = 2584070619164158149L;

    /**
     * Leaves both message and cause null.
     */
    public TexterraLemmatizerException() {
    }

    public TexterraLemmatizerException(String message, Throwable cause) {
        super(message, cause);
    }

    public TexterraLemmatizerException(String message) {
        super(message);
    }

    public TexterraLemmatizerException(Throwable cause) {
        super(cause);
    }
}
