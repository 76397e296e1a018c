/*
 * Marks a token as a valued annotation whose value is a string.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

public interface IToken extends IValuedAnnotation<String> {
	
}
