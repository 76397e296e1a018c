/*
 * Wraps another document and precomputes one lookup: for a single base type, target type and
 * relation, which target annotations each base annotation relates to. Matching
 * getInRelationAnnotations calls then read this map instead of querying the wrapped document. The
 * cache maps each base annotation to a small NLPDocument over the same text, holding only its
 * related targets. Adding annotations computes only the pairs that involve something new and
 * merges them into a copy of the cache. Every other query passes straight to the wrapped document.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Predicate;

import ru.galrivex.texterra.core.nlp.datamodel.relations.AnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelationCacheBuilder;

/**
 * Document implementation with fast {@link #getInRelationAnnotations(IAnnotation, IAnnotationRelation, Class)}
 * implementation for provided base annotations class, target annotations class and relation between annotations.  
 * 
 */
public final class FastInRelationNLPDocument implements INLPDocument {

	/**
	 * Orders annotations by start, then by end, so the filtered lists handed to the cache builder
	 * are in span order.
	 */
	public final static Comparator<IAnnotation> annotationsComparator = new INLPDocument.AnnotationsComparator();

	private final INLPDocument wrapped;
	private final Class<? extends IAnnotation> baseType;
	private final Class<? extends IAnnotation> targetType;
	private final IAnnotationRelationCacheBuilder cacheBuilder;
	private final IAnnotationRelation relation;
	/**
	 * A base annotation absent from this map reads as having no related targets. The map is not
	 * written after construction, because later additions work on a copy.
	 */
	private final Map<IAnnotation, INLPDocument> cache;

	public FastInRelationNLPDocument(INLPDocument wrapped, Class<? extends IAnnotation> baseType,
			Class<? extends IAnnotation> targetType, IAnnotationRelation relation) {
		// The cache builder is created around the relation. The relation the cache answers for is
		// then read back from the builder.
		this(wrapped, baseType, targetType, new AnnotationRelationCacheBuilder(relation));
	}

	public FastInRelationNLPDocument(INLPDocument wrapped, Class<? extends IAnnotation> baseType,
			Class<? extends IAnnotation> targetType, IAnnotationRelationCacheBuilder cacheBuilder) {
		// Builds the full cache from every base and target annotation of the wrapped document. The
		// static mergeCaches turns each related collection into an NLPDocument, since no instance
		// method may be called inside this(...).
		this(wrapped, baseType, targetType, cacheBuilder,
				mergeCaches(
						wrapped.getText(),
						new HashMap<IAnnotation, INLPDocument>(),
						cacheBuilder.buildCache(wrapped.getAnnotations(baseType), wrapped.getAnnotations(targetType))
				)
		);
	}

	/**
	 * Receives a cache that is already built. The relation is taken from the builder, so
	 * canBeCached compares against the relation the cache was built with.
	 */
	private FastInRelationNLPDocument(INLPDocument wrapped, Class<? extends IAnnotation> baseType,
			Class<? extends IAnnotation> targetType, IAnnotationRelationCacheBuilder cacheBuilder,
			Map<IAnnotation, INLPDocument> cache) {
		this.wrapped = wrapped;
		this.baseType = baseType;
		this.targetType = targetType;
		this.cacheBuilder = cacheBuilder;
		this.relation = cacheBuilder.getRelation();
		this.cache = cache;
	}

	@Override
	public INLPDocument withoutAnnotations() {
		// Goes through the public constructor, so the cache is recomputed from whatever
		// annotations the stripped document still reports.
		return new FastInRelationNLPDocument(wrapped.withoutAnnotations(), baseType, targetType, cacheBuilder);
	}

	@Override
	public INLPDocument withAnnotations(Collection<? extends IAnnotation> newAnnotations) {
		// An annotation that is an instance of both types lands in both lists.
		List<IAnnotation> newBaseAnnotations = getAnnotationsByType(newAnnotations, baseType);
		List<IAnnotation> newTargetAnnotations = getAnnotationsByType(newAnnotations, targetType);
		// The cache is extended before wrapping, because the helpers read old annotations from
		// this.wrapped. If wrapped already held the new ones, new-with-new pairs would be computed
		// and added more than once.
		Map<IAnnotation, INLPDocument> newCache = buildNewCache(newBaseAnnotations, newTargetAnnotations);
		return new FastInRelationNLPDocument(wrapped.withAnnotations(newAnnotations), baseType, targetType, cacheBuilder, newCache);
	}

	private <T extends IAnnotation> List<IAnnotation> getAnnotationsByType(final Collection<? extends T> annotations,
			final Class<? extends IAnnotation> type) {
		// Copies first, because CollectionUtils.filter removes non-matching elements in place and
		// would otherwise alter the caller's collection.
		List<IAnnotation> result = new ArrayList<IAnnotation>(annotations);
		CollectionUtils.filter(result, new Predicate<IAnnotation>() {
			@Override
			public boolean evaluate(IAnnotation annotation) {
				return type.isInstance(annotation);
			}
		});
		Collections.sort(result, annotationsComparator);
		return result;
	}

