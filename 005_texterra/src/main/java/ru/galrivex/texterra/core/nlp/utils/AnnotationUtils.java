package ru.galrivex.texterra.core.nlp.utils;

import org.apache.commons.lang.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * This class contains useful utilities for working with annotations.
 *
 */
public final class AnnotationUtils {

    /**
     * Checks whether one annotation contains another.
     *
     * @param container
     *            the container to check.
     * @param containment
     *            the containment to check.
     * @return {@code true} if containment is contained by container (i.e., start of contained is not
     *         less than start of container and end of contained is not greater than end of container),
     *         otherwise {@code false}.
     */
    public static boolean contains(IAnnotation container, IAnnotation containment) {
        // Both annotations must refer to the same text; otherwise Validate throws
        // IllegalArgumentException instead of returning false.
        Validate.isTrue(container.getAnnotatedText().equals(containment.getAnnotatedText()));
        // Bounds are inclusive on both sides, so an annotation contains itself. For example, 2..5
        // contains 2..5 and 3..5, but not 1..4.
        return containment.getStart() >= container.getStart() && containment.getEnd() <= container.getEnd();
    }

    /**
     * Returns length of the specified annotation.
     *
     * @param annotation
     *            the annotation to be processed.
     * @return length of the specified annotation.
     */
    public static int getLength(IAnnotation annotation) {
        // End is exclusive in this arithmetic, so an annotation spanning 4..9 has length 5. Equal
        // start and end give 0.
        return annotation.getEnd() - annotation.getStart();
    }

    /**
     * Checks whether two annotations coincide (i.e., their start and end are equal).
     *
     * @param one
     *            the first annotation to check.
     * @param another
     *            the second annotation to check.
     * @return {@code true} if the two annotations coincide.
     */
    public static boolean coincides(IAnnotation one, IAnnotation another) {
        // Comparing spans over different texts is rejected with IllegalArgumentException rather
        // than reported as false.
        Validate.isTrue(one.getAnnotatedText().equals(another.getAnnotatedText()));
        return one.getStart() == another.getStart() && one.getEnd() == another.getEnd();
    }
}
