package ru.galrivex.texterra.core.nlp.datamodel.syntax;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * A class to represent any syntax relation.
 *
 */
public class SyntaxRelation extends ValuedAnnotation<ISyntaxRelationValue> {
	
	/**
	 * Serialization UID.
	 */
	private static final long serialVersionUID = -2255386795283358647L;
	
	/**
	 * Create SyntaxRelation from existing annotation.
	 * 
	 * @param other
	 * 	Existing annotation to copy parameters from.
	 * @param value
	 * 	Value for new annotation.
	 */
	public SyntaxRelation(IAnnotation other,  ISyntaxRelationValue value) {
		// The value is passed straight to the superclass and is not checked here, so a null value
		// is not rejected.
		super(other, value);
	}
	
	/**
	 * Create SyntaxRelation from basic parameters.
	 * 
	 * @param doc
	 * 	Document for annotation.
	 * @param start
	 * 	Start position of annotation in document.
	 * @param end
	 * 	End position of annotation in document.
	 * @param value
	 * 	Value for new annotation.
	 */
	public SyntaxRelation(INLPDocument doc, int start, int end, ISyntaxRelationValue value) {
		// Start and end are handed on unchecked; any range rules are those of the superclass.
		super(doc, start, end, value);
	}
	
	/**
	 * A constructor for XML-serializer
	 */
	public SyntaxRelation(@Element(name = "annotatedText") String annotatedText, 
			@Element(name = "start") int start, @Element(name = "end") int end,
			@Element(name = "value") ISyntaxRelationValue value) {
		// This builds the annotation from its text and offsets instead of a document, matching the
		// element names the serializer writes.
		super(annotatedText, start, end, value);
	}
}
