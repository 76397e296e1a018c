/*
 * Marshals objects one after another into a writer it does not open or close, so many elements can
 * share one enclosing root.
 */
package ru.galrivex.modis.utils.xml;

import java.util.Collection;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLStreamWriter;

public class JaxbChunkXmlElementUnparser<T> {

    private Marshaller marshaller;
    protected XMLStreamWriter writer;

    protected JaxbChunkXmlElementUnparser(XMLStreamWriter writer, Class<T> clazz, JAXBContext context)
            throws JAXBException {
        marshaller = context.createMarshaller();
        // Fragment mode stops the marshaller from writing a start and end of document around each
        // element.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        this.writer = writer;
    }

    public void unparse(T element) throws JAXBException {
        marshaller.marshal(element, writer);
    }

    public void unparse(Collection<T> elements) throws JAXBException {
        for (T element : elements) {
            unparse(element);
        }
    }
}
