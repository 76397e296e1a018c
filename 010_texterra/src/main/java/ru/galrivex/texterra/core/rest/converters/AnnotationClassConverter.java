/*
 * Converts a request parameter that names an annotation type into the matching Class object, for
 * parameters declared as Class<? extends IAnnotation>. It fills ClassConverter's shortcut table
 * with short hyphenated names mapped to annotation and token classes. It also narrows
 * ClassConverter's applicability check so that only that exact generic type is handled. A name
 * missing from the table is rejected by ClassConverter with a 400 response. The lookup goes only
 * from name to class, so the table has to be kept in step with the annotation types clients may
 * ask for.
 */
package ru.galrivex.texterra.core.rest.converters;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

import org.glassfish.hk2.utilities.reflection.ParameterizedTypeImpl;

import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.datamodel.ClusterSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.KeyconceptsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.MeaningPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.ModifiedTextToken;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datamodel.SingleSenceSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.StopWord;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Commonness;
import ru.galrivex.texterra.core.nlp.datamodel.representation.InfoMeasure;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;

public class AnnotationClassConverter extends ClassConverter {
	
	public AnnotationClassConverter() {
		// The description ends up in the rejection message, for example "'foo' is not a valid
		// annotation type."
		super("annotation type", getShortcuts());
	}
	
	/**
	 * Builds a new HashMap for each converter instance. Keys are matched exactly and
	 * case-sensitively, so clients must send the spellings as written, including
	 * "concept-occurences" and "single-sence-sc". For example, "pos-token" resolves to
	 * POSToken.class.
	 */
	private static Map<String, Class<?>> getShortcuts() {
		Map<String, Class<?>> result = new HashMap<>();
		result.put("pos-token", POSToken.class);
		result.put("cluster-sc", ClusterSemanticContext.class);
		result.put("concept-occurences", ConceptOccurrences.class);
		result.put("disambiguated-phrase", DisambiguatedPhrase.class);
		result.put("emoticon", Emoticon.class);
		result.put("frame", Frame.class);
		result.put("hashtag", Hashtag.class);
		result.put("keyconcepts", KeyconceptsSemanticContext.class);
		result.put("language", Language.class);
		result.put("lemma", Lemma.class);
		result.put("meaning-phrase", MeaningPhrase.class);
		result.put("misspelling", Misspelling.class);
		result.put("modified-text-token", ModifiedTextToken.class);
		result.put("paragraph", Paragraph.class);
		result.put("sentence", Sentence.class);
		result.put("polarity", SentimentPolarity.class);
		result.put("subjectivity", SentimentSubjectivity.class);
		result.put("single-sence-sc", SingleSenceSemanticContext.class);
		result.put("spelling-correction-token", SpellingCorrectionToken.class);
		result.put("spelling-suggestion", SpellingSuggestion.class);
		result.put("stop-word", StopWord.class);
		// This key maps to the interface IToken, not to a concrete token class.
		result.put("token", IToken.class);
		result.put("url", URL.class);
		result.put("user-mention", UserMention.class);
		result.put("domain", DomainAnnotation.class);
		result.put("named-entity", NamedEntityToken.class);
		result.put("syntax-relation", SyntaxRelation.class);
		result.put("term-candidate", TermCandidate.class);
		result.put("term", Term.class);
		result.put("commonness", Commonness.class);
		result.put("info-measure", InfoMeasure.class);
		// This key also maps to an interface, ICoreference.
		result.put("coreference", ICoreference.class);
		return result;
	}

	/**
	 * Matches only a parameter declared as Class<? extends IAnnotation>. The expected type is
	 * built by hand as Class parameterized with a wildcard whose single upper bound is IAnnotation
	 * and which has no lower bound, then compared to the declared generic type with equals. A raw
	 * Class or a Class<?> parameter does not match, so this provider returns null for it and
	 * another provider must handle it.
	 */
	@Override
	protected boolean supported(final Type genericType) {
		return genericType.equals(new ParameterizedTypeImpl(Class.class, new Type[]{new WildcardType(){

			@Override
			public Type[] getUpperBounds() {
				return new Type[]{IAnnotation.class};
			}

			@Override
			public Type[] getLowerBounds() {
				return new Type[0];
			}}}));
	}
}
