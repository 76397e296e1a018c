/*
 * Cuts a window around the current annotation out of the list from a wrapped extractor. The
 * current annotation is located in that list by binary search under the document annotation
 * comparator. Its index is handed to a window extractor, which picks neighbours such as the
 * annotations on its left or right.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.IWindowExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class WindowContextExtractor<A extends IAnnotation>
        implements IContextExtractor<NLPDocumentWithAnnotation<A>, A> {
    private static final long serialVersionUID = 5738463475384787588L;

    /**
     * The comparator for the binary search must order annotations the same way the wrapped list is
     * sorted, or the search can miss them.
     */
    private static final Comparator<IAnnotation> comparator = new INLPDocument.AnnotationsComparator();

    private final IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped;
    private final IWindowExtractor<A> windowExtractor;

    public WindowContextExtractor(IContextExtractor<NLPDocumentWithAnnotation<A>, A> wrapped,
                                  IWindowExtractor<A> windowExtractor) {
        this.wrapped = wrapped;
        this.windowExtractor = windowExtractor;
    }

    @Override
    public List<A> extract(NLPDocumentWithAnnotation<A> document) {
        A annotation = document.getAnnotation();
        List<A> annotations = wrapped.extract(document);
        int index = getIndex(annotations, annotation);
        return windowExtractor.extract(annotations, index);
    }

    // The wrapped extractor is expected to return annotations sorted in document order.
    private int getIndex(List<A> annotations, A baseAnnotation) {
        int result = Collections.binarySearch(annotations, baseAnnotation, comparator);
        if (result < 0) {
            // A negative search result means the annotation is absent from the context, so the
            // call throws rather than using the insertion point as a window centre.
            throw new IllegalArgumentException(String.format("%s is not found.", baseAnnotation));
        }
        return result;
    }
}
