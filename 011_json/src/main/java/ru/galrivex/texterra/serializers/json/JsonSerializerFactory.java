/*
 * Builds a Jackson ObjectMapper carrying a custom module of Texterra type handlers and wraps it in
 * a JsonSerializer. Each create() call makes a fresh mapper and module, so serializers from
 * separate calls share no Jackson state, only the prettyPrint flag. create() turns on indentation
 * if asked, then fills one SimpleModule through helper methods. Every helper ends in
 * addSerializer, which registers a reader and a writer for the same type. The document handler is
 * built with aliases that tie annotation names to classes and value types. It also receives a
 * class-mapping lambda that folds every ICoreference implementation into ICoreference, so they all
 * share the "coreference" entry.
 */
package ru.galrivex.texterra.serializers.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Map;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.ekb.representation.TermCandidate;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IWeightedSemanticContextValue;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.KeyconceptsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.MeaningPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.core.nlp.datamodel.WeightedSemanticContextValue;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.core.nlp.datamodel.ne.BBNNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.DateNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.MoneyNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.OrganizationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PercentNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.TimeNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.pos.GeneralPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.kaist.KAISTPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Animacy;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Aspect;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Case;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.ComparisonDegree;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Gender;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.MilderComparisonDegree;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Mode;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Person;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Pronoun;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Representation;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Shortness;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Tense;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Voice;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.ruscorpora.RuscorporaPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.synTagRus.SynTagRusPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Commonness;
import ru.galrivex.texterra.core.nlp.datamodel.representation.InfoMeasure;
import ru.galrivex.texterra.core.nlp.datamodel.representation.Term;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.ISyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.core.nlp.serializers.ISerializer;
import ru.galrivex.texterra.core.nlp.serializers.ISerializerFactory;
import ru.galrivex.texterra.serializers.json.datamodel.AttributedConceptSet;
import ru.galrivex.texterra.serializers.json.jackson.AttributedConceptSetAsObjectSerializer;
import ru.galrivex.texterra.serializers.json.jackson.IJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.JacksonJsonMapper;
import ru.galrivex.texterra.serializers.json.jackson.MapAsArrayJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.TagSetsJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.TagSetsJacksonSerializerHelper;
import ru.galrivex.texterra.serializers.json.jackson.document.AnnotationJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.JacksonJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.MappingJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.NLPDocumentJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.document.ValuedAnnotationJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.entities.ConceptOccurrencesValueJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.entities.CoreferenceListJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.document.entities.SyntaxRelationValueJsonConverter;
import ru.galrivex.texterra.serializers.json.jackson.entities.ConceptJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.entities.DomainJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.entities.POSTagJacksonSerializer;
import ru.galrivex.texterra.serializers.json.jackson.entities.TexterraLanguageJacksonSerializer;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

/**
 * Factory class producing {@link ISerializer} instances
 * with JSON serialization format.
 */
public final class JsonSerializerFactory implements ISerializerFactory {

	/**
	 * Defines whether serialized JSON is human readable.
	 */
	private final boolean prettyPrint;

	/**
	 * Create JSON serializer factory with condensed JSON representation.
	 */
	public JsonSerializerFactory() {
		// Delegates with false, so INDENT_OUTPUT stays off and written JSON is compact.
		this(false);
	}

	/**
	 * Create JSON serializer factory with configurable
	 * human-readability feature.
	 * 
	 * @param prettyPrint whether JSON representation
	 * should be human-readable.
	 */
	public JsonSerializerFactory(boolean prettyPrint) {
		// The flag is fixed at construction, so every serializer this factory creates uses the
		// same setting.
		this.prettyPrint = prettyPrint;
	}

