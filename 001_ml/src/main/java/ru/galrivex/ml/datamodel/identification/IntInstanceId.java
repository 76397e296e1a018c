/*
 * Instance id holding a single int; equality, hashing and the string form all come from that int
 * alone.
 */
package ru.galrivex.ml.datamodel.identification;

public class IntInstanceId implements IInstanceId {

    private final int id;

    public IntInstanceId(int id) {
        this.id = id;
    }

    @Override
    public String getStringId() {
        // For example, id -7 gives "-7".
        return "" + id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, only another IntInstanceId can be equal, never a subclass
        // or another IInstanceId.
        if (o == null || getClass() != o.getClass()) return false;

        IntInstanceId that = (IntInstanceId) o;

        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
