/*
 * Collects annotations of the target type that lie to the right of the focus annotation, using the
 * document's atRight relation.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.docextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.AnnotationRelations;

public class RightSideContextEctractor<A extends IAnnotation> implements IContextExtractor<NLPDocumentWithAnnotation<A>, A> {

	private static final long serialVersionUID = 7006916804793683343L;

	private final Class<A> targetAnnotationType;

	public RightSideContextEctractor(Class<A> targetAnnotationType) {
		this.targetAnnotationType = targetAnnotationType;
	}

	@Override
	public List<A> extract(NLPDocumentWithAnnotation<A> document) {
		A annotation = document.getAnnotation();
		// Unlike the left-side extractor, the list comes back without reordering, in the order
		// getInRelationAnnotations gives, and no copy is made here.
		return document.getDocument().getInRelationAnnotations(annotation, AnnotationRelations.atRight(), targetAnnotationType);
	}

}
