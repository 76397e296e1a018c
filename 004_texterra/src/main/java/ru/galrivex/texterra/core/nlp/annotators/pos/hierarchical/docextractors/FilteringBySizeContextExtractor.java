/*
 * Cuts a wrapped context extractor's list down to at most size leading annotations.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.docextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public class FilteringBySizeContextExtractor<A extends IAnnotation> implements IContextExtractor<NLPDocumentWithAnnotation<A>, A> {

	private static final long serialVersionUID = -7307779851477436673L;

	private final IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped;

	private final int size;

	public FilteringBySizeContextExtractor(IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped, int size) {
		this.wrapped = wrapped;
		this.size = size;
	}

	@Override
	public List<A> extract(NLPDocumentWithAnnotation<A> source) {
		List<A> annotations = wrapped.extract(source);
		// Math.min keeps short lists whole: size 2 turns [a, b, c] into [a, b] and leaves [a] as
		// is. A negative size makes subList throw, and the result is a view of the wrapped list.
		return annotations.subList(0, Math.min(size, annotations.size()));
	}

}
