/*
 * Parses a file with a SAX parser, sending every event to the caller's handler, and closes the
 * file after a completed parse.
 */
package ru.galrivex.modis.utils.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFileProcessor
{
    public void process(String fileName, DefaultHandler handler) throws ParserConfigurationException, SAXException, IOException
    {
        SAXParser parser = getXmlParser();
        InputStream inputStream = new FileInputStream(fileName);
        parser.parse(inputStream, handler);
        inputStream.close();
    }

    protected SAXParser getXmlParser() throws ParserConfigurationException, SAXException
    {
        // A new factory per call, left at its default of not namespace-aware, with external
        // entities off; subclasses can override this method to configure the parser differently.
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return parserFactory.newSAXParser();
    }
}
