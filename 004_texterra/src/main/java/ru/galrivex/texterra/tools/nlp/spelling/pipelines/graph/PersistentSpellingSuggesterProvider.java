package ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.galrivex.modis.utils.collections.PackedStringSet;
import ru.galrivex.texterra.core.nlp.annotators.spelling.CommonTyposCorrectingSuggester;
import ru.galrivex.texterra.core.nlp.annotators.spelling.DigitReplacingSuggester;
import ru.galrivex.texterra.core.nlp.annotators.spelling.PrioritizedSpellingSuggester;
import ru.galrivex.texterra.core.nlp.annotators.spelling.RepeatedLetterContractingSuggester;
import ru.galrivex.texterra.core.nlp.annotators.spelling.SlangSuggester;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link PersistentSpellingSuggesterProvider} is pipeline node provider for suggesting corrections
 * of misspellings. The suggesters are asked in this order, each only about the misspellings the
 * ones before could not help with: the slang dictionary, digit replacement, contraction of
 * repeated letters, then, for words of lower-case letters, the words one typo (deletion, swap,
 * replacement or insertion of a letter) away.
 */
public final class PersistentSpellingSuggesterProvider implements
        IPipelineNodeProvider<SpellingSuggestion, PrioritizedSpellingSuggester>, Serializable {

    private static final long serialVersionUID = 5542160915829108163L;

    /**
     * These are the letters a typo edit may insert or substitute. They are lower-case Latin only,
     * matching the vocabulary built from words of [a-z].
     */
    private static final char[] alphabet = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private final SpellingModelsIO models = new SpellingModelsIO();

    /**
     * Looks for typos in words of lower-case letters only, as the vocabulary is: one edit of a word
     * with a digit or a capital would drop or replace it and make another word ("5pm" would become
     * "pm", "Teh" "eh").
     */
    private static final class LetterTyposCorrectingSuggester extends CommonTyposCorrectingSuggester {
        LetterTyposCorrectingSuggester(PackedStringSet vocabulary) {
            super(vocabulary, alphabet, 1);
        }

        @Override
        protected boolean canBeCorrected(String incorrectWord) {
            // Character.isLowerCase accepts any lower-case letter, not only a-z, so 'é' or
            // Cyrillic words pass too. An empty word also passes, since allMatch over no
            // characters is true.
            return incorrectWord.chars().allMatch(Character::isLowerCase);
        }
    }

    /**
     * Creates pipeline node suggesting corrections of the misspellings of the document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<SpellingSuggestion, PrioritizedSpellingSuggester> get(NLPDocumentOptions options) {
        // Loaded once and shared by the three suggesters that check their candidates against it.
        PackedStringSet vocabulary = models.loadVocabulary(options);
        // The order sets priority: a later suggester is asked only about misspellings the earlier
        // ones gave nothing for. A slang entry therefore wins over digit replacement or typo
        // edits.
        return new PipelineNode<>(
                new PipelineNodeDependencies()
                        .withSoftImplicitDependencies(Misspelling.class),
                new PrioritizedSpellingSuggester(List.of(
                        new SlangSuggester(models.loadSlang(options)),
                        new DigitReplacingSuggester(vocabulary, models.loadDigitReplacements(options)),
                        new RepeatedLetterContractingSuggester(vocabulary),
                        new LetterTyposCorrectingSuggester(vocabulary)))
        );
    }

    /**
     * Returns required options of spelling suggestion pipeline node: the {@link Language}, which
     * selects the vocabulary and the dictionaries.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(Language.class);
    }

    /**
     * The hash comes from the class only, consistent with equals, which makes every instance of
     * this class equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    /**
     * All instances of exactly this class are equal, as they hold no per-instance settings.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares the exact class, not instanceof, so an instance of another provider class is
        // never equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
