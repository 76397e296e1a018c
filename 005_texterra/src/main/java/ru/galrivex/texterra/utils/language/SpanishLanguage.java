/*
 * Describes Spanish, built from the language code es, with Latin letters, ñ, accented vowels, ü
 * and digits as its alphabet.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class SpanishLanguage extends AbstractTexterraLanguage {
    
    private static final long serialVersionUID = -5637292089043459115L;
    
    private static final Locale SPANISH = new Locale.Builder().setLanguage("es").build();

    /**
     * Inverted marks such as ¿ and ¡ are outside the character class, so strings containing them
     * do not match.
     */
    private static final Pattern alphabetPattern = Pattern
            .compile("^[A-Za-zÑñÁáÉéÍíÓóÚúÜü0-9]+$");

    @Override
    public Locale getLocale() {
        return SPANISH;
    }

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

}
