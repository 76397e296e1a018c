/*
 * Unchecked exception for language failures, such as an unsupported locale or a language class
 * that cannot be loaded. Each constructor passes its arguments straight to RuntimeException.
 */
package ru.galrivex.texterra.utils.language;

public class TexterraLanguageException extends RuntimeException {
    
    private static final long serialVersionUID = 2995578121797931675L;

    public TexterraLanguageException() {
    }

    public TexterraLanguageException(String message, Throwable cause) {
        super(message, cause);
    }

    public TexterraLanguageException(String message) {
        super(message);
    }

    public TexterraLanguageException(Throwable cause) {
        super(cause);
    }
    
}
