package ru.galrivex.ml.datamodel.identification;

/**
 * An id held as a string; ids of this kind are equal when their strings are equal.
 */
public abstract class AbstractStringId implements Id {

    private static final long serialVersionUID = -2007674617724862218L;

    private final String id;

    /**
     * A null id is accepted here, but later makes hashCode throw, and equals throw against any
     * other string id.
     */
    protected AbstractStringId(String id) {
        this.id = id;
    }

    @Override
    public String getStringId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any string id with the same string matches; subclasses may narrow this.
        if (obj instanceof AbstractStringId) {
            return id.equals(((AbstractStringId) obj).id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The string's own hash matches equals.
        return id.hashCode();
    }
}
