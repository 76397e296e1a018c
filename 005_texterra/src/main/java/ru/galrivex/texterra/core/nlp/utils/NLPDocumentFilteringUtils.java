package ru.galrivex.texterra.core.nlp.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.PredicateUtils;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;

/**
 * This class contains useful methods for replacing and filtering annotations in NLP documents.
 *
 */
public final class NLPDocumentFilteringUtils {

    /**
     * This enumeration contains all possible filtering options of the class.
     *
     */
    public enum FilteringOptions {
        KEEPING, REMOVING, NO_FILTERING
    }

    /**
     * This class allows to check whether the current annotation type is assignable to set type.
     *
     */
    private static class IsAssignableToPreducate implements Predicate<Class<? extends IAnnotation>> {

        /**
         * Type of annotation which collection is being processed.
         */
        private final Class<? extends IAnnotation> type;

        /**
         * Constructs a predicate for the specified annotation type.
         *
         * @param type
         *            the type to check.
         */
        IsAssignableToPreducate(Class<? extends IAnnotation> type) {
            this.type = type;
        }

        /**
         * Checks whether the current element is assignable to set type.
         *
         * @param element
         *            the element to be checked.
         * @return {@code true} if the current element is assignable to set type, otherwise {@code false}.
         */
        @Override
        public boolean evaluate(Class<? extends IAnnotation> element) {
            return type.isAssignableFrom(element);
        }
    }

    /**
     * This class allows to check whether a specified type is assignable from the set type.
     *
     */
    private static class IsAssignableFromPreducate implements Predicate<Class<? extends IAnnotation>> {

        /**
         * Type from which other types should be assignable.
         */
        private final Class<? extends IAnnotation> type;

        /**
         * Constructs predicate for the specified annotation type.
         *
         * @param type
         *            the type to check.
         */
        IsAssignableFromPreducate(Class<? extends IAnnotation> type) {
            this.type = type;
        }

        /**
         * Checks whether the current type is assignable from the set type.
         *
         * @param element
         *            the type to be checked.
         * @return {@code true} if the current type is assignable from the set type, otherwise {@code false}.
         */
        @Override
        public boolean evaluate(Class<? extends IAnnotation> element) {
            return element.isAssignableFrom(type);
        }
    }

    /**
     * Returns new NLP documents which contains only specified annotation types.
     *
     * @param doc
     *            the initial document.
     * @param neededAnnotations
     *            the annotation type, which should be contained in the new document.
     * @return the new document, which contains only needed annotation types.
     */
    @SafeVarargs
    public static INLPDocument keepAnnotations(INLPDocument doc, Class<? extends IAnnotation>... neededAnnotations) {
        return keepAnnotations(doc, Arrays.asList(neededAnnotations));
    }


    /**
     * Returns new NLP documents which contains only specified annotation types.
     *
     * @param doc
     *            the initial document.
     * @param neededAnnotations
     *            the annotation types, which should be contained in the new document.
     * @return the new document, which contains only needed annotation types.
     */
    public static INLPDocument keepAnnotations(INLPDocument doc,
            Collection<Class<? extends IAnnotation>> neededAnnotations) {
        // Only the most general requested types are kept, so a subtype listed with its supertype
        // does not add its annotations twice.
        Collection<Class<? extends IAnnotation>> types = filterSubclasses(neededAnnotations);
        return keep(doc, types);
    }

    /**
     * Returns new NLP documents which does not contain unneeded annotation types.
     *
     * @param doc
     *            the initial document.
     * @param unneededAnnotations
     *            the annotation type, which should not be contained in the new document.
     * @return the new document, which does not contain unneeded annotation types.
     */
    @SafeVarargs
    public static INLPDocument removeAnnotations(INLPDocument doc,
            Class<? extends IAnnotation>... unneededAnnotations) {
        return removeAnnotations(doc, Arrays.asList(unneededAnnotations));
    }

    /**
     * Returns new NLP documents which does not contain unneeded annotation types.
     *
     * @param doc
     *            the initial document.
     * @param unneededAnnotations
     *            the annotation types, which should not be contained in the new document.
     * @return the new document, which does not contain unneeded annotation types.
     */
    public static INLPDocument removeAnnotations(INLPDocument doc,
            Collection<Class<? extends IAnnotation>> unneededAnnotations) {
        // Every document type that is a subtype of a removed type is dropped too. Removing a
        // supertype therefore also removes its subtypes.
        Collection<Class<? extends IAnnotation>> types = minus(
                filterSubclasses(doc.getAnnotationsTypes()), filterSubclasses(unneededAnnotations));
        return keep(doc, types);
    }

