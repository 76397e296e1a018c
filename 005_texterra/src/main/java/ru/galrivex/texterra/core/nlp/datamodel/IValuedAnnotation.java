/*
 * Extends an annotation with a typed value returned by getValue.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

public interface IValuedAnnotation<V> extends IAnnotation {

	public V getValue();

}
