/*
 * Keeps one JAXBContext and builds parsers and unparsers that all share it; the class constructor
 * creates a context bound to that class.
 */
package ru.galrivex.modis.utils.xml;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class JaxbChunkXmlFactory {
    private JAXBContext context;

    public JaxbChunkXmlFactory(JAXBContext context) {
        this.context = context;
    }

    public JaxbChunkXmlFactory(Class<?> clazz) throws JAXBException {
        context = JAXBContext.newInstance(clazz);
    }

    public <T> JaxbChunkXmlDocumentUnparser<T> createFullDocumentUnparser(
            OutputStream stream,
            QName rootElement,
            Class<T> elementClass)
            throws XMLStreamException, JAXBException {
        // The document unparser owns a new writer over the stream, so the caller brackets elements
        // with writeHeader and writeFooter.
        return new JaxbChunkXmlDocumentUnparser<>(stream, rootElement, elementClass, context);
    }

    public <T> JaxbChunkXmlElementUnparser<T> createRepetitivePartUnparser(XMLStreamWriter writer, Class<T> elementClass)
            throws JAXBException {

        // This unparser writes into the caller's writer, leaving the root element and closing to
        // the caller.
        return new JaxbChunkXmlElementUnparser<>(writer, elementClass, context);
    }

    public <T> JaxbChunkXmlParser<T> createParser(Class<T> elementClass) throws JAXBException {
        return new JaxbChunkXmlParser<>(elementClass, context);
    }
}
