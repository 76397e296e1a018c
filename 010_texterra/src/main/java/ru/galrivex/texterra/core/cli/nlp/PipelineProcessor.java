/*
 * Turns a string into an annotated NLP document in three fixed steps. It builds a document from
 * the text, traverses it with the NLP service under the stored pipeline specification, and then
 * filters the resulting annotations with the stored options. All three collaborators are fixed at
 * construction.
 */
package ru.galrivex.texterra.core.cli.nlp;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.utils.NLPDocumentFilteringUtils;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP.PipelineSpecification;

public final class PipelineProcessor {

    private final PipelineSpecification pipeline;
    private final FilteringOptions filteringOptions;
    private final ITexterraNLP nlp;

    public PipelineProcessor(PipelineSpecification pipeline,
        FilteringOptions options,
        ITexterraNLP nlp) {
        this.pipeline = pipeline;
        filteringOptions = options;
        this.nlp = nlp;
    }

    /**
     * Each call starts from a fresh document, and filtering must come last because it acts on the
     * annotations that traversal added.
     */
    public INLPDocument process(String text) {
        // Build an initial document.
        INLPDocument doc = new DefaultDocumentFactory().create(text);
        // Run pipeline traversal.
        doc = nlp.traverse(doc, pipeline);
        // Filter resulting annotations.
        doc = NLPDocumentFilteringUtils.filterAnnotations(
            doc, filteringOptions.getFiltering(), filteringOptions.getClasses());
        return doc;
    }
}
