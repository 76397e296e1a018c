/*
 * Builds a pipeline node that gathers, under one annotation type, what several other node
 * providers produce. The node lists each provider as a soft explicit dependency and pairs it with
 * an annotator that adds nothing of its own: it reads back the annotations of the given type
 * already stored on the document. Equality and hashing depend on the type and the provider
 * collection together, and forNodes turns ready-made nodes into providers for the same use.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public final class UnionPipelineNodeProvider<A extends IAnnotation>
			implements IPipelineNodeProvider<A, IAnnotator<A>>, Serializable {
		
	private static final long serialVersionUID = 2328083976876899428L;

	/**
	 * Annotator that computes nothing; its result is whatever the document holds for the type at
	 * the moment it runs.
	 */
	private static final class Annotator<A extends IAnnotation> 
			implements ISerializableAnnotator<A> {

		private static final long serialVersionUID = 2115406687793054843L;
		private final Class<A> type;
		
		public Annotator(Class<A> type) {
			this.type = type;
		}
		
		@Override
		public Collection<A> annotate(INLPDocument doc) {
			return doc.getAnnotations(type);
		}
		
	}
	
	private final Class<A> type;
	/**
	 * Stored as given, without a copy, so the caller's collection stays shared with this provider.
	 */
	private final Collection<? extends IPipelineNodeProvider<? extends A, ?>> providers;
	
	public UnionPipelineNodeProvider(Class<A> type, 
			Collection<? extends IPipelineNodeProvider<? extends A, ?>> providers) {
		this.type = Validate.notNull(type);
		this.providers = Validate.notNull(providers);
	}
	
	@SafeVarargs
	public UnionPipelineNodeProvider(Class<A> type, 
			IPipelineNodeProvider<? extends A, ?> ... providers) {
		// Arrays.asList gives a view over the varargs array rather than a copy.
		this(type, Arrays.asList(providers));
	}
	
	
	/**
	 * The options are not consulted, which matches the empty set returned by getRequiredOptions.
	 */
	@Override
	public PipelineNode<A, IAnnotator<A>> get(NLPDocumentOptions options) {
		return new PipelineNode<>(new PipelineNodeDependencies()
				.withSoftExplicitDependencies(providers), new Annotator<>(type));
	}

	@Override
	public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
		return Collections.emptySet();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + providers.hashCode();
		result = prime * result + type.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		UnionPipelineNodeProvider<?> other = (UnionPipelineNodeProvider<?>) obj;
		// Collection equality decides here; for the lists built by the varargs constructor or
		// forNodes, the same providers in a different order do not compare equal.
		return type.equals(other.type) && providers.equals(other.providers);
	}
	
	/**
	 * Wraps each node in a ConstantPipelineNodeProvider in argument order; with no nodes the union
	 * has no providers.
	 */
	@SafeVarargs
	public static <A extends IAnnotation> UnionPipelineNodeProvider<A> forNodes(Class<A> type, PipelineNode<A, ?> ... nodes) {
		List<ConstantPipelineNodeProvider<A, ?>> result = new ArrayList<>();
		for (PipelineNode<A, ?> node : nodes) {
			result.add(new ConstantPipelineNodeProvider<>(node));
		}
		return new UnionPipelineNodeProvider<>(type, result); 
	}
	
}
