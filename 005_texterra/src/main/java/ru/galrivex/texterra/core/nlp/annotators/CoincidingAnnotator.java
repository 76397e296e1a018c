package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * This annotator creates annotations that coincide with source annotation;
 * that is each created annotation annotates the same part of the document as a source annotation does.
 *
 * @param <TA> type of target annotations - annotations to create
 */
public final class CoincidingAnnotator<TA extends IAnnotation>
        implements IAnnotator<TA> {

    private final Class<? extends IAnnotation> sourceType;
    /**
     * No serialVersionUID is declared because the class implements only IAnnotator, not the
     * serializable interface.
     */
    private final Function<IAnnotation, TA> constructor;

    /**
     * Constructs a coinciding annotator that creates new annotations for each annotation of the specified type.
     *
     * @param sourceType type of annotations to create annotations for
     * @param constructor function to construct new annotation of type {@code TA} from another annotation
     */
    public CoincidingAnnotator(Class<? extends IAnnotation> sourceType,
                               Function<IAnnotation, TA> constructor) {
        this.sourceType = Validate.notNull(sourceType);
        this.constructor = Validate.notNull(constructor);
    }

    @Override
    public Collection<TA> annotate(INLPDocument doc) {
        // Exactly one target is produced per source annotation, in document order, with no
        // filtering.
        return doc.getAnnotations(sourceType).stream()
                .map(constructor)
                .collect(Collectors.toList());
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Lambdas compare by identity, so equal instances normally need the same constructor
        // object.
        result = prime * result + constructor.hashCode();
        result = prime * result + sourceType.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && obj instanceof CoincidingAnnotator) {
            CoincidingAnnotator<?> other = (CoincidingAnnotator<?>) obj;
            return constructor.equals(other.constructor)
                    && sourceType.equals(other.sourceType);
        }
        return false;
    }
}
