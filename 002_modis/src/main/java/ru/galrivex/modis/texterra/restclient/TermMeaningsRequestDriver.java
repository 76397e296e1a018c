/*
 * Driver for the termmeanings servlet; it fixes only the servlet path and sends the base class's
 * single text field.
 */
package ru.galrivex.modis.texterra.restclient;

import ru.galrivex.modis.texterra.TexterraException;

/**
 * Simple REST driver for Term Meanings service.
 */
public class TermMeaningsRequestDriver extends ServletRequestDriver {
    private static final String TERM_MEANINGS_SERVLET_RELATIVE_PATH = "termmeanings";

    public TermMeaningsRequestDriver(String baseURL, String language) throws TexterraException {
        super(baseURL, TERM_MEANINGS_SERVLET_RELATIVE_PATH, language);
    }
    
}
