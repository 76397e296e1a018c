/*
 * Combines a part-of-speech tag with at most one morphological character per character class. The
 * category checks all delegate to the wrapped tag. getTag joins the tag and the character values
 * in a stable order, and equality compares both parts. Simple XML writes the tag under pos-tag and
 * the characters under characters, and reads them back through the annotated constructor.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.morph;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;

public final class MorphProperties implements IMorphProperties {
    private static final long serialVersionUID = -1767630645964437032L;

    /*
     * To use @ElementList annotation, the fields have to be annotated as well
     * or their getter methods that name starts with 'get'.
     */
    @Element(name = "pos-tag")
    private final IPOSTag posTag;
    /**
     * Keyed by each character's runtime class, so getMorphCharacter finds a character by class
     * with one lookup, and two characters of the same class cannot both be stored.
     */
    private final Map<Class<? extends IMorphCharacter>, IMorphCharacter> morphCharacters;

    public MorphProperties(@Element(name = "pos-tag") IPOSTag posTag, 
                           @ElementList(name = "characters") Collection<IMorphCharacter> morphCharacters) {
        this.posTag = Objects.requireNonNull(posTag);
        // Collectors.toMap throws IllegalStateException if two given characters have the same
        // class. The result is copied into an ImmutableMap, so the characters cannot change after
        // construction.
        this.morphCharacters = ImmutableMap.copyOf(morphCharacters.stream()
                .collect(Collectors.toMap(mc -> mc.getClass(), Function.identity())));
    }

    public MorphProperties(IPOSTag posTag, IMorphCharacter... morphCharacters) {
        this(posTag, Arrays.asList(morphCharacters));
    }

    @Override
    public boolean isAdverb() {
        return posTag.isAdverb();
    }

    @Override
    public boolean isAdjective() {
        return posTag.isAdjective();
    }

    @Override
    public boolean isNoun() {
        return posTag.isNoun();
    }

    @Override
    public boolean isVerb() {
        return posTag.isVerb();
    }

    @Override
    public boolean isPunctuation() {
        return posTag.isPunctuation();
    }

    @Override
    public boolean isDeterminer() {
        return posTag.isDeterminer();
    }

    @Override
    public boolean isNumeral() {
        return posTag.isNumeral();
    }

    /**
     * Sorts the characters by the fully qualified name of their class, because the order in which
     * the collector filled the map is not fixed. This keeps the output of getTag stable.
     */
    private List<IMorphCharacter> getSortedMorphCharacters() {
        List<Class<? extends IMorphCharacter>> morphCharacterClasses = new ArrayList<>(morphCharacters.keySet());
        Collections.sort(morphCharacterClasses, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        List<IMorphCharacter> result = new ArrayList<>(morphCharacterClasses.size());
        for (Class<? extends IMorphCharacter> morphCharacterClass : morphCharacterClasses) {
            result.add(morphCharacters.get(morphCharacterClass));
        }
        return result;
    }

    @Override
    public String getTag() {
        StringBuilder builder = new StringBuilder();
        // Example: tag NN with two characters whose values are A and B, in that class order,
        // builds NN_A_B_. The substring then drops the last underscore to give NN_A_B. With no
        // characters the result is just NN.
        builder = builder.append(posTag.getTag()).append('_');
        for (IMorphCharacter morphCharacter : getSortedMorphCharacters()) {
            builder = builder.append(morphCharacter.getValue()).append('_');
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    public IPOSTag getPOSTag() {
        return posTag;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <MC extends IMorphCharacter> Optional<MC> getMorphCharacter(
            Class<MC> morphCharacterType) {
        // The map stores each character under its own class, so the cast matches the requested
        // type. A class that is not present gives an empty Optional.
        return Optional.ofNullable((MC) morphCharacters.get(morphCharacterType));
    }

    @Override
    public Collection<IMorphCharacter> getMorphCharacters() {
        return morphCharacters.values();
    }
    
    /**
     * A private getter that Simple XML reads when writing; it returns the characters in a new
     * ArrayList.
     */
    @ElementList(name = "characters")
    private Collection<IMorphCharacter> getMorphCharactersForSimple() {
        return new ArrayList<>(getMorphCharacters());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // hashCode and equals both use the character map and the tag. Map equality ignores order,
        // so two instances with the same characters compare equal whatever order they were given
        // in.
        result = prime * result + morphCharacters.hashCode();
        result = prime * result + posTag.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof MorphProperties))
            return false;
        MorphProperties other = (MorphProperties) obj;
        if (!morphCharacters.equals(other.morphCharacters))
            return false;
        if (!posTag.equals(other.posTag))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "[posTag=" + posTag + ", morphCharacters=" + getMorphCharacters() + "]";
    }
}
