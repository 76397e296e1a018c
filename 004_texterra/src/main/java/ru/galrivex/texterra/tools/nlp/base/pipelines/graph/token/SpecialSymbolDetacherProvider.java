package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.token.postprocess.SpecialSymbolDetacher;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/** Provides annotation nodes for detaching special symbols from tokens
 * @see SpecialSymbolDetacher */
public final class SpecialSymbolDetacherProvider
        implements IPipelineNodeProvider<IToken, SpecialSymbolDetacher>, Serializable {

    /** Unique ID for serialization */
    private static final long serialVersionUID = -3401498745241918202L;

    /** Regular expression that matches any type of quotation mark
     * except apostrophe since apostrophe is an indicative of
     * word-form for example in English */
    private static final String QUOTATION_PATTERN = "[«»„“”‘’]";

    /** Provider for nodes annotating tokens having sequential sub-spans of text
     * that are detached with this provider */
    private final IPipelineNodeProvider<IToken, ?> tokenizerProvider;

    /** Creates an instance of provider
     * @param tokenizerProvider provider for nodes annotating tokens having
     *                          sequential sub-spans of text
     *                          that are detached with this provider */
    public SpecialSymbolDetacherProvider(IPipelineNodeProvider<IToken, ?> tokenizerProvider) {
        // A null provider fails here at construction rather than later in hashCode, equals or get.
        this.tokenizerProvider = Objects.requireNonNull(tokenizerProvider);
    }

    @Override
    public final PipelineNode<IToken, SpecialSymbolDetacher> get(NLPDocumentOptions options) {
        // Each call builds a new detacher; the tokenizer is only a soft explicit dependency, so
        // this node orders after it when it is present.
        return new PipelineNode<>(
                new PipelineNodeDependencies()
                        .withSoftExplicitDependencies(tokenizerProvider),
                new SpecialSymbolDetacher(QUOTATION_PATTERN));
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.emptySet();
    }

    /**
     * Derived only from the tokenizer provider, matching equals, so two instances wrapping equal
     * tokenizers collapse to one node.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + tokenizerProvider.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison keeps equality symmetric; the class is final anyway.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        SpecialSymbolDetacherProvider other = (SpecialSymbolDetacherProvider) obj;
        return tokenizerProvider.equals(other.tokenizerProvider);
    }
}
