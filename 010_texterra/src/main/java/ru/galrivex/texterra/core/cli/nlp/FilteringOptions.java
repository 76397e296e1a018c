/*
 * Holds filtering settings together with the annotation classes they apply to, as one value handed
 * to PipelineProcessor. PipelineProcessor passes both unchanged to
 * NLPDocumentFilteringUtils.filterAnnotations. The constructor stores both references as given,
 * without copying or null checks.
 */
package ru.galrivex.texterra.core.cli.nlp;

import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.utils.NLPDocumentFilteringUtils;

/**
 * Represents options used on final filtration of annotations obtained from NLP pipeline.
 */
public final class FilteringOptions {

    private final NLPDocumentFilteringUtils.FilteringOptions filtering;
    private final Collection<Class<? extends IAnnotation>> classes;

    public FilteringOptions(NLPDocumentFilteringUtils.FilteringOptions filtering,
        Collection<Class<? extends IAnnotation>> classes) {
        this.filtering = filtering;
        this.classes = classes;
    }

    public NLPDocumentFilteringUtils.FilteringOptions getFiltering() {
        return filtering;
    }

    public Collection<Class<? extends IAnnotation>> getClasses() {
        return classes;
    }
}
