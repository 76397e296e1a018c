package ru.galrivex.modis.utils.predicates.strings;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

/**
 * Matches a string if any of its characters matches the character predicate; an empty string
 * never matches.
 */
public class AnyCharacterStringPredicate implements Predicate<String>, Serializable {

    private static final long serialVersionUID = -4149885666222943099L;

    private final Predicate<Character> predicate;

    public AnyCharacterStringPredicate(Predicate<Character> predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean evaluate(String string) {
        // Stops at the first match, so the character predicate may see only a prefix. Characters
        // are UTF-16 units, so a surrogate pair is tested as two halves.
        for (int i = 0; i < string.length(); i++) {
            if (predicate.evaluate(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

}
