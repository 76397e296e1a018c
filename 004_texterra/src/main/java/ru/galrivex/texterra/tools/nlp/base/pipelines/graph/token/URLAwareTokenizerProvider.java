/*
 * Builds one token node that gives URLs special handling. It unions two branches built fresh on
 * each get call. The first branch takes tokens from the wrapped tokenizer, splits them by URL
 * annotations, and then removes the tokens that stand in the contained relation with a URL. The
 * second branch adds a Token spanning exactly each URL. The wrapped tokenizer provider is the only
 * state, and equality and hashing rely on it alone.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.AnnotationSplitter;
import ru.galrivex.texterra.core.nlp.annotators.CoincidingAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.RemovingInRelationAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.UnionPipelineNodeProvider;

/** Provides annotation nodes for tokens that respect URLs */
public final class URLAwareTokenizerProvider
        implements IPipelineNodeProvider<IToken, IAnnotator<IToken>>, Serializable {

    /** Unique ID for serialization */
    private static final long serialVersionUID = 8497053351813059558L;

    /** Provider for nodes that annotate tokens
     * having sequential chain spans of text */
    private final IPipelineNodeProvider<IToken, ?> tokenizerProvider;

    /** Creates an instance of URL aware tokenizer provider
     * @param tokenizerProvider provider for nodes that annotate tokens
     *                          having sequential chain spans of text */
    public URLAwareTokenizerProvider(IPipelineNodeProvider<IToken, ?> tokenizerProvider) {
        // The argument is stored without a null check, yet hashCode and equals call methods on it,
        // so callers must pass a non-null provider.
        this.tokenizerProvider = tokenizerProvider;
    }

    @Override
    public final PipelineNode<IToken, IAnnotator<IToken>> get(NLPDocumentOptions options) {
        // The union is assembled here and then immediately asked for its node with the same
        // options, so the caller receives a single resolved node rather than a provider.
        return UnionPipelineNodeProvider.<IToken>forNodes(IToken.class,
                new PipelineNode<>(
                        new PipelineNodeDependencies()
                                .withHardDependencies(
                                        new PipelineNode<>(
                                                new PipelineNodeDependencies()
                                                        .withSoftImplicitDependencies(URL.class)
                                                        .withSoftExplicitDependencies(tokenizerProvider),
                                                new AnnotationSplitter<>(URL.class, IToken.class, Token::new)))
                                .withSoftImplicitDependencies(URL.class),
                        new RemovingInRelationAnnotator<>(URL.class, IToken.class,
                                NLPDocumentHelper.CONTAINED_RELATION)),
                new PipelineNode<>(
                        new PipelineNodeDependencies()
                                .withSoftImplicitDependencies(URL.class),
                        new CoincidingAnnotator<>(URL.class, Token::new))
        ).get(options);
    }

    /**
     * No options are required, so this provider can run for any document options regardless of
     * language.
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.emptySet();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + tokenizerProvider.hashCode();
        // The class hash is mixed in after the wrapped provider's hash, so this provider does not
        // hash the same as its bare tokenizer provider.
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison is used, so only another URLAwareTokenizerProvider wrapping an
        // equal tokenizer provider is equal.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        URLAwareTokenizerProvider other = (URLAwareTokenizerProvider) obj;
        return tokenizerProvider.equals(other.tokenizerProvider);
    }
}
