package ru.galrivex.texterra.core.nlp.annotators;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * A serializable annotator.
 * All implementations must be thread-safe.
 */
public interface ISerializableAnnotator<T extends IAnnotation> extends IAnnotator<T>, Serializable {}
