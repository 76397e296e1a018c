/*
 * Rule-based English plural stripper that uppercases its input and removes common plural endings.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.en;

import ru.galrivex.texterra.utils.language.EnglishLanguage;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.LanguageDependentWordLemmatizer;

public class EnglishWordLemmatizer
        extends LanguageDependentWordLemmatizer {

    private static final long serialVersionUID = -5817687112610413370L;

    public EnglishWordLemmatizer() {
        super(new EnglishLanguage());
    }

    @Override
    public String getLemma(String word) {
        String uppercaseWord = word.toUpperCase();
        int len = word.length();
        // Words shorter than three characters are only uppercased.
        if (len < 3)
            return uppercaseWord;
        // Checks run in order and the first match wins: BOXES drops ES to give BOX, CITIES becomes
        // CITY, WOLVES becomes WOLF and CATS becomes CAT, while GLASS is kept because it ends in
        // SS.
        if (uppercaseWord.endsWith("SES") ||
                uppercaseWord.endsWith("ZES") ||
                uppercaseWord.endsWith("SHES") ||
                uppercaseWord.endsWith("CHES") ||
                uppercaseWord.endsWith("XES")) {
            return new String(uppercaseWord.substring(0, len - 2));
        } else if (uppercaseWord.endsWith("IES")) {
            return new String(uppercaseWord.substring(0, len - 3) + "Y");
        } else if (uppercaseWord.endsWith("VES")) {
            return new String(uppercaseWord.substring(0, len - 3) + "F");
        } else if (uppercaseWord.endsWith("S") &&
                !uppercaseWord.endsWith("SS")) {
            return new String(uppercaseWord.substring(0, len - 1));
        }
        // A word with none of the listed endings is returned uppercased.
        return uppercaseWord;
    }

}
