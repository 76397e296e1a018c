/*
 * Pools processor instances for reuse, one stack per exact runtime class: push files an instance
 * under its own class and pop returns the latest one filed under the given class. pop returns null
 * for a class never pushed, but throws EmptyStackException once that class's pool is drained.
 */
package ru.galrivex.modis.utils.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class XMLElementProcessorFactory
{
    private Map<Class<?>, Stack<XMLElementProcessor>> poolsByClass;

    public XMLElementProcessorFactory()
    {
        poolsByClass = new HashMap<Class<?>, Stack<XMLElementProcessor>>();
    }

    public void push(XMLElementProcessor processor)
    {
        Stack<XMLElementProcessor> pool;
        if (!poolsByClass.containsKey(processor.getClass()))
        {
            pool = new Stack<XMLElementProcessor>();
            poolsByClass.put(processor.getClass(), pool);
        }
        else
            pool = poolsByClass.get(processor.getClass());
        pool.push(processor);
    }

    public XMLElementProcessor pop(Class<?> type)
    {
        XMLElementProcessor processor = null;
        if (poolsByClass.containsKey(type))
            processor = poolsByClass.get(type).pop();
        return processor;
    }
}
