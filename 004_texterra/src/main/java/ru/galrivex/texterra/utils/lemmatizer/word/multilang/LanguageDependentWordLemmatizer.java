/*
 * Base class that stores the language given at construction and returns it from getLanguage. That
 * method is final, so subclasses cannot report a different language.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang;

import ru.galrivex.texterra.utils.language.ITexterraLanguage;

public abstract class LanguageDependentWordLemmatizer
        implements ILanguageDependentWordLemmatizer {

    private static final long serialVersionUID = 4134998353742038600L;

    private final ITexterraLanguage language;

    protected LanguageDependentWordLemmatizer(ITexterraLanguage language) {
        this.language = language;
    }

    @Override
    public final ITexterraLanguage getLanguage() {
        return language;
    }

}
