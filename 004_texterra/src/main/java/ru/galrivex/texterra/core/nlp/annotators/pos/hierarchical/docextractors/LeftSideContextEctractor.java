/*
 * Collects annotations of the target type that lie to the left of the focus annotation, using the
 * document's atLeft relation.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.docextractors;

import java.util.Collections;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.AnnotationRelations;

public class LeftSideContextEctractor<A extends IAnnotation> implements IContextExtractor<NLPDocumentWithAnnotation<A>, A> {

	private static final long serialVersionUID = 8422594111647852235L;

	private final Class<A> targetAnnotationType;

	public LeftSideContextEctractor(Class<A> targetAnnotationType) {
		this.targetAnnotationType = targetAnnotationType;
	}

	@Override
	public List<A> extract(NLPDocumentWithAnnotation<A> document) {
		A annotation = document.getAnnotation();
		List<A> result = document.getDocument().getInRelationAnnotations(annotation, AnnotationRelations.atLeft(), targetAnnotationType);
		// nearest annotation first
		Collections.reverse(result);
		return result;
	}

}
