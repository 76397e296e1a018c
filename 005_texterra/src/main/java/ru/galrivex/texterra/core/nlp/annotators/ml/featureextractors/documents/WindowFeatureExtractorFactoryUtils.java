/*
 * Builds composite extractors that apply a base extractor to the focus annotation and also to
 * windows of neighbouring annotations on its left and right, joining all results in one
 * UnionFeatureExtractor. Each window side is a ContextFeatureExtractor that selects neighbours
 * through the given context extractor and a left or right window extractor, then runs the base
 * extractor over them through a StackFeatureExtractor.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StackFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WithDocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.IWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.LeftWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.RightWindowExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class WindowFeatureExtractorFactoryUtils {
    /**
     * The base extractor is always included; a side's window extractor is added only when its size
     * is positive.
     */
    public static <A extends IAnnotation> IFeatureExtractor<NLPDocumentWithAnnotation<A>> createFullWindowFeatureExtractor(
            final IFeatureExtractor<NLPDocumentWithAnnotation<A>> featureExtractor,
            final IContextExtractor<NLPDocumentWithAnnotation<A>, A> contextExtractor,
            final int leftWindowSize,
            final int rightWindowSize
    ) {
        // Capacity 3 covers the base extractor plus at most one left and one right window
        // extractor.
        final List<IFeatureExtractor<NLPDocumentWithAnnotation<A>>> result = new ArrayList<>(3);
        result.add(featureExtractor);
        // A size of 0 or below skips that side, so sizes (0, 0) give a union holding only the base
        // extractor.
        if (leftWindowSize > 0) {
            result.add(createWindowFeatureExtractor(featureExtractor, contextExtractor, new LeftWindowExtractor<>(leftWindowSize)));
        }
        if (rightWindowSize > 0) {
            result.add(createWindowFeatureExtractor(featureExtractor, contextExtractor, new RightWindowExtractor<>(rightWindowSize)));
        }

        return new UnionFeatureExtractor<>(result);
    }

    /**
     * Symmetric variant that uses the same size on both sides; windowSize 2 behaves like left 2
     * and right 2.
     */
    public static <A extends IAnnotation> IFeatureExtractor<NLPDocumentWithAnnotation<A>> createFullWindowFeatureExtractor(
            final IFeatureExtractor<NLPDocumentWithAnnotation<A>> featureExtractor,
            final IContextExtractor<NLPDocumentWithAnnotation<A>, A> contextExtractor,
            final int windowSize
    ) {
        return createFullWindowFeatureExtractor(featureExtractor, contextExtractor, windowSize, windowSize);
    }

    /**
     * WindowContextExtractor narrows the context extractor's output with the window extractor,
     * WithDocumentContextExtractor turns it into the document-with-annotation samples the base
     * extractor accepts, and StackFeatureExtractor applies that base extractor to those samples.
     */
    private static <A extends IAnnotation> IFeatureExtractor<NLPDocumentWithAnnotation<A>> createWindowFeatureExtractor(
            final IFeatureExtractor<NLPDocumentWithAnnotation<A>> featureExtractor,
            final IContextExtractor<NLPDocumentWithAnnotation<A>, A> contextExtractor,
            final IWindowExtractor<A> windowExtractor
    ) {
        return new ContextFeatureExtractor<>(
                new WithDocumentContextExtractor<>(
                        new WindowContextExtractor<>(contextExtractor, windowExtractor)
                ),
                new StackFeatureExtractor<>(
                        featureExtractor
                )
        );
    }
}
