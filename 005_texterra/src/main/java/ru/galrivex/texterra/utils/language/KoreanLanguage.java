/*
 * Describes Korean with Locale.KOREAN and an alphabet of Hangul characters and digits.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class KoreanLanguage extends AbstractTexterraLanguage {

    private static final long serialVersionUID = 2676597767594021353L;

    @Override
    public Pattern getAlphabet() {
        // The three Unicode blocks accept jamo and precomposed syllables. \\d accepts only ASCII
        // digits, since no Unicode character-class flag is set.
        return Pattern
                .compile("^[\\p{InHangulJamo}\\p{InHangulCompatibilityJamo}\\p{InHangulSyllables}\\d]+$");
    }

    @Override
    public Locale getLocale() {
        return Locale.KOREAN;
    }

}
