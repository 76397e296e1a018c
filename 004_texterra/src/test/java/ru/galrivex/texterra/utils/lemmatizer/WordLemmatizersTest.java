/*
 * Checks the English suffix rules, the Russian dictionary lemmatizer and the factories that
 * combine them.
 */
package ru.galrivex.texterra.utils.lemmatizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.utils.lemmatizer.factory.EnglishLemmatizerFactory;
import ru.galrivex.texterra.utils.lemmatizer.factory.RussianLemmatizerFactory;
import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.en.EnglishWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.RussianWordLemmatizer;

/**
 * The word lemmatizers; the Russian one reads the suffixes/dictionary pair of the test configuration.
 */
class WordLemmatizersTest {

    @Test
    void englishWordLemmatizerStripsPluralEndings() {
        // This lemmatizer returns upper-case lemmas, so "Cats" gives "CAT", and it leaves "glass"
        // and "as" whole instead of stripping their final "s".
        EnglishWordLemmatizer lemmatizer = new EnglishWordLemmatizer();
        assertEquals("BOX", lemmatizer.getLemma("boxes"));
        assertEquals("CITY", lemmatizer.getLemma("cities"));
        assertEquals("WOLF", lemmatizer.getLemma("wolves"));
        assertEquals("CAT", lemmatizer.getLemma("Cats"));
        assertEquals("GLASS", lemmatizer.getLemma("glass"));
        assertEquals("AS", lemmatizer.getLemma("as"));
    }

    @Test
    void russianWordLemmatizerUsesDictionaryStemsAndSimilarStems() {
        RussianWordLemmatizer lemmatizer = RussianWordLemmatizer.getInstance();
        // Case is ignored on input here, and the Russian lemma comes back in lower case, unlike
        // the English ones.
        assertEquals("кошка", lemmatizer.getLemma("Кошками"));
        assertEquals("стол", lemmatizer.getLemma("столами"));
        // "мышк" is not in the dictionary: the inflections of the similar stem "кошк" apply.
        assertEquals("мышка", lemmatizer.getLemma("мышками"));
        assertEquals("окно", lemmatizer.getLemma("окно"));
    }

    @Test
    void factoriesStripPunctuationChooseLanguageByAlphabetAndUpperCase() {
        // The factory's lemmatizer strips surrounding quotes and punctuation, picks Russian or
        // English rules by the word's alphabet and upper-cases the lemma. A word that neither set
        // of rules changes, such as "naïve", is only upper-cased.
        IWordLemmatizer russian = new RussianLemmatizerFactory().createWordLemmatizer();
        assertEquals("КОШКА", russian.getLemma("\"кошками\","));
        assertEquals("BOX", russian.getLemma("boxes!"));
        assertEquals("NAÏVE", russian.getLemma("naïve"));
        // Without the Russian lemmatizer a Cyrillic word is only upper-cased.
        assertEquals("КОШКАМИ", new EnglishLemmatizerFactory().createWordLemmatizer().getLemma("кошками"));
    }
}