    /**
     * Returns new document where annotations are filtered according to some specified rule.
     *
     * @param doc
     *            the initial document.
     * @param filtering
     *            the filtering rule.
     * @param classes
     *            the annotation types.
     * @return new document where annotations are filtered according to some specified rule.
     */
    @SafeVarargs
    public static INLPDocument filterAnnotations(INLPDocument doc, FilteringOptions filtering,
            Class<? extends IAnnotation>... classes) {
        return filterAnnotations(doc, filtering, Arrays.asList(classes));
    }

    /**
     * Returns new document where annotations are filtered according to some specified rule.
     *
     * @param doc
     *            the initial document.
     * @param filtering
     *            the filtering rule.
     * @param classes
     *            the annotation types.
     * @return new document where annotations are filtered according to some specified rule.
     */
    public static INLPDocument filterAnnotations(INLPDocument doc, FilteringOptions filtering,
            Collection<Class<? extends IAnnotation>> classes) {
        // NO_FILTERING returns the same document instance, not a copy. The other options always
        // build a new document.
        switch (filtering) {
            case KEEPING:
                return keepAnnotations(doc, classes);
            case REMOVING:
                return removeAnnotations(doc, classes);
            default:
                return doc;
        }
    }

    /**
     * Retains only those collection types that do not inherit from specified.
     *
     * @param existingTypes
     *            the annotation types to be processed.
     * @param unneededTypes
     *            the annotation types which should not be contained.
     * @return collection of classes without specified.
     */
    private static Collection<Class<? extends IAnnotation>> minus(
            Collection<Class<? extends IAnnotation>> existingTypes,
            Collection<Class<? extends IAnnotation>> unneededTypes) {
        Collection<Class<? extends IAnnotation>> result = new ArrayList<>();
        for (Class<? extends IAnnotation> existingType : existingTypes) {
            // A type is excluded when any unneeded type is assignable from it, meaning it equals
            // or extends that type.
            if (!containsAssignableFrom(unneededTypes, existingType)) {
                result.add(existingType);
            }
        }
        return result;
    }

    /**
     * Creates new document, where annotations are restricted to set annotation types.
     *
     * @param doc
     *            the initial document.
     * @param types
     *            the annotation types to left.
     * @return the new document with needed annotation types.
     */
    private static INLPDocument keep(INLPDocument doc, Collection<Class<? extends IAnnotation>> types) {
        // Only the text is copied. Annotations of types not listed are absent from the result.
        INLPDocument result = new DefaultDocumentFactory().create(doc.getText());
        for (Class<? extends IAnnotation> type : types) {
            // Annotations are accumulated by reassigning result, since withAnnotations returns the
            // document to continue with.
            result = result.withAnnotations(doc.getAnnotations(type));
        }
        return result;
    }

    /**
     * Removes from the specified collection all annotation types that are not supertypes. For each
     * annotation type removes all annotation types, which are subtypes of it.
     *
     * @param types
     *            the annotation types to be processed.
     * @return new collection, which does not contain any elements that are not supertypes.
     */
    private static Collection<Class<? extends IAnnotation>> filterSubclasses(
            Collection<Class<? extends IAnnotation>> types) {
        Collection<Class<? extends IAnnotation>> result = new ArrayList<>();
        for (Class<? extends IAnnotation> type : types) {
            // A type is skipped when a kept supertype already covers it. Otherwise it replaces any
            // kept subtypes of itself.
            if (!containsAssignableFrom(result, type)) {
                // The filter runs before the add; otherwise the new type would match its own
                // predicate and be removed.
                CollectionUtils.filter(result, PredicateUtils.notPredicate(new IsAssignableToPreducate(type)));
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Checks whether collection contains some annotation class that is assignable from provided annotation
     * type.
     *
     * @param types
     *            the collection to be checked.
     * @param type
     *            the type to be checked.
     * @return {@code true} if collection contains some annotation class that is assignable from provided
     *         annotation.
     */
    private static boolean containsAssignableFrom(Collection<Class<? extends IAnnotation>> types,
            Class<? extends IAnnotation> type) {
        // True when some element equals the given type or is one of its supertypes.
        return CollectionUtils.find(types, new IsAssignableFromPreducate(type)) != null;
    }
}
