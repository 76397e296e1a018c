package ru.galrivex.modis.utils.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Pools processor instances per concrete class for reuse.
 */
public class XMLElementProcessorFactory
{
    private Map<Class<?>, Stack<XMLElementProcessor>> instanceList;

    public XMLElementProcessorFactory()
    {
        instanceList = new HashMap<Class<?>, Stack<XMLElementProcessor>>();
    }

    /**
     * The stack for a class is created the first time an instance of it is pushed.
     */
    public void push(XMLElementProcessor processor)
    {
        Stack<XMLElementProcessor> list;
        if (!instanceList.containsKey(processor.getClass()))
        {
            list = new Stack<XMLElementProcessor>();
            instanceList.put(processor.getClass(), list);
        }
        else
            list = instanceList.get(processor.getClass());
        list.push(processor);
    }

    /**
     * Returns null for a class never pushed; a class whose stack is empty throws
     * EmptyStackException.
     */
    public XMLElementProcessor pop(Class<?> type)
    {
        XMLElementProcessor processor = null;
        if (instanceList.containsKey(type))
            processor = instanceList.get(type).pop();
        return processor;
    }
}
