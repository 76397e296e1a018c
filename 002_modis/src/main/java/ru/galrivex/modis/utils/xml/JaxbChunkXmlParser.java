/*
 * Reads an XML stream lazily, yielding one unmarshalled object for each start tag whose qualified
 * name equals the element name JAXB gives the target class, and skipping every other event. The
 * iterator advances the shared reader in hasNext until it stands on such a tag, and next
 * unmarshals from there.
 */
package ru.galrivex.modis.utils.xml;

import java.io.InputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public class JaxbChunkXmlParser<T> {
    private static final String ENCODING = "UTF-8";
    private final Class<T> elementClass;
    private final QName elementQName;
    private final Unmarshaller unmarshaller;

    protected JaxbChunkXmlParser(Class<T> clazz, JAXBContext context) throws JAXBException {
        unmarshaller = context.createUnmarshaller();
        elementClass = clazz;
        elementQName = getElementQName(clazz, context);
    }

    private QName getElementQName(Class<?> clazz, JAXBContext context) {
        try {
            // The element name is taken from a fresh instance, so the class needs an accessible
            // no-argument constructor.
            return context.createJAXBIntrospector().getElementName(clazz.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot determine xml element name for provided class.", e);
        }
    }

    public Iterable<T> parse(InputStream inputStream) throws XMLStreamException {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return parse(inputFactory.createXMLStreamReader(inputStream, ENCODING));
    }

    public Iterable<T> parse(final XMLStreamReader reader) throws XMLStreamException {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // Each iterator wraps the same reader, so the stream can be walked only once and
                // iterators share its position.
                return new JaxbXmlIterator(reader);
            }
        };
    }

    private class JaxbXmlIterator implements Iterator<T> {
        private final XMLStreamReader reader;

        public JaxbXmlIterator(final XMLStreamReader reader) {
            this.reader = reader;
        }

        @Override
        public boolean hasNext() {
            try {
                return isSupportedElementHere(reader);
            } catch (XMLStreamException e) {
                // A read error is reported as an unchecked exception.
                throw new IllegalStateException("Cannot read xml stream.", e);
            }
        }

        @Override
        public T next() {
            try {
                // After unmarshalling, the reader stands on the token after the element's end tag,
                // so matching elements nested inside it are consumed with it rather than yielded
                // separately; a JAXBException becomes NoSuchElementException without its cause.
                return unmarshaller.unmarshal(reader, elementClass).getValue();
            } catch (JAXBException e) {
                throw new NoSuchElementException();
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private boolean isSupportedElementHere(XMLStreamReader reader) throws XMLStreamException {
            while (true) {
                // Checking the current event before advancing makes repeated hasNext calls stop on
                // the same tag instead of skipping past it.
                if ((reader.getEventType() == XMLEvent.START_ELEMENT) &&
                        reader.getName().equals(elementQName)) {
                    break;
                }
                // At end of stream there is nothing left to match, so iteration ends.
                if (reader.hasNext())
                    reader.next();
                else
                    return false;
            }
            return true;
        }
    }
}
