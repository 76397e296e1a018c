/*
 * Memoizes provider.get(options) for each pair of provider and options, so each pair is built once
 * and later callers share the same PipelineNode. Reads go straight to the concurrent map; only a
 * miss takes a lock, on one key instance shared by the threads asking for an equal pair.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public final class PipelineNodeCache {
    
    /**
     * Two keys are equal when both provider and options are equal, nulls included, so the
     * providers' own equals decides what counts as the same entry.
     */
    private static final class CacheKey {
        private final IPipelineNodeProvider<?, ?> pipelineNodeProvider;
        private final NLPDocumentOptions options;
        
        public CacheKey(IPipelineNodeProvider<?, ?> pipelineNodeProvider,
                NLPDocumentOptions options) {
            this.pipelineNodeProvider = pipelineNodeProvider;
            this.options = options;
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((options == null) ? 0 : options.hashCode());
            result = prime * result + ((pipelineNodeProvider == null) ? 0 : pipelineNodeProvider.hashCode());
            return result;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof CacheKey))
                return false;
            CacheKey other = (CacheKey) obj;
            if (options == null) {
                if (other.options != null)
                    return false;
            } else if (!options.equals(other.options))
                return false;
            if (pipelineNodeProvider == null) {
                if (other.pipelineNodeProvider != null)
                    return false;
            } else if (!pipelineNodeProvider.equals(other.pipelineNodeProvider))
                return false;
            return true;
        }        
    }
    
    private final ConcurrentMap<CacheKey, PipelineNode<?, ?>> cache;
    /**
     * Maps each key being built to the instance that threads lock on, so concurrent misses for
     * equal keys wait on one monitor.
     */
    private final ConcurrentMap<CacheKey, CacheKey> keyCache;
    
    public PipelineNodeCache() {
        cache = new ConcurrentHashMap<>();
        keyCache = new ConcurrentHashMap<>();
    }

    public <A extends IAnnotation, T extends IAnnotator<A>> PipelineNode<A, T> getCachedPipelineNode(
            IPipelineNodeProvider<A, T> pipelineNodeProvider, NLPDocumentOptions requiredOptions) {
        CacheKey key = new CacheKey(pipelineNodeProvider, requiredOptions);
        PipelineNode<A, T> value = (PipelineNode<A, T>) cache.get(key);
        if (value != null) {
            return value;
        }
        // putIfAbsent keeps the first thread's instance and getOrDefault fetches it, falling back
        // to this key if another thread has already removed the entry.
        keyCache.putIfAbsent(key, key);
        key = keyCache.getOrDefault(key, key);
        try {
            synchronized (key) {
                // Checked again under the lock, so a thread that waited here finds the node its
                // predecessor stored and skips a second get.
                if ((value = (PipelineNode<A, T>) cache.get(key)) != null) {
                    return value;
                }
                value = pipelineNodeProvider.get(requiredOptions);
                cache.put(key, value);
            }
        } finally {
            // Runs even when get throws, so no lock instance is left in keyCache.
            keyCache.remove(key);
        }
        return value;
    }
}
