/*
 * Always returns the shared immutable empty list, so callers get no annotations and cannot add to
 * the result.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * An annotator doing nothing.
 * 
 * 
 * @param <A> The annotation type.
 */
public class VoidAnnotator<A extends IAnnotation> implements ISerializableAnnotator<A> {

	private static final long serialVersionUID = -1400423850892434266L;

	@Override
	public Collection<A> annotate(INLPDocument doc) {
		return Collections.emptyList();
	}

}
