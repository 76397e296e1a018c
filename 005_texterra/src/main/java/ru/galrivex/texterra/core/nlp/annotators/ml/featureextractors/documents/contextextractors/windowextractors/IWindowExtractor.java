/*
 * Chooses elements around a given index in an ordered list and is serializable.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors;

import java.io.Serializable;
import java.util.List;

public interface IWindowExtractor<T> extends Serializable {
    List<T> extract(List<T> objects, int index);
}
