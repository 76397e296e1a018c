/*
 * Static helpers that query an INLPDocument for annotations and check how many match. Most lookups
 * go through the document's getInRelationAnnotations, using one of three shared relation objects
 * (coincides, contains, contained). The single-result lookups throw IllegalStateException when the
 * count is wrong, and the message states the count found. The remaining methods wrap annotations
 * together with their document, build a short text snippet, and pull out annotation values.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainedAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelation;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

public class NLPDocumentHelper {
	/**
	 * Shared relation objects, reused by every lookup in this class instead of being built per
	 * call.
	 */
	public static final CoinsidesAnnotationRelation COINSIDES_RELATION = new CoinsidesAnnotationRelation();
	public static final ContainsAnnotationRelation CONTAINS_RELATION = new ContainsAnnotationRelation();
	public static final ContainedAnnotationRelation CONTAINED_RELATION = new ContainedAnnotationRelation();
	
	/**
	 * Returns the annotations of the given class that stand in the contained relation to the
	 * passed annotation, with that annotation as the base of each relation test.
	 */
	public static <T extends IAnnotation> List<T> getContainerAnnotations(INLPDocument doc, IAnnotation containedAnnotation, Class<T> annotationClass) {
		return doc.getInRelationAnnotations(containedAnnotation, CONTAINED_RELATION, annotationClass);
	}

	/**
	 * Same query as getContainerAnnotations, but uses the contains relation with the passed
	 * container as the base.
	 */
	public static <T extends IAnnotation> List<T> getContainedAnnotations(INLPDocument doc, IAnnotation container, Class<T> annotationClass) {
		return doc.getInRelationAnnotations(container, CONTAINS_RELATION, annotationClass);
	}
	
	/**
	 * Strict single-result form of getContainerAnnotations: a count of 0 or of 2 or more throws.
	 */
	public static <CA extends IAnnotation> CA getContainerAnnotation(INLPDocument document, IAnnotation annotation, Class<CA> containerType) {
		List<CA> containers = document.getInRelationAnnotations(annotation, CONTAINED_RELATION, containerType);
		if (containers.size() != 1) {
			throw new IllegalStateException(String.format("Document should contain exactly 1 (not %d) %s containing %s.", containers.size(), containerType.getName(), annotation));
		}
		return containers.get(0);
	}
	
	/**
	 * Throws when no match is found; a result of more than one match has already thrown inside
	 * getOptionalCoincidingAnnotation.
	 */
	public static <TA extends IAnnotation> TA getCoincidingAnnotation(INLPDocument document, IAnnotation annotation, Class<TA> targetType) {
		Optional<TA> coinciding = getOptionalCoincidingAnnotation(document, annotation, targetType);
		return coinciding.orElseThrow(() -> new IllegalStateException(String.format("There are no %s coinciding annotations to %s.", targetType.getName(), annotation)));
    }
	
	/**
	 * At most one match is allowed. Zero matches give Optional.empty(), and two or more throw
	 * IllegalStateException.
	 */
	public static <TA extends IAnnotation> Optional<TA> getOptionalCoincidingAnnotation(INLPDocument doc, IAnnotation annotation, Class<TA> targetType) {
		List<TA> targets = doc.getInRelationAnnotations(annotation, COINSIDES_RELATION, targetType);
		if (targets.size() > 1) {
			throw new IllegalStateException(String.format("Document should contain not more than 1 (not %d) %s coinciding to %s.", targets.size(), targetType.getName(), annotation));
		}
		return targets.size() == 1 ? Optional.of(targets.get(0)) : Optional.empty();
	}
	
	/**
	 * Pairs the same document with each annotation, keeping the input order. An empty list gives
	 * an empty list.
	 */
	public static <A extends IAnnotation> List<NLPDocumentWithAnnotation<A>> getDocumentsWithAnnotations(INLPDocument document, List<A> annotations) {
	    List<NLPDocumentWithAnnotation<A>> result = new ArrayList<>();
	    for (A annotation : annotations) {
	        result.add(new NLPDocumentWithAnnotation<>(document, annotation));
        }
	    return result;
    }
	
	/**
	 * Counts every annotation of the class in the whole document, not inside a span. Any count
	 * other than exactly 1 throws.
	 */
	public static <TA extends IAnnotation> TA getAnnotation(INLPDocument document, Class<TA> targetType) {
		List<TA> targets = document.getAnnotations(targetType);
		if (targets.size() != 1) {
			throw new IllegalStateException(String.format("Document should contain exactly 1 (not %d) %s annotations.", targets.size(), targetType.getName()));
		}
		return targets.get(0);
	}
	
    /**
     * The document must carry exactly one Language annotation; its value is the language that is
     * returned.
     */
    public static ITexterraLanguage getDocumentLanguage(INLPDocument doc) {
        Collection<? extends Language> languages = doc.getAnnotations(Language.class);
        if (languages.size() != 1) {
            throw new IllegalStateException("NLP document has no or more than one language");
        }
        return languages.iterator().next().getValue();
    }
	
	/**
	 * maxLength must not be negative when the text is longer than it, otherwise substring throws.
	 */
	public static String getDocumentSnippet(INLPDocument doc, int maxLength) {
		final String text = doc.getText();
		if (text.length() <= maxLength) {
			return text;
		} else {
			// From 21 upward, the snippet keeps equal head and tail parts joined by the
			// 5-character marker. For maxLength 30 each part is (30-5)/2 = 12, giving 29
			// characters; for 21 the parts are 8, giving exactly 21. Below 21 the text is simply
			// cut at maxLength.
			if (maxLength >= 21) {
				final int textLength = (maxLength - 5) / 2;
				final StringBuilder sb = new StringBuilder(maxLength);
				sb.append(text.substring(0, textLength));
				sb.append("<...>");
				sb.append(text.substring(text.length() - textLength));
				return sb.toString();
			} else {
				return text.substring(0, maxLength);
			}
		}
	}
	
	   /**
	    * Maps each annotation to its value, keeping list order.
	    */
	   public static <V, A extends IValuedAnnotation<V>> List<V> getValues(List<A> annotations) {
	        return annotations.stream().map(a -> a.getValue()).collect(Collectors.toList());
	    }
}
