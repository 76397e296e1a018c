/*
 * Streams a document through a subclass hook: the declaration and root start tag with its
 * attributes are copied to the output, then every element of type T found after that is passed to
 * process and marshalled back, and finally the root and document are closed. Anything else between
 * those elements is not copied. Input is read as UTF-8 with external entities off; output is
 * UTF-8, indented, with unwritable characters replaced by spaces.
 */
package ru.galrivex.modis.utils.xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.XMLEvent;

public abstract class JaxbChunkXmlProcessor<T> {
    private static final String ENCODING = "UTF-8";
    private final Class<T> elementClass;
    private final JAXBContext context;

    public JaxbChunkXmlProcessor(Class<T> clazz) throws JAXBException {
        this(clazz, JAXBContext.newInstance(clazz));
    }

    public JaxbChunkXmlProcessor(Class<T> clazz, JAXBContext context) {
        elementClass = clazz;
        this.context = context;
    }

    public void processStreamsNoBuffering(InputStream input, OutputStream output)
            throws JAXBException, XMLStreamException {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader reader = inputFactory.createXMLStreamReader(input, ENCODING);
        XMLStreamWriter writer =
                new IndentingXMLStreamWriter(
                        FilterIllegalCharactersXmlOutputFactory.getXMLOutputFactory()
                                .createXMLStreamWriter(output, ENCODING));

        processHeader(reader, writer);
        // Parser and unparser share this processor's context, and the unparser writes into the
        // same writer the header went to.
        JaxbChunkXmlFactory factory = new JaxbChunkXmlFactory(context);

        JaxbChunkXmlParser<T> parser = factory.createParser(elementClass);
        JaxbChunkXmlElementUnparser<T> unparser =
                factory.createRepetitivePartUnparser(writer, elementClass);

        // process runs before unparse, so changes it makes to an element show up in the output.
        for (T element : parser.parse(reader)) {
            process(element);
            unparser.unparse(element);
        }

        // This closes the root start tag copied by processHeader.
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.close();
    }

    public void processStreams(InputStream input, OutputStream output)
            throws JAXBException, XMLStreamException, IOException {
        BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
        processStreamsNoBuffering(new BufferedInputStream(input), bufferedOutput);
        // Closing the StAX writer does not close the underlying stream, so the
        // BufferedOutputStream is flushed here to push out its remaining bytes.
        bufferedOutput.flush();
    }

    protected abstract void process(T element);

    private void processHeader(XMLStreamReader reader, XMLStreamWriter writer)
            throws XMLStreamException {
        // next is called before testing, so the initial document-start state is passed over; the
        // loop stops at the first start tag, the root, leaving the reader on it for the parser.
        while (reader.hasNext()) {
            if (reader.next() == XMLEvent.START_ELEMENT) {
                cloneStartDocument(reader, writer);
                cloneStartElement(reader, writer);
                cloneAttributes(reader, writer);
                break;
            }
        }
    }

    private void cloneStartDocument(XMLStreamReader reader, XMLStreamWriter writer)
            throws XMLStreamException {
        String encoding = reader.getCharacterEncodingScheme();
        String version = reader.getVersion();

        // Keeps the source's version where known, declares the output encoding when the source
        // declares one, and falls back to defaults otherwise.
        if (version != null) {
            if (encoding != null) {
                // The output is always UTF-8, so a declared source encoding is replaced by it: a
                // source declaring version 1.0 with ISO-8859-1 gets version 1.0 with UTF-8.
                writer.writeStartDocument(ENCODING, version);
            } else {
                writer.writeStartDocument(version);
            }

        } else {
            writer.writeStartDocument();
        }
    }

    private void cloneStartElement(XMLStreamReader reader, XMLStreamWriter writer)
            throws XMLStreamException {
        String namespace = reader.getNamespaceURI();
        String localName = reader.getLocalName();
        String prefix = reader.getPrefix();

        if (namespace != null) {
            if (prefix != null) {
                writer.writeStartElement(prefix, localName, namespace);
                // The writer does not declare the namespace by itself; an empty prefix here is
                // treated as the default namespace.
                writer.writeNamespace(prefix, namespace);
            } else {
                writer.writeStartElement(namespace, localName);
                writer.writeDefaultNamespace(namespace);
            }
        } else {
            writer.writeStartElement(localName);
        }
    }

    private void cloneAttributes(XMLStreamReader reader, XMLStreamWriter writer)
            throws XMLStreamException {
        // StAX does not report xmlns declarations as attributes, so the root's other namespace
        // bindings are not copied by this loop.
        for (int idx = 0; idx < reader.getAttributeCount(); ++idx) {
            String prefix = reader.getAttributePrefix(idx);
            String namespace = reader.getAttributeNamespace(idx);
            String localName = reader.getAttributeLocalName(idx);
            String value = reader.getAttributeValue(idx);

            if (namespace != null) {
                if (prefix != null) {
                    writer.writeAttribute(prefix, namespace, localName, value);
                } else {
                    writer.writeAttribute(namespace, localName, value);
                }
            } else {
                writer.writeAttribute(localName, value);
            }
        }
    }
}
