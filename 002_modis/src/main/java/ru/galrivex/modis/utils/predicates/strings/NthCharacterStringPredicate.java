/*
 * Applies a character predicate to the character at a fixed zero-based index of a string.
 */
package ru.galrivex.modis.utils.predicates.strings;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.lang.Validate;

public class NthCharacterStringPredicate implements Predicate<String>, Serializable {

    private static final long serialVersionUID = 351097105399102790L;

    private final int n;

    private final Predicate<Character> predicate;

    public NthCharacterStringPredicate(int n, Predicate<Character> predicate) {
        Validate.isTrue(n >= 0);
        this.n = n;
        this.predicate = predicate;
    }

    @Override
    public boolean evaluate(String string) {
        // A string of length n or less makes charAt throw StringIndexOutOfBoundsException instead
        // of returning false; with n = 2, "ab" throws.
        return predicate.evaluate(string.charAt(n));
    }

}