	/**
	 * Runs configuration in a set order: mapper features first, then type handlers into the
	 * module, and registerModule only once every handler has been added. The resulting mapper is
	 * handed to JsonSerializer, which uses it for both writeValue and readValue.
	 */
	@Override
	public ISerializer create() {
		// A new mapper per call, so two serializers from one factory never share configuration or
		// caches.
		ObjectMapper jackson = new ObjectMapper();

		// Set pretty-printing feature.
		if (prettyPrint) {
			// INDENT_OUTPUT only changes how JSON is written; reading accepts indented and compact
			// input alike.
			jackson.enable(SerializationFeature.INDENT_OUTPUT);
		}

		// Our Jackson module.
		SimpleModule texterraModule = new SimpleModule();

		// ITexterraLanguage serializer.
		addSerializer(texterraModule, ITexterraLanguage.class,
				new TexterraLanguageJacksonSerializer());

		// Concept/Domain serializers.
		addSerializer(texterraModule, Domain.class,
				new DomainJacksonSerializer());
		// Concept gets its own handler, separate from Domain. Later registrations refer to
		// Concept.class as a key or value type: meanings, weights, disambiguated phrases and
		// concept occurrences.
		addSerializer(texterraModule, Concept.class,
				new ConceptJacksonSerializer());

		// POS tag serializer.
		addPOSTagSerializer(texterraModule);

		// NamedEntity serializer.
		addNamedEntitySerializer(texterraModule);

		// MeaningsWithCommonness serializer.
		addMeaningsWithCommonnessSerializer(texterraModule);

		// IWeightedSemanticContextValue serializer.
		addSemanticContextValueSerializer(texterraModule);

		// INLPDocument serializer.
		addNLPDocumentSerializer(texterraModule, jackson);

		// AttributedConceptSet serializer.
		addSerializer(texterraModule, AttributedConceptSet.class,
				new AttributedConceptSetAsObjectSerializer());

		// Register our Jackson module.
		jackson.registerModule(texterraModule);

		// Finally, create and return serializer
		// with configured JSON engine.
		return new JsonSerializer(jackson);
	}

	/**
	 * Register POS-tag (de)serializer.
	 * 
	 * @param module the Jackson module.
	 */
	private void addPOSTagSerializer(SimpleModule module) {
		// Build tag-set aliases for part-of-speech tags.
		TagSetsJacksonSerializerHelper.TagSetsAliases<IPOSTag> posAliases = new TagSetsJacksonSerializerHelper.TagSetsAliases<>();
		// The alias table pairs a name with each POS tag-set class, five in all here. The table
		// goes into POSTagJacksonSerializer together with the morphological-character table.
		posAliases.put("general", GeneralPOSTag.class);
		posAliases.put("penn", PennPOSTag.class);
		posAliases.put("ruscorpora", RuscorporaPOSTag.class);
		posAliases.put("syn-tag-rus", SynTagRusPOSTag.class);
		posAliases.put("kaist", KAISTPOSTag.class);

		// Build tag-set aliases for morphological characters.
		TagSetsJacksonSerializerHelper.TagSetsAliases<IMorphCharacter> characterAliases = new TagSetsJacksonSerializerHelper.TagSetsAliases<>();
		// A second table of fourteen entries, one per morphological character class, keyed by
		// lowercase hyphenated names such as "comparison-degree".
		characterAliases.put("animacy", Animacy.class);
		characterAliases.put("aspect", Aspect.class);
		characterAliases.put("case", Case.class);
		characterAliases.put("comparison-degree", ComparisonDegree.class);
		characterAliases.put("gender", Gender.class);
		characterAliases.put("milder-comparison-degree", MilderComparisonDegree.class);
		characterAliases.put("mode", Mode.class);
		// Written fully qualified because an unqualified Number would resolve to java.lang.Number,
		// which is always in scope; no import of the characters Number exists here.
		characterAliases.put("number", ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Number.class);
		// The name "person" also appears in the named-entity table below; the two tables are
		// separate objects, so the names do not collide.
		characterAliases.put("person", Person.class);
		characterAliases.put("pronoun", Pronoun.class);
		characterAliases.put("representation", Representation.class);
		characterAliases.put("shortness", Shortness.class);
		characterAliases.put("tense", Tense.class);
		characterAliases.put("voice", Voice.class);

		// Register IMorphProperties serializer.
		addSerializer(module, IMorphProperties.class,
				new POSTagJacksonSerializer(posAliases, characterAliases));
	}

	/**
	 * Register INamedEntity (de)serializer.
	 * 
	 * @param module the Jackson module.
	 */
	private void addNamedEntitySerializer(SimpleModule module) {
		// Build tag-set aliases for named entity types.
		TagSetsJacksonSerializerHelper.TagSetsAliases<INamedEntity> namedEntityAliases = new TagSetsJacksonSerializerHelper.TagSetsAliases<>();
		// Aliases for the named-entity classes: eight names, each paired with one INamedEntity
		// implementation.
		namedEntityAliases.put("bbn", BBNNamedEntity.class);
		namedEntityAliases.put("date", DateNamedEntity.class);
		namedEntityAliases.put("location", LocationNamedEntity.class);
		namedEntityAliases.put("money", MoneyNamedEntity.class);
		namedEntityAliases.put("organization", OrganizationNamedEntity.class);
		namedEntityAliases.put("percent", PercentNamedEntity.class);
		// Same name as the Person morphological character, but kept in this separate INamedEntity
		// table.
		namedEntityAliases.put("person", PersonNamedEntity.class);
		namedEntityAliases.put("time", TimeNamedEntity.class);

		// Register INamedEntity serializer.
		addSerializer(module, INamedEntity.class,
				new TagSetsJacksonSerializer<>(namedEntityAliases));
	}

