package ru.galrivex.modis.utils.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the events of one element and everything inside it. Instances are reused (kept in the
 * parser's map or in an {@link XMLElementProcessorFactory}), so createElement binds a processor
 * afresh each time its element starts.
 */
public abstract class XMLElementProcessor
{
    protected XMLElementProcessor parent;
    protected ParserContext context;

    /**
     * Number of open elements outside this processor's element.
     */
    private int depth;

    /**
     * Called when this processor's element starts, before its local name is pushed on the context
     * stack; parent is null for a processor the parser picked by name. Subclasses that read the
     * attributes call this first.
     */
    public void createElement(XMLElementProcessor parent, String localName, Attributes attributes, ParserContext context) throws SAXException
    {
        this.parent = parent;
        this.context = context;
        // Taken before this element's own name is pushed, so endElement can tell its own closing
        // tag from nested ones.
        this.depth = context.elementStack.size();
    }

    /**
     * Returns the processor for a nested element; by default this one keeps it. A different
     * processor must be bound with createElement(this, localName, attributes, context) first.
     */
    public XMLElementProcessor startElement(String localName, Attributes attributes) throws SAXException
    {
        return this;
    }

    /**
     * Called after the ending element was popped from the context stack, so the stack is back at
     * its size from createElement exactly when this processor's own element closes. Then the parent
     * is returned (null at the top), otherwise this processor.
     */
    public XMLElementProcessor endElement(String localName) throws SAXException
    {
        // Example: created at size 0, own name pushed gives 1, a nested start gives 2; the nested
        // end pops to 1 and keeps this processor, and the own end pops to 0 and returns parent.
        if (context.elementStack.size() == depth)
            return parent;
        return this;
    }

    /**
     * Text inside this processor's element; ignored by default.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    }
}
