/*
 * Common type for annotations whose value is a CoreferenceValue.
 */
package ru.galrivex.texterra.core.nlp.datamodel.anaphora;

import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

public interface ICoreference extends IValuedAnnotation<CoreferenceValue> {

}
