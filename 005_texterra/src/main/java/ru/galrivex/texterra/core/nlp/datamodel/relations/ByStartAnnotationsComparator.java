package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.Comparator;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/** A comparator that compares annotations based on their start positions. */
final class ByStartAnnotationsComparator implements Comparator<IAnnotation> {

    @Override
    public int compare(IAnnotation o1, IAnnotation o2) {
        // Integer.compare avoids the overflow that subtracting starts could cause; ties are left
        // in any order.
        return Integer.compare(o1.getStart(), o2.getStart());
    }

}
