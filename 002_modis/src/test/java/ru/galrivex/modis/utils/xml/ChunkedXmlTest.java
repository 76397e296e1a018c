package ru.galrivex.modis.utils.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ChunkedXmlTest {

    @XmlRootElement(name = "item")
    public static class Item {
        @XmlAttribute
        public int id;
        @XmlElement
        public String name;

        public Item() {
        }

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return id + "=" + name;
        }
    }

    private static List<String> read(JaxbChunkXmlFactory factory, byte[] xml) throws Exception {
        List<String> items = new ArrayList<>();
        for (Item item : factory.createParser(Item.class).parse(new ByteArrayInputStream(xml))) {
            items.add(item.toString());
        }
        return items;
    }

    @Test
    void writesProcessesAndReadsBackChunkedDocument() throws Exception {
        JaxbChunkXmlFactory factory = new JaxbChunkXmlFactory(Item.class);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        JaxbChunkXmlDocumentUnparser<Item> unparser =
                factory.createFullDocumentUnparser(written, new QName("items"), Item.class);
        unparser.writeHeader();
        unparser.unparse(List.of(new Item(1, "one"), new Item(2, "two\u0001")));
        unparser.unparse(new Item(3, "three"));
        unparser.writeFooter();

        // the control character XML cannot hold is written as a space
        assertEquals(List.of("1=one", "2=two ", "3=three"), read(factory, written.toByteArray()));

        ByteArrayOutputStream processed = new ByteArrayOutputStream();
        new JaxbChunkXmlProcessor<Item>(Item.class) {
            @Override
            protected void process(Item element) {
                element.name = element.name.toUpperCase();
            }
        }.processStreams(new ByteArrayInputStream(written.toByteArray()), processed);

        assertEquals(List.of("1=ONE", "2=TWO ", "3=THREE"), read(factory, processed.toByteArray()));
    }

    @Test
    void processorKeepsRootElementAndItsAttributes() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<c:items xmlns:c=\"urn:c\" c:source=\"s\" size=\"2\"><item id=\"7\"><name>a</name></item>"
                + "<item id=\"8\"><name>b</name></item></c:items>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JaxbChunkXmlProcessor<Item>(Item.class) {
            @Override
            protected void process(Item element) {
            }
        }.processStreams(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), out);

        String result = out.toString(StandardCharsets.UTF_8);
        assertEquals(true, result.contains("<c:items xmlns:c=\"urn:c\" c:source=\"s\" size=\"2\">"), result);
        assertEquals(List.of("7=a", "8=b"), read(new JaxbChunkXmlFactory(Item.class), out.toByteArray()));
    }

    @Test
    void processorWritesUtf8AndReportsAMalformedSource() throws Exception {
        JaxbChunkXmlProcessor<Item> processor = new JaxbChunkXmlProcessor<Item>(Item.class) {
            @Override
            protected void process(Item element) {
            }
        };
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><items><item id=\"1\"><name>caf&#233;</name></item>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        processor.processStreams(new ByteArrayInputStream((xml + "</items>").getBytes(StandardCharsets.UTF_8)), out);
        assertEquals("café", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement().getTextContent().trim());

        assertThrows(IllegalStateException.class, () -> processor.processStreams(
                new ByteArrayInputStream((xml + "<b></items>").getBytes(StandardCharsets.UTF_8)), new ByteArrayOutputStream()));
    }

    /** Records "item" text; a nested "name" element is handed to a child processor. */
    static class ItemProcessor extends XMLElementProcessor {
        final List<String> events = new ArrayList<>();
        private final NameProcessor child = new NameProcessor();

        @Override
        public void createElement(XMLElementProcessor parent, String localName, Attributes attributes,
                                  ParserContext context) throws SAXException {
            super.createElement(parent, localName, attributes, context);
            events.add("start " + attributes.getValue("id") + " in " + context.elementStack);
        }

        @Override
        public XMLElementProcessor startElement(String localName, Attributes attributes) throws SAXException {
            if (localName.equals("name")) {
                child.createElement(this, localName, attributes, context);
                return child;
            }
            return this;
        }

        @Override
        public XMLElementProcessor endElement(String localName) throws SAXException {
            XMLElementProcessor next = super.endElement(localName);
            events.add("end " + localName + (next == null ? " -> none" : ""));
            return next;
        }

        class NameProcessor extends XMLElementProcessor {
            @Override
            public void characters(char[] ch, int start, int length) {
                events.add("name " + new String(ch, start, length));
            }
        }
    }

    @Test
    void commonParserDispatchesEventsToElementProcessors() throws Exception {
        String xml = "<doc><name>outside</name><item id=\"1\"><name>first</name><b><name>deep</name></b></item>"
                + "<list><item id=\"2\"/></list></doc>";
        ItemProcessor processor = new ItemProcessor();
        CommonXMLParser parser = new CommonXMLParser();
        parser.add("item", processor);

        parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), SAXParserFactory.newInstance());

        assertEquals(List.of("start 1 in [doc]", "name first", "name deep", "end b", "end item -> none",
                "start 2 in [doc, list]", "end item -> none"), processor.events);
    }
}
