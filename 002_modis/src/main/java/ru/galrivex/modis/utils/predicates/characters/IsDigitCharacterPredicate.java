/*
 * True when the character is a digit according to Character.isDigit.
 */
package ru.galrivex.modis.utils.predicates.characters;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

public class IsDigitCharacterPredicate implements Predicate<Character>, Serializable {

    private static final long serialVersionUID = 9115694714573413340L;

    @Override
    public boolean evaluate(Character character) {
        // A null argument throws NullPointerException when it is unboxed.
        return Character.isDigit(character);
    }

}
