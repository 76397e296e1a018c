/*
 * Supplies a pipeline node that attaches features of one type to terms marked by another
 * annotation type. A nested node, declared as a hard dependency, uses a CoincidingAnnotator to
 * derive TermCandidate annotations from the term annotations. The node also depends softly on the
 * KBMAnnotation and on the inputs the knowledge-base representation needs. Its own annotator then
 * reads the representation from the document's KBMAnnotation, asks it for terms with the feature
 * type and returns the feature annotations of the resulting document.
 */
package ru.galrivex.texterra.tools.nlp.representation;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.ekb.interfaces.IRepresentation;
import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.annotators.CoincidingAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.kbm.KBMAnnotation;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

public class RepresentationFeatureProvider<F extends IAnnotation> implements IPipelineNodeProvider<F, IAnnotator<F>>, Serializable {

	private static final long serialVersionUID = -2242474101051259920L;

	/**
	 * Holds only the feature type, so it can be serialized and compared without holding the
	 * representation, which is looked up on each document.
	 */
	public static final class RepresentationFeatureAnnotator<F extends IAnnotation> implements IAnnotator<F>, Serializable {
		
		private static final long serialVersionUID = 8383236972394941470L;
		
		private final Class<F> featureType;
		
		public RepresentationFeatureAnnotator(final Class<F> featureType) {
			this.featureType = Validate.notNull(featureType);
		}
		
		@Override
		public Collection<F> annotate(final INLPDocument doc) {
			// Reads the KBMAnnotation stored on the document, not the options, so the
			// representation used is the one attached to that document.
			final IRepresentation representation = NLPDocumentHelper.getAnnotation(doc, KBMAnnotation.class).getValue().getRepresentation();
			return representation.getTerms(doc, featureType).getAnnotations(featureType);
		}


		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((featureType == null) ? 0 : featureType.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || !(obj instanceof RepresentationFeatureAnnotator<?>))
				return false;
			RepresentationFeatureAnnotator<?> other = (RepresentationFeatureAnnotator<?>) obj;
			// Both equality and hashCode depend on the feature type alone.
			return featureType.equals(other.featureType);
		}
	}
	
	/**
	 * Annotation type whose annotations become the TermCandidate inputs; the nested node depends
	 * on it.
	 */
	private final Class<? extends IAnnotation> termAnnotationType;
	private final Class<F> featureType;
	
	public RepresentationFeatureProvider(final Class<? extends IAnnotation> termAnnotationType, final Class<F> featureType) {
		this.termAnnotationType = Validate.notNull(termAnnotationType);
		this.featureType = Validate.notNull(featureType);
	}

	@Override
	public PipelineNode<F, IAnnotator<F>> get(NLPDocumentOptions options) {
		// This representation is used only to list its required inputs as dependencies while the
		// node is built.
		final IRepresentation representation = options.getOption(KBMAnnotation.class).getRepresentation();
		// The nested node is built anew on each call; it depends softly on termAnnotationType and
		// pairs that type with TermCandidate::new in a CoincidingAnnotator.
		return new PipelineNode<>(new PipelineNodeDependencies()
			.withSoftImplicitDependencies(KBMAnnotation.class)
			.withSoftImplicitDependencies(representation.getRequiredInputs())
			.withHardDependencies(new PipelineNode<IAnnotation, IAnnotator<IAnnotation>>(
				new PipelineNodeDependencies().withSoftImplicitDependencies(termAnnotationType), 
				new CoincidingAnnotator<>(termAnnotationType, TermCandidate::new))), 
			new RepresentationFeatureAnnotator<>(featureType));
	}

	@Override
	public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
		return ImmutableSet.of(KBMAnnotation.class);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + featureType.hashCode();
		// For a featureType hash f and a termAnnotationType hash t the result is 31 * (31 + f) +
		// t, consistent with equals, which compares both types.
		result = prime * result + termAnnotationType.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || !(obj instanceof RepresentationFeatureProvider<?>))
			return false;
		RepresentationFeatureProvider<?> other = (RepresentationFeatureProvider<?>) obj;
		return featureType.equals(other.featureType) &&
				termAnnotationType.equals(other.termAnnotationType);
	}
}
