/*
 * Writes a whole XML document around marshalled elements: writeHeader emits the UTF-8 declaration
 * and root start tag, the inherited unparse methods append elements inside it, and writeFooter
 * closes the root and the writer, so calls must come in that order. Output is indented and goes
 * through the shared factory that replaces unwritable characters with spaces.
 */
package ru.galrivex.modis.utils.xml;

import java.io.OutputStream;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

public class JaxbChunkXmlDocumentUnparser<T> extends JaxbChunkXmlElementUnparser<T> {

    private static final String ENCODING = "UTF-8";
    private final QName rootElement;

    protected JaxbChunkXmlDocumentUnparser(OutputStream stream, QName element, Class<T> clazz, JAXBContext context)
            throws JAXBException, XMLStreamException, FactoryConfigurationError {
        super(new IndentingXMLStreamWriter(
                FilterIllegalCharactersXmlOutputFactory.getXMLOutputFactory()
                        .createXMLStreamWriter(stream, ENCODING)), clazz, context);
        rootElement = element;
    }

    public void writeHeader() throws XMLStreamException {
        writer.writeStartDocument(ENCODING, "1.0");
        writer.writeStartElement(
                rootElement.getPrefix(), rootElement.getLocalPart(), rootElement.getNamespaceURI());
        // writeStartElement does not declare the root's namespace by itself, so the xmlns binding
        // is written explicitly.
        writer.writeNamespace(rootElement.getPrefix(), rootElement.getNamespaceURI());
    }

    public void writeFooter() throws XMLStreamException {
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.close();
    }
}
