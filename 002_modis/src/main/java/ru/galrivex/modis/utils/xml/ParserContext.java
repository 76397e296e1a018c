/*
 * Stack of open element local names, maintained by CommonXMLParser during parsing.
 */
package ru.galrivex.modis.utils.xml;

import java.util.Stack;

public class ParserContext
{
    public final Stack<String> elementStack = new Stack<String>();
}
