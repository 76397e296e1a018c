/*
 * True when a string is strictly longer than a fixed length, which the constructor requires to be
 * non-negative.
 */
package ru.galrivex.modis.utils.predicates.strings;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.lang.Validate;

public class LongerStringPredicate implements Predicate<String>, Serializable {

    private static final long serialVersionUID = -1516549518597719675L;

    private final int length;

    public LongerStringPredicate(int length) {
        Validate.isTrue(length >= 0);
        this.length = length;
    }

    @Override
    public boolean evaluate(String string) {
        // The comparison is strict: with length 3, "abc" gives false and "abcd" gives true.
        return string.length() > length;
    }

}
