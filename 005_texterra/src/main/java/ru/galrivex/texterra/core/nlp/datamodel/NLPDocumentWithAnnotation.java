package ru.galrivex.texterra.core.nlp.datamodel;

/**
 * Immutable pair of a document and one of its annotations, used as the source item for feature
 * extraction and classification of that annotation in its document.
 *
 * @param <A> type of the annotation
 */
public final class NLPDocumentWithAnnotation<A extends IAnnotation> {
	
	private final INLPDocument document;
	private final A annotation;
	
	/**
	 * Neither part is checked, so either may be null; equals and hashCode accept that.
	 */
	public NLPDocumentWithAnnotation(INLPDocument document, A annotation) {
		this.document = document;
		this.annotation = annotation;
	}
	
	public INLPDocument getDocument() {
		return document;
	}
	
	public A getAnnotation() {
		return annotation;
	}

	/**
	 * Built from both parts, consistent with equals. Two pairs are equal only when their
	 * annotations and their documents are each equal or both null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((annotation == null) ? 0 : annotation.hashCode());
		result = prime * result + ((document == null) ? 0 : document.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so this exact class check acts as an instanceof check.
		if (getClass() != obj.getClass())
			return false;
		NLPDocumentWithAnnotation<?> other = (NLPDocumentWithAnnotation<?>) obj;
		if (annotation == null) {
			if (other.annotation != null)
				return false;
		} else if (!annotation.equals(other.annotation))
			return false;
		if (document == null) {
			if (other.document != null)
				return false;
		} else if (!document.equals(other.document))
			return false;
		return true;
	}
}
