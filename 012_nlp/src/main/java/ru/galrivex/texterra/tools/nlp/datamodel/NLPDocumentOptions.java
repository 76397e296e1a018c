package ru.galrivex.texterra.tools.nlp.datamodel;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Immutable set of document options: values of {@link IValuedAnnotation} types that hold for the
 * whole document (for example its {@link ru.galrivex.texterra.core.nlp.datamodel.Language}),
 * at most one value per option type. Each with-method returns a new instance and leaves this one
 * unchanged. Two instances are equal when they hold the same option types with equal values, so
 * options can serve as map keys.
 */
public final class NLPDocumentOptions implements Serializable {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 6214806738015939123L;

    /**
     * Keyed by annotation class. The values are typed only through the with-methods and getOption.
     */
    private final Map<Class<? extends IValuedAnnotation<?>>, Object> options;

    private NLPDocumentOptions(Map<Class<? extends IValuedAnnotation<?>>, Object> options) {
        // ImmutableMap.copyOf throws NullPointerException on a null key or value, so every stored
        // value is non-null.
        this.options = ImmutableMap.copyOf(options);
    }

    /**
     * Creates options with no option specified.
     */
    public NLPDocumentOptions() {
        this(ImmutableMap.of());
    }

    /**
     * Returns options with the given option value added; a value already given for this type is
     * replaced.
     */
    public <T> NLPDocumentOptions withOption(Class<? extends IValuedAnnotation<T>> type, T value) {
        // Works on a copy, so this instance stays unchanged.
        Map<Class<? extends IValuedAnnotation<?>>, Object> result = new HashMap<>(options);
        result.put(type, value);
        return new NLPDocumentOptions(result);
    }

    /**
     * Returns options with the value of the given annotation added under the annotation's own
     * class.
     */
    @SuppressWarnings("unchecked")
    public NLPDocumentOptions withOption(IValuedAnnotation<?> option) {
        Map<Class<? extends IValuedAnnotation<?>>, Object> result = new HashMap<>(options);
        // Keyed by the runtime class. A subclass instance lands under the subclass, and getOption
        // with the parent type will not find it.
        result.put((Class<? extends IValuedAnnotation<?>>) option.getClass(), option.getValue());
        return new NLPDocumentOptions(result);
    }

    /**
     * Returns options holding both these and the given options; where both specify a type, the
     * given value wins.
     */
    public NLPDocumentOptions withOptions(NLPDocumentOptions other) {
        Map<Class<? extends IValuedAnnotation<?>>, Object> result = new HashMap<>(options);
        // putAll overwrites, so other's value wins for shared types.
        result.putAll(other.options);
        return new NLPDocumentOptions(result);
    }

    /**
     * Returns the value of the given option type, or null when it is not specified.
     */
    @SuppressWarnings("unchecked")
    public <T> T getOption(Class<? extends IValuedAnnotation<? extends T>> type) {
        // Unchecked cast: a mismatched type shows up as ClassCastException where the caller uses
        // the value.
        return (T) options.get(type);
    }

    /**
     * Returns the option types that have a value here.
     */
    public Set<Class<? extends IValuedAnnotation<?>>> getSpecifiedOptionTypes() {
        return options.keySet();
    }

    /**
     * Returns only those options whose types are in the given set.
     */
    public NLPDocumentOptions filter(Set<Class<? extends IValuedAnnotation<?>>> types) {
        // Types in the set that have no value here are ignored.
        Map<Class<? extends IValuedAnnotation<?>>, Object> result = new HashMap<>();
        for (Map.Entry<Class<? extends IValuedAnnotation<?>>, Object> entry : options.entrySet()) {
            if (types.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return new NLPDocumentOptions(result);
    }

    /**
     * Tells whether every option of the given key is specified here with an equal value; options
     * here that the key does not name do not matter, so empty key options match any options.
     */
    public boolean matches(NLPDocumentOptions key) {
        for (Map.Entry<Class<? extends IValuedAnnotation<?>>, Object> entry : key.options.entrySet()) {
            // Key values are never null, so equals is called on them. A type missing here gives
            // null and a mismatch.
            if (!entry.getValue().equals(options.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the map's content, to agree with equals.
        return options.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // instanceof is already false for null.
        if (obj == null || !(obj instanceof NLPDocumentOptions))
            return false;
        NLPDocumentOptions other = (NLPDocumentOptions) obj;
        return options.equals(other.options);
    }

    /**
     * Lists option types by simple name, for example "NLPDocumentOptions{Language=[English
     * language]}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("NLPDocumentOptions{");
        String separator = "";
        // Entries follow map iteration order, not insertion order, so this text should not be
        // compared literally.
        for (Map.Entry<Class<? extends IValuedAnnotation<?>>, Object> entry : options.entrySet()) {
            builder.append(separator).append(entry.getKey().getSimpleName()).append('=')
                    .append(entry.getValue());
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
