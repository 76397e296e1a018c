/*
 * True when the character is lower case according to Character.isLowerCase.
 */
package ru.galrivex.modis.utils.predicates.characters;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

public class IsLowerCaseCharacterPredicate implements Predicate<Character>, Serializable {

    private static final long serialVersionUID = 4092862876753400801L;

    @Override
    public boolean evaluate(Character character) {
        // A null argument throws NullPointerException when it is unboxed.
        return Character.isLowerCase(character);
    }

}
