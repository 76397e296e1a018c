package ru.galrivex.texterra.core.nlp.datamodel.pos.morph;

import java.util.Collection;
import java.util.Optional;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;

/**
 * The class instances of which contains morphological properties of a token: a
 * part of speech tag and, possibly, a number of additional characters.
 */
public interface IMorphProperties extends IPOSTag {

    public Collection<IMorphCharacter> getMorphCharacters();

    public IPOSTag getPOSTag();

    /**
     * Returns the character of exactly the given class, or empty if absent.
     */
    public <MC extends IMorphCharacter> Optional<MC> getMorphCharacter(Class<MC> morphCharacterType);

}
