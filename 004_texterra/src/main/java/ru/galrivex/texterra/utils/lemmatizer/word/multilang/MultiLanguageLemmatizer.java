/*
 * Routes each word to the first registered lemmatizer whose language alphabet matches the whole
 * word. Languages are tried in the order the lemmatizers were passed to the constructor.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;

public class MultiLanguageLemmatizer implements IWordLemmatizer {

    private static final long serialVersionUID = -4317263765544735162L;

    /**
     * Insertion order decides which language getLemma tries first. A later lemmatizer for an equal
     * language replaces the earlier one but keeps the earlier one's position.
     */
    private final Map<ITexterraLanguage, ILanguageDependentWordLemmatizer> lang2lemmatizer = new LinkedHashMap<>();

    public MultiLanguageLemmatizer(List<? extends ILanguageDependentWordLemmatizer> lemmatizers) {
        for (ILanguageDependentWordLemmatizer lemmatizer: lemmatizers) {
            lang2lemmatizer.put(lemmatizer.getLanguage(), lemmatizer);
        }
    }

    @Override
    public String getLemma(String word) {
        for (Map.Entry<ITexterraLanguage, ILanguageDependentWordLemmatizer> entry: lang2lemmatizer.entrySet()) {
            if (checkWordLanguage(entry.getKey(), word)) {
                return entry.getValue().getLemma(word);
            }
        }
        // A word that matches no alphabet comes back unchanged, and so does every word when the
        // list was empty.
        return word;
    }

    private boolean checkWordLanguage(ITexterraLanguage language, String word) {
        return language.getAlphabet().matcher(word).matches();
    }

}
