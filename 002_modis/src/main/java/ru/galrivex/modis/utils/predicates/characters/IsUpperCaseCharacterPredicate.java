/*
 * True when the character is upper case according to Character.isUpperCase.
 */
package ru.galrivex.modis.utils.predicates.characters;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

public class IsUpperCaseCharacterPredicate implements Predicate<Character>, Serializable {

    private static final long serialVersionUID = -1234258514767718468L;

    @Override
    public boolean evaluate(Character character) {
        // A null argument throws NullPointerException when it is unboxed.
        return Character.isUpperCase(character);
    }

}
