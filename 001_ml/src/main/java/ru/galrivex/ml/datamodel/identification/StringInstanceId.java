/*
 * Package-private instance id backed by a string, created from outside the package through
 * StringIdFactory.
 */
package ru.galrivex.ml.datamodel.identification;

class StringInstanceId extends AbstractStringId implements IInstanceId {

    private static final long serialVersionUID = 8843213146404085426L;

    public StringInstanceId(String id) {
        super(id);
    }

    @Override
    public boolean equals(Object obj) {
        // Only other instance ids can be equal; the string comparison itself is left to the parent
        // class.
        if (obj instanceof IInstanceId) {
            return super.equals(obj);
        } else {
            return false;
        }
    }

}
