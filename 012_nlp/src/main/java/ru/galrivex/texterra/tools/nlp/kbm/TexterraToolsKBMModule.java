package ru.galrivex.texterra.tools.nlp.kbm;

import java.util.Collections;

import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;
import ru.galrivex.texterra.core.nlp.annotators.ConceptOccurrencesBuilder;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.context.KeyconceptsContextAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.dmb.MostCommonSenseDisambiguator;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.KeyconceptsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.ConstantPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;
import ru.galrivex.texterra.tools.nlp.representation.RepresentationAllTermsProvider;
import ru.galrivex.texterra.tools.nlp.representation.RepresentationFeatureProvider;

/**
 * Configuration module for the tools built on the knowledge base: terms, their frames,
 * disambiguation, concept occurrences and keyconcepts.
 */
public final class TexterraToolsKBMModule implements GraphPipelineRegistry.IConfigurationModule {

    private final TexterraKBM kbm;

    /**
     * @param kbm the knowledge base that every document gets as its {@link KBMAnnotation} option.
     */
    public TexterraToolsKBMModule(TexterraKBM kbm) {
        this.kbm = kbm;
    }

    /**
     * Every key below has empty options, so it matches any document options; a key registered
     * elsewhere with more options wins over it.
     */
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration) {
        // The option the representation providers require: like the Language and IsTweet options
        // it is computed by its own node when a pipeline needs it, here one annotation over the
        // document that carries the knowledge base of this module.
        configuration.register(KBMAnnotation.class,
                new NLPDocumentOptions(),
                new ConstantPipelineNodeProvider<>(new PipelineNode<KBMAnnotation, IAnnotator<KBMAnnotation>>(
                        doc -> Collections.singletonList(new KBMAnnotation(doc, kbm)))));
        // Every match of the representation is a term; its frames are computed for these terms as
        // candidates (the longest at each place), each with its meanings and their commonness.
        configuration.register(Term.class,
                new NLPDocumentOptions(),
                new RepresentationAllTermsProvider<>(Term.class));
        // Frames are features computed over the Term annotations, so asking for frames also runs
        // the term node.
        configuration.register(Frame.class,
                new NLPDocumentOptions(),
                new RepresentationFeatureProvider<>(Term.class, Frame.class));
        // Annotators see only their declared dependencies (see GraphPipelineTest), so without
        // Frame here the disambiguator would get no frames to choose a sense from.
        configuration.register(DisambiguatedPhrase.class,
                new NLPDocumentOptions(),
                new ConstantPipelineNodeProvider<>(new PipelineNode<>(
                        new PipelineNodeDependencies().withSoftImplicitDependencies(Frame.class),
                        new MostCommonSenseDisambiguator())));
        // Occurrences are built from the disambiguated phrases, so a ConceptOccurrences target
        // pulls in terms, frames and disambiguation first.
        configuration.register(ConceptOccurrences.class,
                new NLPDocumentOptions(),
                new ConstantPipelineNodeProvider<>(new PipelineNode<>(
                        new PipelineNodeDependencies().withSoftImplicitDependencies(DisambiguatedPhrase.class),
                        new ConceptOccurrencesBuilder())));
        // Keyconcepts need only the occurrences; through them, asking for this target runs the
        // whole chain from terms up.
        configuration.register(KeyconceptsSemanticContext.class,
                new NLPDocumentOptions(),
                new ConstantPipelineNodeProvider<>(new PipelineNode<>(
                        new PipelineNodeDependencies().withSoftImplicitDependencies(ConceptOccurrences.class),
                        new KeyconceptsContextAnnotator())));
    }
}
