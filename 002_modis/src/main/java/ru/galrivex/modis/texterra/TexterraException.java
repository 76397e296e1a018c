package ru.galrivex.modis.texterra;

/**
 * Web service exception wrapper.
 */
public class TexterraException extends Exception {

    /**
     * Carries only the message; the cause of wrapped exceptions is not kept.
     */
    public TexterraException(String message) {
        super(message);
    }
}
