package ru.galrivex.texterra.utils.language;

import java.io.Serializable;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The interface of a Texterra language.
 *
 */
public interface ITexterraLanguage extends Serializable {
    
    /**
     * Returns the processed language representing by Java {@link Locale} class.
     *
     * @return Java {@link Locale} class describing the processed language.
     */
    Locale getLocale();
    
    /**
     * Returns BCP-47 language tag describing processed language represented in {@link String}. This
     * string is same as the string returned by {@link Locale#toLanguageTag()} method of the locale
     * returned by {@link #getLocale()}. If you need to construct a {@link Locale} describing this
     * language, you can use {@link Locale#forLanguageTag(String)} method.
     *
     * @return BCP-47 language tag describing processed language.
     */
    String getLanguageTag();
    
    /**
     * Returns a set of classes to which language belongs.
     *
     * @return a set of classes to which language belongs.
     */
    Set<TexterraLanguagesManager.LanguageClass> getLanguageClasses();

    /**
     * Returns {@link Pattern}, which checks every character of the string for presence in
     * alphabet.
     *
     * @return {@link Pattern} matching strings that consist only of characters of the alphabet.
     */
    Pattern getAlphabet();
    
}
