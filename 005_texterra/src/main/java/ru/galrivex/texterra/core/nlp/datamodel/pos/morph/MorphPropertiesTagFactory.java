/*
 * Parses tag strings, made of a POS tag followed by character values, into MorphProperties. The
 * constructor indexes every constant of the given character enums by its value. getPOSTag splits
 * the string, resolves the first part with the wrapped POS factory, and resolves the remaining
 * parts through that index.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.morph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTagFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;

public class MorphPropertiesTagFactory implements IPOSTagFactory<MorphProperties> {
    private static final long serialVersionUID = -838838713347346642L;

    private final IPOSTagFactory<?> posTagFactory;
    private final Map<String, IMorphCharacter> value2morphCharacter;
    
    @SafeVarargs
    public MorphPropertiesTagFactory(IPOSTagFactory<?> posTagFactory, Class<? extends IMorphCharacter>... morphCharacterEnums) {
        this.posTagFactory = posTagFactory;
        value2morphCharacter = new HashMap<>();
        for (Class<? extends IMorphCharacter> morphCharacterClass : morphCharacterEnums) {
            // Only enums are accepted because their constants form the complete set of possible
            // values. Any other class makes the constructor throw IllegalArgumentException.
            if (!morphCharacterClass.isEnum()) {
                throw new IllegalArgumentException();
            }
            for (IMorphCharacter possibleMorphCharacter : morphCharacterClass.getEnumConstants()) {
                // If two constants have the same value, the one put later overwrites the earlier
                // one.
                value2morphCharacter.put(possibleMorphCharacter.getValue(), possibleMorphCharacter);
            }
        }
    }
    
    @Override
    public MorphProperties getPOSTag(String tag) {
        // Inside the brackets the bar is a literal character, so the string splits at each
        // whitespace character, vertical bar or underscore. For example, NN_A|B gives NN, A and B.
        String[] splittedTag = tag.split("[\\s|_]");
        IPOSTag posTag = posTagFactory.getPOSTag(splittedTag[0]);
        List<IMorphCharacter> morphCharacters = new ArrayList<>(splittedTag.length - 1);
        for (int i = 1; i < splittedTag.length; i++) {
            IMorphCharacter morphCharacter = parseMorphCharacter(splittedTag[i]);
            // Parts that match no known value are dropped instead of causing an error, so a
            // character that cannot be parsed simply does not appear in the result.
            if (morphCharacter != null) {
                morphCharacters.add(morphCharacter);
            }
        }
        return new MorphProperties(posTag, morphCharacters);
    }

    private IMorphCharacter parseMorphCharacter(String tag) {
        return value2morphCharacter.get(tag);
    }
}
