/*
 * Builds a small vocabulary, marks misspellings in a tokenized sentence, then checks what each
 * suggester proposes for the marked words. `suggestions` writes each suggestion as
 * "word>replacement", then removes duplicates and sorts. This means neither the order nor repeats
 * from a suggester affect the check.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galrivex.modis.utils.collections.PackedStringObjectMap;
import ru.galrivex.modis.utils.collections.PackedStringSet;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;

class SpellingTest {

    private static List<String> suggestions(IAnnotator<SpellingSuggestion> suggester, INLPDocument doc) {
        Collection<SpellingSuggestion> result = suggester.annotate(doc);
        return result.stream().map(s -> s.getText() + ">" + s.getValue()).distinct().sorted().collect(Collectors.toList());
    }

    @Test
    void detectorMarksUnknownWordsAndEachSuggesterOffersVocabularyWords() {
        PackedStringSet vocabulary = new PackedStringSet();
        for (String word : List.of("the", "house", "is", "so", "cool", "today", "you")) {
            vocabulary.add(word);
        }
        // The space tokenizer yields The, hosue, is, sooo, coool, 2day, u, "," and привет, so
        // index 5 is "2day".
        INLPDocument doc = new NLPDocument("The hosue is sooo coool 2day u , привет");
        doc = doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
        doc = doc.withAnnotations(new MisspellingDetector(vocabulary).annotate(doc));

        // Only words of Latin letters are checked (case-insensitively), so 2day, "," and привет are
        // not marked.
        assertEquals(List.of("hosue", "sooo", "coool", "u"),
                doc.getAnnotations(Misspelling.class).stream().map(Misspelling::getText).collect(Collectors.toList()));

        // hosue is house with two letters swapped, and coool is cool with one letter extra. sooo,
        // two letters longer than so, is not offered here.
        assertEquals(List.of("coool>cool", "hosue>house"), suggestions(
                new CommonTyposCorrectingSuggester(vocabulary, "abcdefghijklmnopqrstuvwxyz".toCharArray(), 1), doc));
        // Only words with a repeated letter are changed: coool becomes cool and sooo becomes so.
        assertEquals(List.of("coool>cool", "sooo>so"), suggestions(new RepeatedLetterContractingSuggester(vocabulary), doc));
        PackedStringObjectMap<String> slang = new PackedStringObjectMap<>();
        slang.put("u", "you");
        // Only "u" has an entry in the slang map.
        assertEquals(List.of("u>you"), suggestions(new SlangSuggester(slang), doc));

        // Words with digits reach the digit suggester through misspellings marked otherwise.
        IToken digits = doc.getAnnotations(IToken.class).get(5);
        INLPDocument withDigits = doc.withAnnotations(List.of(new Misspelling(digits)));
        // Replacing '2' gives "today" or "twoday", and only "today" is in the vocabulary.
        assertEquals(List.of("2day>today"), suggestions(
                new DigitReplacingSuggester(vocabulary, Map.of('2', List.of("to", "two"))), withDigits));
    }
}
