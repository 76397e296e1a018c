/*
 * Lemmatizes Russian words in lowercase by splitting a word into every pair of stem and known
 * suffix, then looking each stem up in a dictionary trie. A length-based chooser picks the final
 * lemma from the suggestions found. The suffix and dictionary file names come from configuration
 * when the class loads, and both files are read from the model directory during construction.
 * getInstance hands out one shared instance that is built on first use.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.utils.language.RussianLanguage;
import ru.galrivex.texterra.utils.lemmatizer.TexterraLemmatizerException;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ModelBasedLanguageDependentWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie.StemTrie;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie.TriePath;

/**
 * Lemmatizer implementation based on a suffix list and a stem dictionary
 */
public class RussianWordLemmatizer
        extends ModelBasedLanguageDependentWordLemmatizer {

    private static final long serialVersionUID = -3266800116765200709L;

    @ConfigurationProperty
    private static final String suffixesFileNameProperty = "suffixes";

    private static final String suffixesFileName;

    static {
        suffixesFileName = TexterraConfigurationFactory.getConfiguration().getStringProperty(RussianWordLemmatizer.class,
                suffixesFileNameProperty);
    }

    @ConfigurationProperty
    private static final String dictionaryFileNameProperty = "dictionary";

    private static final String dictionaryFileName;

    static {
        dictionaryFileName = TexterraConfigurationFactory.getConfiguration().getStringProperty(RussianWordLemmatizer.class,
                dictionaryFileNameProperty);
    }

    /**
     * Serves as both the minimum stem length for splitting and the trie root length, so words of
     * two or fewer characters skip lookup entirely.
     */
    private static final int TRIE_ROOT_LEN = 2;

    private static RussianWordLemmatizer instance;

    public static RussianWordLemmatizer getInstance() throws TexterraLemmatizerException {
        if (instance == null)
            instance = new RussianWordLemmatizer();
        return instance;
    }

    private final StemTrie stemTrie;
    private final StemSuffixPairsForWordComputer stemSuffixPairsComputer;
    private final ILemmaSuggestionChooser suggestionChooser;

    @Override
    public String getLemma(String word) {
        return computeLemmaInLowerCase(word);
    }

    /**
     * The super constructor resolves the model path first, and getResource depends on it. An
     * IOException from parsing either file is wrapped in a lemmatizer exception.
     */
    protected RussianWordLemmatizer()
            throws TexterraLemmatizerException
    {
        super(new RussianLanguage());
        try {
            suggestionChooser = new LengthBasedChooser();
            stemSuffixPairsComputer =
                    new StemSuffixPairsForWordComputer(getResource(suffixesFileName), TRIE_ROOT_LEN);
            stemTrie = new StemTrie(getResource(dictionaryFileName), TRIE_ROOT_LEN);
        } catch (IOException e) {
            throw new TexterraLemmatizerException(e);
        }
    }

    private String computeLemmaInLowerCase(String word) {
        String lowerCaseWord = word.toLowerCase();
        if (lowerCaseWord.length() > TRIE_ROOT_LEN) {
            Set<LemmaSuggestion> suggestions = getSuggestions(lowerCaseWord);
            return suggestionChooser.chooseSuggestion(suggestions);
        }
        return lowerCaseWord;
    }


    private Set<LemmaSuggestion> getSuggestions(String word) {
        List<StemSuffix> stemSuffixes = stemSuffixPairsComputer.getPossibleStemSuffixPairs(word);
        Set<LemmaSuggestion> result = getSuggestionsForStemSuffixes(stemSuffixes);
        // When no pair produces a suggestion, the word itself is offered with empty suffixes, so
        // the chooser returns the lowercased word unchanged.
        if (result.isEmpty()) {
            result.add(new LemmaSuggestion(word, "", ""));
        }
        return result;
    }

    /**
     * Pairs arrive in order of increasing stem length. The first pair whose stem matches a
     * dictionary entry exactly returns only those forms and drops anything gathered from earlier
     * pairs. Otherwise, suggestions from similar stems across all pairs are merged in order
     * without duplicates.
     */
    private Set<LemmaSuggestion> getSuggestionsForStemSuffixes(List<StemSuffix> stemSuffixes) {
        Set<LemmaSuggestion> result = new LinkedHashSet<>();
        for (StemSuffix currentStemSuffix : stemSuffixes) {
            // A pair whose stem leads nowhere in the trie contributes nothing.
            TriePath path = stemTrie.getTriePathForStem(currentStemSuffix);
            if (path.isEmpty()) {
                continue;
            }
            List<LemmaSuggestion> dictionaryForms = path.getLemmasForExactStemMatch();
            if (!dictionaryForms.isEmpty()) {
                return new LinkedHashSet<>(dictionaryForms);
            }
            List<LemmaSuggestion> normalForms = path.getLemmasUsingMostSimilarStems();
            result.addAll(normalForms);
        }
        return result;
    }

}
