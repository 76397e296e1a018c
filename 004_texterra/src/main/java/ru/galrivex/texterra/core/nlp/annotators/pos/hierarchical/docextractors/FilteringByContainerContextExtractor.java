/*
 * Narrows a wrapped context extractor's result to the annotations inside the containerType
 * annotation that holds the focus annotation, keeping the wrapped order.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.docextractors;

import java.util.List;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public class FilteringByContainerContextExtractor<A extends IAnnotation, CA extends IAnnotation> implements IContextExtractor<NLPDocumentWithAnnotation<A>, A> {

	private static final long serialVersionUID = -7307779851477436673L;

	private final IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped;

	private final Class<CA> containerType;

	public FilteringByContainerContextExtractor(IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped, Class<CA> containerType) {
		this.wrapped = wrapped;
		this.containerType = containerType;
	}

	@Override
	public List<A> extract(NLPDocumentWithAnnotation<A> source) {
		// The container is looked up once per call and reused for every candidate. For example,
		// when containerType is Sentence, tokens from neighbouring sentences are dropped from the
		// context.
		CA container = NLPDocumentHelper.getContainerAnnotation(source.getDocument(), source.getAnnotation(), containerType);
		return wrapped.extract(source).stream()
				.filter(ann -> NLPDocumentHelper.CONTAINS_RELATION.areInRelation(container, ann))
				.collect(Collectors.toList());
	}

}