	private Map<IAnnotation, INLPDocument> buildNewCache(List<IAnnotation> newBaseAnnotations,
			List<IAnnotation> newTargetAnnotations) {
		// With nothing of either type added, the existing map is shared with the new document.
		if (newBaseAnnotations.isEmpty() && newTargetAnnotations.isEmpty()) {
			return cache;
		}
		// Works on a copy so that this document's cache stays as it was.
		Map<IAnnotation, INLPDocument> newCache = new HashMap<IAnnotation, INLPDocument>(cache);
		// The three merges cover every pair with at least one new side; old-with-old pairs are
		// already cached. Example: 1 new base, 3 old targets and 1 new target give 1×3, then old
		// bases×1, then 1×1.
		mergeCaches(newCache, buildNewBaseOldTargetCache(newBaseAnnotations));
		mergeCaches(newCache, buildOldBaseNewTargetCache(newTargetAnnotations));
		mergeCaches(newCache, buildNewBaseNewTargetCache(newBaseAnnotations, newTargetAnnotations));
		return newCache;
	}

	private Map<IAnnotation, Collection<? extends IAnnotation>> buildNewBaseOldTargetCache(List<IAnnotation> newBaseAnnotations) {
		if (newBaseAnnotations.isEmpty()) {
			return Collections.emptyMap();
		}
		return cacheBuilder.buildCache(newBaseAnnotations, wrapped.getAnnotations(targetType));
	}

	private Map<IAnnotation, Collection<? extends IAnnotation>> buildOldBaseNewTargetCache(List<IAnnotation> newTargetAnnotations) {
		if (newTargetAnnotations.isEmpty()) {
			return Collections.emptyMap();
		}
		return cacheBuilder.buildCache(wrapped.getAnnotations(baseType), newTargetAnnotations);
	}

	private Map<IAnnotation, Collection<? extends IAnnotation>> buildNewBaseNewTargetCache(List<IAnnotation> newBaseAnnotations,
			List<IAnnotation> newTargetAnnotations) {
		// A pair needs one annotation of each kind, so an empty side yields nothing.
		if (newBaseAnnotations.isEmpty() || newTargetAnnotations.isEmpty()) {
			return Collections.emptyMap();
		}
		return cacheBuilder.buildCache(newBaseAnnotations, newTargetAnnotations);
	}

	private void mergeCaches(Map<IAnnotation, INLPDocument> baseCache,
			Map<IAnnotation, Collection<? extends IAnnotation>> additionalCache) {
		mergeCaches(wrapped.getText(), baseCache, additionalCache);
	}

	/**
	 * An existing per-base document is extended. Otherwise a fresh NLPDocument over the full text
	 * is started, so offsets in the stored annotations keep their meaning. Returns baseCache so
	 * the constructor can pass the result on directly.
	 */
	private static Map<IAnnotation, INLPDocument> mergeCaches(String text, Map<IAnnotation, INLPDocument> baseCache,
			Map<IAnnotation, Collection<? extends IAnnotation>> additionalCache) {
		for (Map.Entry<IAnnotation, Collection<? extends IAnnotation>> additionalCacheEntry : additionalCache.entrySet()) {
			IAnnotation annotation = additionalCacheEntry.getKey();
			Collection<? extends IAnnotation> additionalStorage = additionalCacheEntry.getValue();
			INLPDocument storage = baseCache.get(annotation);
			if (storage == null) {
				storage = new NLPDocument(text);
			}
			// withAnnotations returns a document rather than changing this one, so the result is
			// stored back under the key.
			storage = storage.withAnnotations(additionalStorage);
			baseCache.put(annotation, storage);
		}
		return baseCache;
	}

	@Override
	public <T extends IAnnotation> boolean hasAnnotations(Class<T> annotationClass) {
		return wrapped.hasAnnotations(annotationClass);
	}

	@Override
	public <T extends IAnnotation> List<T> getAnnotations(Class<T> annotationClass) {
		return wrapped.getAnnotations(annotationClass);
	}

	@Override
	public <T extends IAnnotation> List<T> getInRelationAnnotations(IAnnotation baseAnnotation,
			IAnnotationRelation relation, Class<T> annotationClass) {
		// Falls back to the wrapped document for any other base type, relation or requested class.
		if (canBeCached(baseAnnotation, relation, annotationClass)) {
			return getCached(baseAnnotation, annotationClass);
		}
		return wrapped.getInRelationAnnotations(baseAnnotation, relation, annotationClass);
	}

	private <T extends IAnnotation> boolean canBeCached(IAnnotation baseAnnotation, IAnnotationRelation relation,
			Class<T> annotationClass) {
		// isAssignableFrom accepts targetType or any subclass of it; the per-base document then
		// filters by that class. A wider class is not served from the cache, since the cache holds
		// only target-type annotations.
		return baseType.isInstance(baseAnnotation) && this.relation.equals(relation)
				&& targetType.isAssignableFrom(annotationClass);
	}

	private <T extends IAnnotation> List<T> getCached(IAnnotation baseAnnotation, Class<T> annotationClass) {
		if (cache.containsKey(baseAnnotation)) {
			// Each per-base document returns just the requested subclass of its stored targets.
			return cache.get(baseAnnotation).getAnnotations(annotationClass);
		}
		return Collections.emptyList();
	}

	@Override
	public String getText() {
		return wrapped.getText();
	}

	@Override
	public Set<Class<? extends IAnnotation>> getAnnotationsTypes() {
		return wrapped.getAnnotationsTypes();
	}

}
