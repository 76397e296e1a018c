/*
 * True when the character is a letter according to Character.isLetter.
 */
package ru.galrivex.modis.utils.predicates.characters;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

public class IsLetterCharacterPredicate implements Predicate<Character>, Serializable {

    private static final long serialVersionUID = -3403562808367304573L;

    @Override
    public boolean evaluate(Character character) {
        // A null argument throws NullPointerException when it is unboxed.
        return Character.isLetter(character);
    }

}
