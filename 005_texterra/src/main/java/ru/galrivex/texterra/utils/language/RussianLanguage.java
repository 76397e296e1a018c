/*
 * Describes Russian, built from the language tag ru, with Cyrillic letters and digits as its
 * alphabet.
 */
package ru.galrivex.texterra.utils.language;

import java.util.Locale;
import java.util.regex.Pattern;

public class RussianLanguage extends AbstractTexterraLanguage {

    private static final long serialVersionUID = 4308792757080682118L;

    private static final Locale RUSSIAN = new Locale.Builder().setLanguageTag("ru").build();

    /**
     * Ё and ё are listed separately because they lie outside the code point range from А to я.
     */
    private static final Pattern alphabetPattern = Pattern.compile("^[А-Яа-яЁё0-9]+$");

    @Override
    public Pattern getAlphabet() {
        return alphabetPattern;
    }

    @Override
    public Locale getLocale() {
        return RUSSIAN;
    }

}
