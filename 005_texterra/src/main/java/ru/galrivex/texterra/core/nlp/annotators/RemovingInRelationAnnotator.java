/*
 * Filters the document's existing annotations of the target type, keeping only those for which the
 * document reports no incoming annotation of the source type through the given relation. Nothing
 * new is created: the kept annotations are returned as they are. Equality and hashing use the same
 * three fields, so two instances built from equal arguments compare equal and hash alike.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.io.Serializable;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;

/**
 * An annotator that selects those annotations of type <code>TA</code>
 * that have no incoming annotations of type <code>SA</code>
 * via the specified relation.
 * 
 *
 * @param <SA> The type of incoming annotations.
 * @param <TA> The type of selected annotations.
 */
public final class RemovingInRelationAnnotator<SA extends IAnnotation, TA extends IAnnotation> implements IAnnotator<TA>, 
	Serializable {
	
	private static final long serialVersionUID = -2641187327483856568L;
	
	private final Class<SA> sourceType;
	private final Class<TA> targetType;
	private final IAnnotationRelation relation;
	
	public RemovingInRelationAnnotator(Class<SA> sourceType, Class<TA> targetType, IAnnotationRelation relation) {
		// Validate.notNull throws NullPointerException for a null argument, so all three fields
		// are non-null and hashCode and equals need no null checks.
		this.sourceType = Validate.notNull(sourceType);
		this.targetType = Validate.notNull(targetType);
		this.relation = Validate.notNull(relation);
	}

	@Override
	public Collection<TA> annotate(INLPDocument doc) {
		// The result keeps the order in which the document returns target annotations, and a
		// target with one or more incoming sources is dropped.
		return doc
				.getAnnotations(targetType)
				.stream()
				.filter(ta -> doc.getInRelationAnnotations(ta, relation, sourceType).isEmpty())
				.collect(Collectors.toList());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + relation.hashCode();
		result = prime * result + sourceType.hashCode();
		result = prime * result + targetType.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || !(obj instanceof RemovingInRelationAnnotator))
			return false;
		
		RemovingInRelationAnnotator<?, ?> other = (RemovingInRelationAnnotator<?, ?>) obj;
		
		return relation.equals(other.relation) &&
			sourceType.equals(other.sourceType) &&
			targetType.equals(other.targetType);
	}
	
}
