package ru.galrivex.texterra.core.ekb.interfaces;

import java.util.Arrays;
import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Interface for getting representation of input text in domain space.
 */
public interface IRepresentation {

	/** Returns the types of the annotations that are needed in order to extract terms from the document. */
	Collection<Class<? extends IAnnotation>> getRequiredInputs();

	/**
	 * Extracts all terms from the document and adds them as annotations (named entities)
	 * if there are concepts in the knowledge bases of the representation matching these terms;
	 * every match yields an annotation.
	 * 
	 * @param document
	 *            original document; <b>is modified by adding annotations with the extracted terms.</b>
	 * @param featuresTypes
	 *            document annotations to be considered in the recognitions; may expect additional
	 *            annotation types computed in the specific implementation of the representation.
	 * @return document with annotations containing all terms found in text backed by the
	 * concepts in the representation; note that multiple references of the same term from the
	 * concept in the document text are normally recognized and highlighted as multiple annotations.
	 */
	default INLPDocument getTerms(INLPDocument document, Class<? extends IAnnotation>... featuresTypes) {
		// Wraps the varargs array in a list; a call with no types passes an empty list.
		return getTerms(document, Arrays.asList(featuresTypes));
	}

	/**
	 * Same as {@link #getTerms(INLPDocument, Class...)}, but takes
	 * annotation types as a collection, not as a varargs array.
	 * 
	 * @param document
	 *            original document; <b>is modified by adding annotations with the extracted terms.</b>
	 * @param featuresTypes
	 *            document annotations to be considered in the recognitions; may expect additional
	 *            annotation types computed in the specific implementation of the representation.
	 * @return document with annotations containing all terms found in text backed by the
	 * concepts in the representation; note that multiple references of the same term from the
	 * concept in the document text are normally recognized and highlighted as multiple annotations.
	 */
	INLPDocument getTerms(INLPDocument document, Collection<Class<? extends IAnnotation>> featuresTypes);

	/**
	 * Extracts all terms from the document and adds them as annotations (named entities)
	 * if there are concepts in the knowledge bases of the representation matching these terms;
	 * every match yields an annotation.
	 * 
	 * @param document
	 *            Original document; <b>is modified by adding annotations with the extracted terms.</b>
	 * @param featuresTypes
	 *            Document annotations to be considered in the recognitions; may expect additional
	 *            annotation types computed in the specific implementation of the representation.
	 * 
	 * @return Document with annotations containing all terms found in text backed by the
	 * concepts in the representation. Multiple references of the same term from the
	 * concept in the document text are always recognized and highlighted as multiple annotations.
	 */
	INLPDocument getAllTerms(INLPDocument document, Collection<Class<? extends IAnnotation>> featuresTypes);
	
	/**
	 * Same as {@link #getAllTerms(INLPDocument, Collection)}, but takes
	 * annotation types as a varargs array, not as a collection.
	 * 
	 * @param document
	 *            Original document; <b>is modified by adding annotations with the extracted terms.</b>
	 * @param featuresTypes
	 *            Document annotations to be considered in the recognitions; may expect additional
	 *            annotation types computed in the specific implementation of the representation.
	 * 
	 * @return Document with annotations containing all terms found in text backed by the
	 * concepts in the representation. Multiple references of the same term from the
	 * concept in the document text are always recognized and highlighted as multiple annotations.
	 */
	default INLPDocument getAllTerms(INLPDocument document, Class<? extends IAnnotation>... featuresTypes) {
		// Delegates to the collection form, so implementers override only that overload.
		return getAllTerms(document, Arrays.asList(featuresTypes));
	}

}
