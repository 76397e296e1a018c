/*
 * Loads the spelling models of a language through three options-based model IOs, each named by a
 * configuration property that is read when the object is built. The vocabulary model goes through
 * one IO and becomes either a PackedStringSet of word forms for the suggesters or a
 * PackedStringIntMap of frequency classes for the corrector. The slang and digit-replacement
 * properties become lookup maps. saveVocabulary writes through the same vocabulary IO that both
 * loaders read, so a vocabulary saved for some options is the one later loaded for them.
 */
package ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import ru.galrivex.modis.utils.collections.PackedStringIntMap;
import ru.galrivex.modis.utils.collections.PackedStringObjectMap;
import ru.galrivex.modis.utils.collections.PackedStringSet;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.PropertiesOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;

/**
 * The models of the spelling providers, per language (see {@link AbstractOptionsBasedModelsIO}):
 * the vocabulary, lower-case word forms each with its frequency class (higher is more frequent, 0
 * the rarest), stored as a compressed serialized map; the slang dictionary (slang word=correction)
 * and the digit replacements (digit=replacement,replacement...) as UTF-8 properties.
 */
public final class SpellingModelsIO implements Serializable {

    private static final long serialVersionUID = 6163707512693541920L;

    /**
     * Each of these constants is the key that modelName looks up, under SpellingModelsIO.class, to
     * find the name of one model.
     */
    @ConfigurationProperty
    private static final String vocabularyModelNameProperty = "vocabularyModelName";
    @ConfigurationProperty
    private static final String slangModelNameProperty = "slangModelName";
    @ConfigurationProperty
    private static final String digitReplacementsModelNameProperty = "digitReplacementsModelName";

    /**
     * These initializers call modelName, so the configuration must be available whenever a
     * SpellingModelsIO is constructed. That includes every construction of the spelling providers,
     * which create one as a field.
     */
    private final AbstractOptionsBasedModelsIO<TreeMap<String, Integer>> vocabularyIO =
            new ZippedBinaryOptionsBasedModelsIO<>(modelName(vocabularyModelNameProperty));
    private final AbstractOptionsBasedModelsIO<Properties> slangIO =
            new PropertiesOptionsBasedModelsIO(modelName(slangModelNameProperty));
    private final AbstractOptionsBasedModelsIO<Properties> digitReplacementsIO =
            new PropertiesOptionsBasedModelsIO(modelName(digitReplacementsModelNameProperty));

    private static String modelName(String property) {
        return TexterraConfigurationFactory.getConfiguration().getStringProperty(SpellingModelsIO.class, property);
    }

    /**
     * Keeps only the word forms and drops their frequency classes, in a set sized to the entry
     * count. For example, {"a"=25, "cat"=14} gives a set of the two words "a" and "cat".
     */
    public PackedStringSet loadVocabulary(NLPDocumentOptions options) {
        Map<String, Integer> frequencies = vocabularyIO.load(options);
        PackedStringSet vocabulary = new PackedStringSet(frequencies.size());
        for (String word : frequencies.keySet()) {
            vocabulary.add(word);
        }
        return vocabulary;
    }

    /**
     * Copies every word form with its frequency class. The corrector gets frequencies from here,
     * while the suggesters get bare words from loadVocabulary.
     */
    public PackedStringIntMap loadFrequencies(NLPDocumentOptions options) {
        Map<String, Integer> frequencies = vocabularyIO.load(options);
        PackedStringIntMap result = new PackedStringIntMap(frequencies.size());
        for (Map.Entry<String, Integer> entry : frequencies.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Writes the vocabulary (word form to frequency class) for the given options.
     */
    public void saveVocabulary(NLPDocumentOptions options, TreeMap<String, Integer> frequencies) {
        vocabularyIO.save(options, frequencies);
    }

    /**
     * Only properties whose key and value are both strings are copied, as stringPropertyNames
     * yields just those. The line "u=you" maps "u" to "you".
     */
    public PackedStringObjectMap<String> loadSlang(NLPDocumentOptions options) {
        Properties slang = slangIO.load(options);
        PackedStringObjectMap<String> result = new PackedStringObjectMap<>(slang.size());
        for (String word : slang.stringPropertyNames()) {
            result.put(word, slang.getProperty(word));
        }
        return result;
    }

    /**
     * Keeps only the first character of each key, so keys are expected to be single digits. The
     * value is split at commas with no trimming, so "8=ate,eight" maps '8' to ["ate", "eight"],
     * while a space after a comma would stay in the next replacement.
     */
    public Map<Character, List<String>> loadDigitReplacements(NLPDocumentOptions options) {
        Properties replacements = digitReplacementsIO.load(options);
        Map<Character, List<String>> result = new HashMap<>();
        for (String digit : replacements.stringPropertyNames()) {
            result.put(digit.charAt(0), Arrays.asList(replacements.getProperty(digit).split(",")));
        }
        return result;
    }
}
