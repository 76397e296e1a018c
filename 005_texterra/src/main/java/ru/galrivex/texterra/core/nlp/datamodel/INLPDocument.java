/*
 * Declares a document as text plus typed annotations. The interface covers deriving documents with
 * or without annotations, querying annotations by class, and finding annotations related to a
 * given one under a relation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;

public interface INLPDocument {

	public INLPDocument withoutAnnotations();

	public INLPDocument withAnnotations(Collection<? extends IAnnotation> newAnnotations);

	public <T extends IAnnotation> boolean hasAnnotations(Class<T> annotationClass);
	
	public <T extends IAnnotation> List<T> getAnnotations(Class<T> annotationClass);

	public <T extends IAnnotation> List<T> getInRelationAnnotations(IAnnotation baseAnnotation,
			IAnnotationRelation relation, Class<T> annotationClass);

	public String getText();
	
	public Set<Class<? extends IAnnotation>> getAnnotationsTypes();

	/**
	 * Orders by start offset, then by end offset. Annotations with identical spans compare as 0
	 * whatever their type. Example: (3,5) comes before (3,8), which comes before (4,4).
	 * Integer.compare avoids the overflow subtraction could cause.
	 */
	public final static class AnnotationsComparator implements Comparator<IAnnotation>, Serializable {

		private static final long serialVersionUID = 7241303307451238943L;

		@Override
		public int compare(IAnnotation one, IAnnotation another) {
			int startCompare = Integer.compare(one.getStart(), another.getStart());
			if (startCompare != 0) {
				return startCompare;
			}
			return Integer.compare(one.getEnd(), another.getEnd());
		}
	}
}
