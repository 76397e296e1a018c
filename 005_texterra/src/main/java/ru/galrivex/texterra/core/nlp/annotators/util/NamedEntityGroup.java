package ru.galrivex.texterra.core.nlp.annotators.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;

/**
 * A group of named entity types, used to filter named entity tokens by their value.
 */
public class NamedEntityGroup
{
    private final Set<INamedEntity> entities;

    public NamedEntityGroup (INamedEntity... entities)
    {
        // The entities are copied into a set. Duplicates count once, later changes to the caller's
        // array do not reach the group, and a call with no arguments gives a group that contains
        // nothing.
        this.entities = Collections.unmodifiableSet(new HashSet<INamedEntity>(Arrays.asList(entities)));
    }

    /**
     * Returns true if the given named entity type belongs to this group.
     * 
     * @param entity
     *              a named entity type
     * @return true if the group contains the given named entity type
     */
    public boolean contains (INamedEntity entity)
    {
        // Membership is decided by the equals of the entity type.
        return entities.contains(entity);
    }
}
