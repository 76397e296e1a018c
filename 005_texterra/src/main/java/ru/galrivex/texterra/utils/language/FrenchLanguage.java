/*
 * Describes French, built from the language code fr, with an alphabet of Latin letters, French
 * accented letters and digits.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class FrenchLanguage extends AbstractTexterraLanguage {

    private static final long serialVersionUID = -5637292089043459115L;
    
    private static final Locale FRENCH = new Locale.Builder().setLanguage("fr").build();

    /**
     * Only whole strings of one or more allowed characters match, so spaces and apostrophes are
     * rejected.
     */
    private static final Pattern alphabetPattern = Pattern
            .compile("^[A-Za-zÉéÀàÈèÙùÂâÊêÎîÔôÛûËëÏïÜüŸÿÇç0-9]+$");

    @Override
    public Locale getLocale() {
        return FRENCH;
    }

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

}
