/*
 * Produces one replacement token per annotation of the source type, pairing that annotation with a
 * text computed by a pluggable strategy. The nested strategies cover three cases: the annotation's
 * own string value, one shared constant for every annotation, and a fixed text given at
 * construction. The strategy interface extends Serializable, so the annotator, which holds a
 * strategy in a field, stays serializable.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.ModifiedTextToken;

/**
 * Replaces original token text with text extracted from another annotation of specified type.
 * 
 *
 * @param <T> The type of annotations the text is extracted from.
 */
public class TextReplaceAnnotator<T extends IAnnotation> implements ISerializableAnnotator<IToken> {

	private static final long serialVersionUID = -8381307224486754038L;
	
	/**
	 * Usable only when the source type is a string-valued annotation, because the annotator
	 * accepts a strategy for T or a supertype of T.
	 */
	public static class GetValueStrategy implements ITextExtractionStrategy<IValuedAnnotation<String>> {

		private static final long serialVersionUID = -4928691540444058652L;

		@Override
		public String makeText(IValuedAnnotation<String> annotation) {
			return annotation.getValue();
		}
	}
	
	public static class EmptyValueStrategy implements ITextExtractionStrategy<IAnnotation> {

		private static final long serialVersionUID = 6654252657589111854L;
		private static final String empty = "";

		@Override
		public String makeText(IAnnotation annotation) {
			return empty;
		}
	}
	
	public static class FixedValueStrategy implements ITextExtractionStrategy<IAnnotation> {

		private static final long serialVersionUID = 6654252657589111854L;
		private final String text;

		/**
		 * The text is stored as given and returned for every annotation, whatever its content.
		 */
		public FixedValueStrategy(String text) {
			this.text = text;
		}

		@Override
		public String makeText(IAnnotation annotation) {
			return text;
		}
	}
	
	private final Class<T> sourceType;
	/**
	 * Typed with ? super T so that a strategy written for IAnnotation, such as the constant ones,
	 * works with any source type.
	 */
	private final ITextExtractionStrategy<? super T> extractionStrategy;
	
	public TextReplaceAnnotator(Class<T> sourceType, ITextExtractionStrategy<? super T> extractionStrategy) {
		this.sourceType = sourceType;
		this.extractionStrategy = extractionStrategy;
	}

	@Override
	public Collection<IToken> annotate(INLPDocument doc) {
		Collection<IToken> result = new ArrayList<>();
		for (T annotation : doc.getAnnotations(sourceType)) {
			String modifiedText = extractionStrategy.makeText(annotation);
			result.add(new ModifiedTextToken(annotation, modifiedText));
		}
		return result;
	}
	
	public interface ITextExtractionStrategy<T extends IAnnotation> extends Serializable {
		String makeText(T annotation);
	}

}
