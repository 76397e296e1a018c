package ru.galrivex.texterra.tools.nlp.sentiment.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.nlp.annotators.domain.ConstantDomainDetector;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link ConstantDomainDetectorProvider} is pipeline node provider which puts every document in
 * the {@link Domain#GENERAL general} domain. A domain given as a document option (the
 * {@code domain} query parameter, {@code domainpolarity(NAME)}) is a known annotation and never
 * reaches this provider.
 * @see ConstantDomainDetector
 */
public final class ConstantDomainDetectorProvider implements
        IPipelineNodeProvider<DomainAnnotation, ConstantDomainDetector>, Serializable {

    private static final long serialVersionUID = 2418603771297412215L;

    /**
     * Holds no state; each get returns a new node that always gives the GENERAL domain.
     */
    public ConstantDomainDetectorProvider() {
    }

    @Override
    public PipelineNode<DomainAnnotation, ConstantDomainDetector> get(NLPDocumentOptions options) {
        // The domain ignores the text, so the node has no dependencies.
        return new PipelineNode<DomainAnnotation, ConstantDomainDetector>(new ConstantDomainDetector(Domain.GENERAL));
    }

    /**
     * Returns required options of domain detector pipeline node: none.
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.emptySet();
    }

    @Override
    public int hashCode() {
        // The same value as 31 * 1 + class hash, shared by all instances, as equals requires.
        return 31 + getClass().hashCode();
    }

    /**
     * All instances of exactly this class are equal, as they hold no per-instance settings.
     */
    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so this reads: the same object, or non-null with exactly this
        // class.
        return this == obj || obj != null && obj.getClass() == getClass();
    }
}
