/*
 * Describes English with Locale.ENGLISH and an alphabet of ASCII letters and digits.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class EnglishLanguage extends AbstractTexterraLanguage {
    
    private static final long serialVersionUID = 5764692522726342856L;

    /**
     * The pattern is anchored at both ends and uses +, so an empty string or any punctuation fails
     * to match.
     */
    private static final Pattern alphabetPattern = Pattern.compile("^[A-Za-z0-9]+$");

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

    @Override
    public Locale getLocale() {
        return Locale.ENGLISH;
    }

}