	/**
	 * Register MeaningsWithCommonness (de)serializer.
	 * 
	 * We use intermediate "as-a-map" serialization format for this purpose.
	 * 
	 * @param module the Jackson module.
	 */
	private void addMeaningsWithCommonnessSerializer(SimpleModule module) {
		// The two lambdas form a round trip. When writing, getMeaningsWithCommonness supplies the
		// Concept-to-Double map. When reading, the constructor reference rebuilds a
		// MeaningsWithCommonness from the map read back, with "meaning" and "commonness" given as
		// the key and value labels.
		addSerializer(module, MeaningPhrase.MeaningsWithCommonness.class,
				new MapAsArrayJacksonSerializer<>(Concept.class, "meaning", Double.class, "commonness",
						// Meaning -> Commonness map
						mwc -> mwc.getMeaningsWithCommonness(),
						// Meaning -> Commonness map -> MeaningsWithCommonness
						MeaningPhrase.MeaningsWithCommonness::new));
	}

	/**
	 * Register IWeightedSemanticContextValue (de)serializer.
	 * 
	 * We use intermediate "as-a-map" serialization format for this purpose.
	 * 
	 * @param module the Jackson module.
	 */
	private void addSemanticContextValueSerializer(SimpleModule module) {
		// Same scheme as meanings, with "concept" and "weight" labels. Reading always produces a
		// WeightedSemanticContextValue, whatever implementation of the interface was written.
		addSerializer(module, IWeightedSemanticContextValue.class,
				new MapAsArrayJacksonSerializer<>(Concept.class, "concept", Double.class, "weight",
						// Concept -> Weight map
						ksc -> ksc.getWeights(),
						// Concept -> Weight map -> IWeightedSemanticContextValue
						WeightedSemanticContextValue::new));
	}

