/*
 * Models a directed, typed edge between two integer vertex ids as an immutable value. The nested
 * Type enum maps each edge kind to a two-letter code and back through a static lookup table.
 * equals, hashCode and compareTo all use the same three fields, so links behave consistently in
 * hash sets and sorted collections.
 */
package ru.galrivex.texterra.utils.datamodel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a directed edge of a graph constructed from the Wikipedia data dumps.
 * 
 *
 */
public class Link implements Comparable<Link> {
    
    /**
     * Possible kinds of the edge connecting two vertices of the graph.
     */
    public enum Type {
        REGULAR("RL"), SEE_ALSO("SA"), RELATED("MP"), CATEGORY("CT"), BACK_REGULAR("BR"), BACK_SEE_ALSO(
                "BS"), BACK_RELATED("BM"), BACK_CATEGORY("BC"), INFO_BOX("IB"), BACK_INFO_BOX("BI"), 
                DOUBLE("DB");

        private static final Map<String, Type> namesToTypes;

        static {
            // The map is built once after all constants exist, because enum constructors cannot
            // touch a non-constant static field. Each code is distinct, so no entry overwrites
            // another.
            namesToTypes = constructNamesToTypes();
        }

        private String name;

        private Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns null for an unknown code such as "XX" rather than throwing.
         */
        public static Type getType(String name) {
            return namesToTypes.get(name);
        }

        private static Map<String, Type> constructNamesToTypes() {
            Map<String, Type> namesToTypes = new HashMap<>();
            for (Type type : Type.values()) {
                namesToTypes.put(type.getName(), type);
            }
            return namesToTypes;
        }
    }

    /**
     * Id of a starting vertex.
     */
    private final int fromId;

    /**
     * Kind of an edge.
     */
    private final Type type;

    /**
     * Id of an ending vertex.
     */
    private final int toId;

    public Link(int fromId, Type type, int toId) {
        this.fromId = fromId;
        this.type = type;
        this.toId = toId;
    }

    public Link(Link other) {
        this(other.fromId, other.type, other.toId);
    }

    public int getFromId() {
        return fromId;
    }

    public Type getType() {
        return type;
    }

    public int getToId() {
        return toId;
    }

    /**
     * hashCode is overridden consistently, so equal links get equal hashes in hash-based
     * collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes instead of using instanceof keeps equals symmetric if Link is
        // subclassed.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        Link other = (Link) obj;
        return this.fromId == other.fromId && this.type == other.type && this.toId == other.toId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromId, type, toId);
    }

    @Override
    public int compareTo(Link otherLink) {
        // Orders by source id, then target id, then the type's two-letter code. For example, (1,
        // REGULAR, 5) sorts before (1, CATEGORY, 7) because 5 is less than 7.
        if (this.fromId != otherLink.fromId) {
            return this.fromId - otherLink.fromId;
        }
        
        if (this.toId != otherLink.toId) {
            return this.toId - otherLink.toId;
        }

        return this.type.getName().compareTo(otherLink.type.getName());
    }
}
