/*
 * Kinds of value data; each kind tests whether a given value carries that kind by asking the
 * matching has* method.
 */
package ru.galrivex.ml.datamodel.value;

public enum Type {
    BOOLEAN {
        @Override
        public boolean accept(IValue value) {
            return value.hasBoolean();
        }
    },
    STRING {
        @Override
        public boolean accept(IValue value) {
            return value.hasString();
        }
    },
    INTEGER {
        @Override
        public boolean accept(IValue value) {
            return value.hasInt();
        }
    },
    DOUBLE {
        @Override
        public boolean accept(IValue value) {
            return value.hasDouble();
        }
    },
    ANY {
        @Override
        public boolean accept(IValue value) {
            // Runs no check at all, so even an AbstractValue with no data passes.
            return true;
        }
    };

    public abstract boolean accept(IValue value);
}
