/*
 * Holds one shared Woodstox output factory, set once at class load to write a space in place of
 * any character XML cannot represent.
 */
package ru.galrivex.modis.utils.xml;

import com.ctc.wstx.api.InvalidCharHandler;
import com.ctc.wstx.stax.WstxOutputFactory;

import javax.xml.stream.XMLOutputFactory;

class FilterIllegalCharactersXmlOutputFactory {
    private static final XMLOutputFactory factory = new WstxOutputFactory();

    static {
        factory.setProperty("com.ctc.wstx.outputInvalidCharHandler",
                new InvalidCharHandler.ReplacingHandler(' '));
    }

    public static XMLOutputFactory getXMLOutputFactory() {
        return factory;
    }
}
