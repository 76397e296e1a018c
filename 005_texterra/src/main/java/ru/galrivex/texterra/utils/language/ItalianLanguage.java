/*
 * Describes Italian, built from the language code it, with Latin letters, Italian accented vowels
 * and digits as its alphabet.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class ItalianLanguage extends AbstractTexterraLanguage {

    private static final long serialVersionUID = -5637292089043459115L;
    
    private static final Locale ITALIAN = new Locale.Builder().setLanguage("it").build();

    /**
     * A word with an apostrophe, for example "l'anno", does not match, because the apostrophe is
     * outside the character class.
     */
    private static final Pattern alphabetPattern = Pattern
            .compile("^[A-Za-zÀàÈèÉéÌìÍíÎîÒòÓóÙùÚú0-9]+$");

    @Override
    public Locale getLocale() {
        return ITALIAN;
    }

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

}
