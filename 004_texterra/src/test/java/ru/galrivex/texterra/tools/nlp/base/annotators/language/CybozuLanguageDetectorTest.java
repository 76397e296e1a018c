/*
 * Checks that the singleton detector tells English from Russian for one short sentence each.
 */
package ru.galrivex.texterra.tools.nlp.base.annotators.language;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;

/**
 * The detector loads the shipped en and ru profiles named by the configuration.
 */
class CybozuLanguageDetectorTest {

    /**
     * Takes the first language annotation; next() throws NoSuchElementException if the detector
     * adds none.
     */
    private static String detect(String text) {
        return CybozuLanguageDetector.getInstance().annotate(new NLPDocument(text))
                .iterator().next().getValue().getLanguageTag();
    }

    @Test
    void detectsEnglishAndRussian() {
        assertEquals("en", detect("The weather was cold and windy yesterday."));
        assertEquals("ru", detect("Вчера было холодно и ветрено."));
    }
}
