/*
 * Dispatches SAX events to pluggable element processors: while no processor is active, each start
 * tag's local name is looked up among those registered with add, and a match becomes the active
 * processor for the element's nested start tags, end tags and text. Each processor call returns
 * the processor that handles the following events, and a null return hands control back to the map
 * lookup. A stack of open local names is kept in a shared context given to the processor that
 * takes over an element.
 */
package ru.galrivex.modis.utils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommonXMLParser extends DefaultHandler
{
    protected final ParserContext context = new ParserContext();
    protected XMLElementProcessor processor;
    protected Map<String, XMLElementProcessor> processorMap = new HashMap<>(32);

    public void parse(InputStream stream, SAXParserFactory parserFactory) throws SAXException, IOException, ParserConfigurationException
    {
        parserFactory.setNamespaceAware(true);
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parserFactory.newSAXParser().parse(stream, this);
    }

    public void add(String name, XMLElementProcessor processor)
    {
        processorMap.put(name, processor);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        if (processor != null)
            processor.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);

        // The end tag is popped before the processor sees it, so the stack then holds only that
        // element's ancestors.
        context.elementStack.pop();
        if (processor != null)
            processor = processor.endElement(localName.intern());
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        if (processor != null)
            processor = processor.startElement(localName.intern(), attributes);
        else
        {
            processor = processorMap.get(localName);
            if (processor != null)
                processor.createElement(null, localName.intern(), attributes, context);
        }

        // Pushing after the processor call means createElement sees the stack without the new
        // element on it.
        context.elementStack.push(localName.intern());
    }
}