	/**
	 * Register INLPDocument (de)serializer.
	 * 
	 * @param module the Jackson module.
	 * @param jackson the JSON engine.
	 */
	private void addNLPDocumentSerializer(SimpleModule module, ObjectMapper jackson) {
		// Construct builder for document (de)serializer.
		NLPDocumentJacksonSerializer.AnnotationTypesAliases aliases = new NLPDocumentJacksonSerializer.AnnotationTypesAliases();

		// List of coreferences are serialized specially.
		aliases.putCustomList("coreference", ICoreference.class,
				new CoreferenceListJsonConverter());

		// Basic annotations.
		aliases.putValued("language", Language.class, ITexterraLanguage.class, jackson);
		// Non-valued aliases take only a name and an annotation class. Valued ones also take the
		// value type and the mapper, which converts the value with whatever handler the module has
		// for that type.
		aliases.putNonValued("paragraph", Paragraph.class);
		aliases.putNonValued("sentence", Sentence.class);
		// Token.class here is also the annotation type used by the syntax-relation converter
		// below.
		aliases.putNonValued("token", Token.class);

		// Linguistic annotations.
		aliases.putValued("pos-token", POSToken.class, IMorphProperties.class, jackson);
		// Lemma values are plain Strings, handled by Jackson's default String support.
		aliases.putValued("lemma", Lemma.class, String.class, jackson);

		// Twitter annotations.
		aliases.putValued("tweet", IsTweet.class, Boolean.class, jackson);
		// The Twitter annotations url, emoticon, user-mention and hashtag carry no value; only
		// tweet carries a Boolean.
		aliases.putNonValued("url", URL.class);
		aliases.putNonValued("emoticon", Emoticon.class);
		aliases.putNonValued("user-mention", UserMention.class);
		aliases.putNonValued("hashtag", Hashtag.class);

		// NEL annotations.
		aliases.putValued("meaning-phrase", MeaningPhrase.class, MeaningPhrase.MeaningsWithCommonness.class, jackson);
		// Frame shares its value type with meaning-phrase, so both go through the
		// MeaningsWithCommonness handler registered earlier.
		aliases.putValued("frame", Frame.class, MeaningPhrase.MeaningsWithCommonness.class, jackson);
		// The Concept value is converted by the mapper, which therefore needs the Concept handler
		// that create() adds to the module.
		aliases.putValued("disambiguated-phrase", DisambiguatedPhrase.class, Concept.class, jackson);

		// Categorization annotations.
		aliases.putValued("domain", DomainAnnotation.class, Domain.class, jackson);
		// Instead of the mapper, an explicit converter is built from two parts. One converts
		// Concept values through the mapper. The other converts DisambiguatedPhrase annotations
		// whose values are Concepts, again through the mapper.
		aliases.putValued("concept-occurrences", ConceptOccurrences.class, ConceptOccurrences.ConceptOccurrencesValue.class,
				new ConceptOccurrencesValueJsonConverter(new JacksonJsonConverter<>(jackson, Concept.class),
						new ValuedAnnotationJsonConverter<>(DisambiguatedPhrase.class, Concept.class, 
								new JacksonJsonConverter<>(jackson, Concept.class))));
		// The value uses the IWeightedSemanticContextValue handler, so reading yields a
		// WeightedSemanticContextValue.
		aliases.putValued("keyconcepts", KeyconceptsSemanticContext.class, IWeightedSemanticContextValue.class, jackson);

		// NER annotations.
		aliases.putValued("named-entity", NamedEntityToken.class, INamedEntity.class, jackson);		

		// Sentiment analysis annotations.
		aliases.putNonValued("subjectivity", SentimentSubjectivity.class);
		// The value type is the nested SentimentPolarity.Direction, converted by the mapper.
		aliases.putValued("polarity", SentimentPolarity.class, SentimentPolarity.Direction.class, jackson);

		// Spell-checking annotations.
		aliases.putNonValued("misspelling", Misspelling.class);
		// The suggestion value is a String; the next alias uses the same value type with a
		// different annotation class.
		aliases.putValued("spelling-suggestion", SpellingSuggestion.class, String.class, jackson);
		// Registered under its own name, so it stays distinct from spelling-suggestion despite the
		// shared String value type.
		aliases.putValued("spelling-correction-token", SpellingCorrectionToken.class, String.class, jackson);

		// Syntax annotations.
		aliases.putValued("syntax-relation", SyntaxRelation.class, ISyntaxRelationValue.class,
				new SyntaxRelationValueJsonConverter(new AnnotationJsonConverter<>(Token.class)));

		// Term extraction annotations.
		aliases.putNonValued("term-candidate", TermCandidate.class);
		// Term and term-candidate are non-valued, so only their annotation class identifies them.
		aliases.putNonValued("term", Term.class);

		// Commonness and info-measure annotations.
		aliases.putCustom("commonness", Commonness.class,
				new ValuedAnnotationJsonConverter<>(Commonness.class, (Class<Map<Concept, Double>>) (Class<?>) Map.class,
						new MappingJsonConverter<>(
								new JacksonJsonConverter<>(jackson, MeaningPhrase.MeaningsWithCommonness.class),
								// Meaning -> Commonness map
								mwc -> mwc.getMeaningsWithCommonness(),
								// Meaning -> Commonness map -> MeaningsWithCommonness
								MeaningPhrase.MeaningsWithCommonness::new)));
		// Unlike commonness just above, whose value is a raw Map cast from the plain Map class and
		// routed through MeaningsWithCommonness, info-measure carries a single Double handled by
		// the mapper.
		aliases.putValued("info-measure", InfoMeasure.class, Double.class, jackson);

		// Register INLPDocument serializer.
		addSerializer(module, INLPDocument.class,
				new NLPDocumentJacksonSerializer(aliases,
						// All coreference implementations are handled as ICoreference
						c -> { if (ICoreference.class.isAssignableFrom(c)) { return ICoreference.class; } 
						else { return c; }
					}  ));
	}

	/**
	 * Register (de)serializer in the Jackson module.
	 * 
	 * @param module the Jackson module.
	 * @param type class to be serialized.
	 * @param serializer actual serializer logic.
	 */
	private <T> void addSerializer(SimpleModule module, Class<T> type, IJacksonSerializer<T> serializer) {
		// Wrap serializer into Json(De)Serializer adapter
		// and register the latter one in the Jackson module.
		JacksonJsonMapper<T> mapper = new JacksonJsonMapper<>(type, serializer);

		// One JacksonJsonMapper supplies both sides, so reading and writing of a type come from
		// the same IJacksonSerializer instance.
		module.addDeserializer(type, mapper.getDeserializer());
		// Each helper registers both directions under the same Class key: for example,
		// IMorphProperties gets one deserializer and one serializer, both backed by
		// POSTagJacksonSerializer.
		module.addSerializer(type, mapper.getSerializer());
	}

}
