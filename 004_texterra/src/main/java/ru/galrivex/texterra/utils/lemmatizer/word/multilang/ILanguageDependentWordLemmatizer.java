/*
 * Contract for a word lemmatizer that serves exactly one language, which callers read through
 * getLanguage.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang;

import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;

public interface ILanguageDependentWordLemmatizer
        extends IWordLemmatizer {

    ITexterraLanguage getLanguage();

}
