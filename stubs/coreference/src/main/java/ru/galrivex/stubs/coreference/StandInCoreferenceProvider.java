/*
 * Plain stand-in for the coreference resolver, which is outside this code: the pipeline node
 * provider of ICoreference annotations.
 */
package ru.galrivex.stubs.coreference;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * Provides {@link PronounCoreferenceResolver}, ordered after the tokens, POS tags, lemmas and
 * named entities it reads. It loads no model, so no option changes the node.
 */
public final class StandInCoreferenceProvider
        implements IPipelineNodeProvider<ICoreference, PronounCoreferenceResolver>, Serializable {
    private static final long serialVersionUID = 2840615739011942385L;

    @Override
    public PipelineNode<ICoreference, PronounCoreferenceResolver> get(NLPDocumentOptions options) {
        return new PipelineNode<>(new PipelineNodeDependencies().withSoftImplicitDependencies(
                IToken.class, POSToken.class, Lemma.class, NamedEntityToken.class),
                new PronounCoreferenceResolver());
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.emptySet();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Exact class comparison: all instances are equal, as they hold no settings.
        return this == obj || obj != null && obj.getClass() == getClass();
    }
}
