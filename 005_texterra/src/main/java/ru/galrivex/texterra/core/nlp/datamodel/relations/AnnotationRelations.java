package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.io.Serializable;

public class AnnotationRelations {
    /**
     * Returns an annotation relation that evaluates to true if the second
     * annotation is at left of the first one.
     * 
     * @return The serializable at-left relation.
     */
    public static IAnnotationRelation atLeft() {
        // The intersection cast makes the lambda serializable. Touching spans count as at left:
        // end 5 against start 5 is true.
        return (IAnnotationRelation & Serializable) (first, second) -> second
                .getEnd() <= first.getStart();
    }

    /**
     * Returns an annotation relation that evaluates to true if the second
     * annotation is at right of the first one.
     * 
     * @return The serializable at-right relation.
     */
    public static IAnnotationRelation atRight() {
        // Touching spans count as at right: start 5 against end 5 is true.
        return (IAnnotationRelation & Serializable) (first, second) -> second
                .getStart() >= first.getEnd();
    }

}
