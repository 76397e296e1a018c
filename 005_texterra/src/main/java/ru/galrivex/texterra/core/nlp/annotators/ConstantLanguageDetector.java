package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Arrays;
import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

/**
 * It is not a real language identifier, because it always returns the same language.
 * From each document the constructed instance creates Language annotation.
 */
public class ConstantLanguageDetector implements ISerializableAnnotator<Language> {

    private static final long serialVersionUID = -4372950585052309034L;
    private final ITexterraLanguage language;
    
    public ConstantLanguageDetector(ITexterraLanguage language) {
        this.language = language;
    }
    
    @Override
    public Collection<Language> annotate(INLPDocument doc) {
        // Exactly one Language annotation is returned per document, whatever its text.
        return Arrays.asList(new Language(doc, language));
    }
}
