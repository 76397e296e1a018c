package ru.galrivex.texterra.api.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import ru.galrivex.texterra.core.configuration.TexterraConfiguration;

/**
 * A cache that stores supplies values by the scope of query perScopeSupplier.
 * @param <T> the type of values stored in cache
 */
public final class PerScopeCache<T> {

    private final Function<String, T> perScopeSupplier;

    /**
     * Keys are Optional so the NO_SCOPE scope gets its own entry, since a ConcurrentHashMap cannot
     * hold a null key.
     */
    private final ConcurrentMap<Optional<String>, T> scopeToValue = new ConcurrentHashMap<>();
    /**
     * One lock for all scopes: creating a value for one scope blocks creation for every other
     * scope until it finishes.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Creates {@link PerScopeCache} that uses provided function to supply values.
     * @param perScopeSupplier the function to supply new per-scope values
     */
    public PerScopeCache(Function<String, T> perScopeSupplier) {
        this.perScopeSupplier = perScopeSupplier;
    }

    /**
     * Returns the per-scope value.
     * This method supplies new object is value was not in cache and stores it.
     * @param scope the scope of query
     * @return the per-scope value
     */
    public T get(String scope) {
        final Optional<String> key = getKey(scope);
        // Fast path without the lock; a value already present is returned without waiting.
        T value = scopeToValue.get(key);
        if (value != null) {
            return value;
        }
        lock.lock();
        try {
            // Checked again under the lock so two threads missing together create the value only
            // once.
            value = scopeToValue.get(key);
            if (value != null) {
                return value;
            }
            // The supplier receives the raw scope, not the key. If it returns null, put throws
            // NullPointerException and nothing is cached.
            value = perScopeSupplier.apply(scope);
            scopeToValue.put(key, value);
            return value;
        } finally {
            lock.unlock();
        }
    }

    private Optional<String> getKey(String scope) {
        // Only NO_SCOPE maps to the empty key; every other scope, including an empty string, is
        // kept as given.
        if (Objects.equals(scope, TexterraConfiguration.NO_SCOPE)) {
            return Optional.empty();
        } else {
            return Optional.of(scope);
        }
    }

    /**
     * Returns views of supplied values.
     * @return the unmodifiable {@link Collection} of supplied values
     */
    public Collection<T> values() {
        // A live read-only view: values added later become visible through it.
        return Collections.unmodifiableCollection(scopeToValue.values());
    }

}
