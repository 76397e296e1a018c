/*
 * Describes German, built from the language code de, with Latin letters, umlauts, sharp s and
 * digits as its alphabet.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class GermanLanguage extends AbstractTexterraLanguage {

    private static final long serialVersionUID = -5637292089043459115L;
    
    private static final Locale GERMAN = new Locale.Builder().setLanguage("de").build();

    /**
     * A word such as "Straße1" matches, while "Straße 1" fails on the space.
     */
    private static final Pattern alphabetPattern = Pattern
            .compile("^[A-Za-zÄäÖöÜüß0-9]+$");

    @Override
    public Locale getLocale() {
        return GERMAN;
    }

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

}
