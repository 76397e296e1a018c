package ru.galrivex.texterra.utils.lemmatizer.factory;

import java.util.Arrays;
import java.util.List;

import ru.galrivex.texterra.utils.lemmatizer.word.CompositeWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.PunctuationLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.UppercaseLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ILanguageDependentWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.MultiLanguageLemmatizer;

/**
 * Multilanguage lemmatization factory: pre- and post treatment moved to separate lemmatizers;
 * extendable implementation available.
 *
 */
public abstract class MultilanguageLemmatizerFactory
        implements ILemmatizerFactory {

    /**
     * List of registered language specific lemmatizers.
     */
    private final List<ILanguageDependentWordLemmatizer> lemmatizers;

    /**
     * Class constructor
     * @param lemmatizers variadic parameter with list of registered language specific lemmatizers
     */
    protected MultilanguageLemmatizerFactory(ILanguageDependentWordLemmatizer... lemmatizers) {
        // Array order is kept; Arrays.asList gives a fixed-size view backed by the varargs array.
        this.lemmatizers = Arrays.asList(lemmatizers);
    }

    @Override
    public IWordLemmatizer createWordLemmatizer() {
        // Stages in order: punctuation pretreatment, language lemmatizers, uppercase
        // posttreatment; a new composite is built on every call.
        return new CompositeWordLemmatizer(getPretreatmentLemmatizer(), getPrimaryLemmatizer(), getPosttreatmentLemmatizer());
    }

    /**
     * Pretreatment lemmatization entry point.
     * @return PunctuationLemmatizer
     */
    protected IWordLemmatizer getPretreatmentLemmatizer() {
        // Subclasses may override the pre- and posttreatment stages but not the primary one, which
        // is private.
        return new PunctuationLemmatizer();
    }

    /**
     * Postreatment lemmatization entry point.
     * @return UppercaseLemmatizer
     */
    protected IWordLemmatizer getPosttreatmentLemmatizer() {
        return new UppercaseLemmatizer();
    }

    /**
     * Core stage of word lemmatization.
     * @return MultiLanguageLemmatizer
     */
    private IWordLemmatizer getPrimaryLemmatizer() {
        return new MultiLanguageLemmatizer(lemmatizers);
    }

}
