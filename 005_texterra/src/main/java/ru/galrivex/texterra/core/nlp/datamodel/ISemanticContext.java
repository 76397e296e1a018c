/*
 * Marks a valued annotation whose value is a semantic context value.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

public interface ISemanticContext<T extends ISemanticContextValue> extends IValuedAnnotation<T> {

}
