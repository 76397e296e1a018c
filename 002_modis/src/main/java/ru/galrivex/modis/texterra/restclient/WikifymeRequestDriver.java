/*
 * Driver for the wikifyme servlet; it fixes only the servlet path and sends the base class's
 * single text field.
 */
package ru.galrivex.modis.texterra.restclient;

import ru.galrivex.modis.texterra.TexterraException;

/**
 * Simple REST driver for Wikificator service.
 */
public class WikifymeRequestDriver extends ServletRequestDriver {
    private static final String WIKIFYME_SERVLET_RELATIVE_PATH = "wikifyme";

    public WikifymeRequestDriver(String baseURL, String language) throws TexterraException {
        super(baseURL, WIKIFYME_SERVLET_RELATIVE_PATH, language);
    }
    
}
