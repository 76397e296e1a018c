/*
 * Defines a stateless relation that holds when AnnotationUtils.coincides is true for the pair,
 * used as the reported relation of CoinsidesAnnotationRelationCacheBuilder.
 */
package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.utils.AnnotationUtils;

/** An annotations relation that evaluates to true if annotations coincide. */
public final class CoinsidesAnnotationRelation implements IAnnotationRelation, Serializable {

    private static final long serialVersionUID = 7953135787968467393L;

    @Override
    public boolean areInRelation(IAnnotation first, IAnnotation second) {
        return AnnotationUtils.coincides(first, second);
    }

    /**
     * The class carries no state, so equality is decided by type alone and every instance hashes
     * to 13, which keeps equals and hashCode consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CoinsidesAnnotationRelation;
    }

    @Override
    public int hashCode() {
        final int prime = 13;
        return prime;
    }

}
