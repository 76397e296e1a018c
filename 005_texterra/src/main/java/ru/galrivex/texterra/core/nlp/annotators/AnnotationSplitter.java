package ru.galrivex.texterra.core.nlp.annotators;

import gnu.trove.set.hash.TIntHashSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * The purpose of this class is to split annotations by specific points.
 * Splitting uses other annotations to place split points.
 *
 * @param <SA> type of source annotations - annotations used to place points
 * @param <TA> type of target annotations - annotations to split
 */
public final class AnnotationSplitter<SA extends IAnnotation, TA extends IAnnotation>
        implements ISerializableAnnotator<TA> {
    private static final long serialVersionUID = -445813276211916980L;

    private final Class<SA> sourceAnnotationType;
    private final Class<TA> targetAnnotationType;
    private final BiFunction<IAnnotation, TA, TA> annotationCreator;

    /**
     * Constructs annotation splitter with specified annotation types and creator function.
     *
     * @param sourceAnnotationType type of annotations used for points
     * @param targetAnnotationClass type of annotations to split
     * @param annotationConstructor function to construct new annotation
     */
    public AnnotationSplitter(Class<SA> sourceAnnotationType, Class<TA> targetAnnotationClass,
                              Function<IAnnotation, TA> annotationConstructor) {
        this(sourceAnnotationType, targetAnnotationClass,
                (BiFunction<IAnnotation, TA, TA> & Serializable) (bounds, old) -> annotationConstructor.apply(bounds));
    }


    /**
     * Constructs annotation splitter with specified annotation types and creator function.
     *
     * @param sourceAnnotationType type of annotations used for points
     * @param targetAnnotationType type of annotations to split
     * @param annotationCreator function to construct new annotation;
     *                          1st argument of the function contains new annotation's bounds;
     *                          2nd argument of the function contains old annotation to split
     */
    public AnnotationSplitter(Class<SA> sourceAnnotationType, Class<TA> targetAnnotationType,
                              BiFunction<IAnnotation, TA, TA> annotationCreator) {
        this.sourceAnnotationType = Validate.notNull(sourceAnnotationType);
        this.targetAnnotationType = Validate.notNull(targetAnnotationType);
        this.annotationCreator = Validate.notNull(annotationCreator);
    }

    @Override
    public Collection<TA> annotate(INLPDocument doc) {
        List<SA> sourceAnnotations = doc.getAnnotations(sourceAnnotationType);
        // Split points are computed once per document and shared by every target annotation.
        int[] splitPoints = getSplitPoints(sourceAnnotations);

        List<TA> targetAnnotations = doc.getAnnotations(targetAnnotationType);

        return targetAnnotations.stream()
                .flatMap(target -> split(doc, target, splitPoints))
                .collect(Collectors.toList());
    }

    private int[] getSplitPoints(List<SA> sourceAnnotations) {
        // A set removes duplicate boundaries, so adjacent sources that share an offset yield one
        // point.
        TIntHashSet set = new TIntHashSet(sourceAnnotations.size() * 2);
        for (SA sourceAnnotation : sourceAnnotations) {
            set.add(sourceAnnotation.getStart());
            set.add(sourceAnnotation.getEnd());
        }
        int[] result = set.toArray();
        Arrays.sort(result);
        return result;
    }

    private Stream<TA> split(INLPDocument doc, TA target, int[] splitPoints) {
        List<TA> result = new ArrayList<>();

        // Points at or before the target start are skipped; an exact match at the start is
        // excluded because of the +1 below.
        int startSplitIndex = getSplitPointIndex(splitPoints, target.getStart());

        int previousSplit = target.getStart();
        // The loop stops once the last piece reaches the target end; points beyond the end are
        // clipped by createAnnotation.
        for (int i = startSplitIndex; i < splitPoints.length && previousSplit < target.getEnd(); i++) {
            int splitPoint = splitPoints[i];
            createAnnotation(doc, target, previousSplit, splitPoint).ifPresent(result::add);
            previousSplit = splitPoint;
        }
        // The tail piece after the last split point; with no points inside the target it returns
        // the target itself.
        createAnnotation(doc, target, previousSplit, target.getEnd()).ifPresent(result::add);

        return result.stream();
    }

    private Optional<TA> createAnnotation(INLPDocument doc, TA targetAnnotation, int start, int end) {
        int annotationStart = Math.max(start, targetAnnotation.getStart());
        int annotationEnd = Math.min(end, targetAnnotation.getEnd());
        // Empty or inverted ranges are dropped, so duplicate or out-of-range points never produce
        // zero-length pieces.
        if (annotationStart >= annotationEnd) {
            return Optional.empty();
        }
        // An unsplit target is returned as the same instance rather than recreated through
        // annotationCreator.
        if (annotationStart == targetAnnotation.getStart() && annotationEnd == targetAnnotation.getEnd()) {
            return Optional.of(targetAnnotation);
        }
        return Optional.of(annotationCreator.apply(new Annotation(doc, annotationStart, annotationEnd), targetAnnotation));
    }

    private int getSplitPointIndex(int[] sortedSplitPoints, int key) {
        int result = Arrays.binarySearch(sortedSplitPoints, key);
        // Gives the index of the first point strictly greater than key; for points {2,5,9}, key 5
        // gives 2 and key 4 gives 1.
        return result >= 0 ? (result + 1) : (-result - 1);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equality depends on lambda identity, so two splitters built from separately written
        // lambdas are never equal.
        result = prime * result + annotationCreator.hashCode();
        result = prime * result + sourceAnnotationType.hashCode();
        result = prime * result + targetAnnotationType.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj instanceof AnnotationSplitter) {
            AnnotationSplitter<?, ?> other = (AnnotationSplitter<?, ?>) obj;
            return annotationCreator.equals(other.annotationCreator)
                    && sourceAnnotationType.equals(other.sourceAnnotationType)
                    && targetAnnotationType.equals(other.targetAnnotationType);
        }
        return false;
    }
}
