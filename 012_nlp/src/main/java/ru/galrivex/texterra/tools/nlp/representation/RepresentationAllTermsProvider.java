/*
 * Supplies a pipeline node that annotates a document with features of one type for all terms found
 * by the knowledge-base representation. The representation taken from the KBMAnnotation option
 * serves only to list the node's dependencies. When the node runs, it fetches the KBM annotation
 * from the document itself, asks that representation for all terms with the feature type and
 * returns the feature annotations on the resulting document.
 */
package ru.galrivex.texterra.tools.nlp.representation;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.ekb.interfaces.IRepresentation;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.kbm.KBMAnnotation;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

public final class RepresentationAllTermsProvider<F extends IAnnotation> implements IPipelineNodeProvider<F, IAnnotator<F>>, Serializable {

	private static final long serialVersionUID = -560759073364373482L;

	/**
	 * Annotation class of the features that are both requested from the representation and
	 * returned by the node.
	 */
	private final Class<F> featureType;
	
	public RepresentationAllTermsProvider(Class<F> featureType) {
		this.featureType = Validate.notNull(featureType);
	}
	
	@Override
	public PipelineNode<F, IAnnotator<F>> get(NLPDocumentOptions options) {
		// Reads the KBMAnnotation option, which getRequiredOptions declares as required for this
		// provider.
		IRepresentation representation = options.getOption(KBMAnnotation.class).getRepresentation();
		return new PipelineNode<>(new PipelineNodeDependencies()
			.withSoftImplicitDependencies(KBMAnnotation.class)
			.withSoftImplicitDependencies(representation.getRequiredInputs()), 
			(doc) -> NLPDocumentHelper.getAnnotation(doc, KBMAnnotation.class)
				.getTexterraKBM().getRepresentation()
				.getAllTerms(doc, featureType).getAnnotations(featureType));
	}	

	@Override
	public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
		return ImmutableSet.of(KBMAnnotation.class);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ featureType.hashCode();
		return result;
	}

	/**
	 * Only the feature type decides equality, in line with hashCode, which hashes that type alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || !(obj instanceof RepresentationAllTermsProvider<?>))
			return false;
		RepresentationAllTermsProvider<?> other = (RepresentationAllTermsProvider<?>) obj;
		return featureType.equals(other.featureType);
	}

}
