/*
 * Computes boolean features from where an annotation sits inside its enclosing container
 * annotation. It finds the container of the configured type, lists the target-type annotations the
 * container contains, finds the given annotation's index among them, and evaluates every
 * configured predicate on that index and the list size. Each map entry yields one feature, so an
 * empty predicate map gives an empty result.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;

public final class PositionInContainerFeatureExtractor<A extends IAnnotation> implements IFeatureExtractor<NLPDocumentWithAnnotation<A>> {

    private static final long serialVersionUID = 6619779994182101740L;

    private static final IAnnotationRelation CONTAINS_RELATION = new ContainsAnnotationRelation();

    private final Map<Feature, BiPredicate<Integer, Integer>> positionSizePredicates;
    private final Class<? extends IAnnotation> containerType;
    private final Class<A> targetType;

    public PositionInContainerFeatureExtractor(final Map<Feature, BiPredicate<Integer, Integer>> positionSizePredicates,
                                               final Class<? extends IAnnotation> containerType,
                                               final Class<A> targetType) {
        // Copied, so later changes to the caller's map do not change which features this extractor
        // emits.
        this.positionSizePredicates = new HashMap<>(positionSizePredicates);
        this.containerType = containerType;
        this.targetType = targetType;
    }

    @Override
    public Map<Feature, IValue> extract(NLPDocumentWithAnnotation<A> docWithAnnotation) {
        final IAnnotation container =
                NLPDocumentHelper.getContainerAnnotation(docWithAnnotation.getDocument(), docWithAnnotation.getAnnotation(), containerType);
        final List<A> targetAnnotations = docWithAnnotation.getDocument().getInRelationAnnotations(container, CONTAINS_RELATION, targetType);
        // Binary search needs the contained annotations to be ordered by annotationsComparator;
        // the lookup is by that ordering, not by identity.
        final int position = Collections.binarySearch(targetAnnotations, docWithAnnotation.getAnnotation(), NLPDocument.annotationsComparator);
        // A negative index means the annotation is not among its container's target annotations,
        // which the extractor treats as an error rather than emitting features.
        if (position < 0) {
            throw new IllegalStateException();
        }
        final int size = targetAnnotations.size();

        // Positions are zero-based: the third of five targets gives position 2 and size 5, so a
        // predicate testing p == s - 1 yields false and one testing p == 2 yields true.
        return positionSizePredicates.entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        e -> BooleanValue.of(e.getValue().test(position, size))
                ));
    }

}
