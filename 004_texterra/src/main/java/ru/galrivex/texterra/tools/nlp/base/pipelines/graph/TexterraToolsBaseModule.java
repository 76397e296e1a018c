/*
 * Registers the default annotator provider for each annotation class with the graph pipeline
 * registry. Each registration is keyed by the annotation class and by an NLPDocumentOptions value.
 * Sentence, IToken and POSToken each get two entries: one with default options and one with an
 * IsTweet or Language option set. Providers nest by construction: tokenization passes through
 * special symbol detaching and, for tweets, also through a URL-aware layer.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph;

import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.pipelines.PersistentPOSTaggerProvider;
import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.emoticon.EmoticonDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.hashtag.HashtagDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.language.PersistentCybozuLanguageDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.lemma.lemmagen.PersistentLemmaGenLemmatizerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.paragraph.NaiveParagraphDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos.WrapperPronounPOSTaggerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos.opennlp.PersistentOpenNLPPOSTaggerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.sentence.WholeTextSentenceDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.sentence.opennlp.PersistentOpenNLPSentenceDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token.SpecialSymbolDetacherProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token.URLAwareTokenizerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token.opennlp.PersistentOpenNLPTokenizerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.tweet.NonTweetDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.url.URLDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.usermention.UserMentionDetectorProvider;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.utils.language.RussianLanguage;

public final class TexterraToolsBaseModule implements GraphPipelineRegistry.IConfigurationModule {
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration) {
        configuration.register(Language.class,
                new NLPDocumentOptions(),
                new PersistentCybozuLanguageDetectorProvider());
        // The tweet-specific Sentence and IToken entries below are keyed on this IsTweet option.
        configuration.register(IsTweet.class,
                new NLPDocumentOptions(),
                new NonTweetDetectorProvider());
        configuration.register(URL.class,
                new NLPDocumentOptions(),
                new URLDetectorProvider());
        configuration.register(Emoticon.class,
                new NLPDocumentOptions(),
                new EmoticonDetectorProvider());
        configuration.register(UserMention.class,
                new NLPDocumentOptions(),
                new UserMentionDetectorProvider());
        configuration.register(Hashtag.class,
                new NLPDocumentOptions(),
                new HashtagDetectorProvider());
        configuration.register(Paragraph.class,
                new NLPDocumentOptions(),
                new NaiveParagraphDetectorProvider());
        configuration.register(Sentence.class,
                new NLPDocumentOptions(),
                new PersistentOpenNLPSentenceDetectorProvider());
        // With IsTweet true, sentences come from the whole-text provider instead of the OpenNLP
        // sentence detector.
        configuration.register(Sentence.class,
                new NLPDocumentOptions().withOption(IsTweet.class, true),
                new WholeTextSentenceDetectorProvider());
        // The OpenNLP tokenizer provider is passed into the special symbol detacher provider, so
        // nesting reads from inner to outer.
        configuration.register(IToken.class,
                new NLPDocumentOptions(),
                new SpecialSymbolDetacherProvider(new PersistentOpenNLPTokenizerProvider()));
        // The tweet variant adds the URL-aware layer outside the same chain; every registration
        // builds its own provider objects rather than sharing them.
        configuration.register(IToken.class,
                new NLPDocumentOptions().withOption(IsTweet.class, true),
                new URLAwareTokenizerProvider(new SpecialSymbolDetacherProvider(new PersistentOpenNLPTokenizerProvider())));
        configuration.register(POSToken.class,
                new NLPDocumentOptions(),
                new PersistentOpenNLPPOSTaggerProvider());
        // Keyed on a Language option holding a new RussianLanguage instance; this entry wraps the
        // general POS tagger provider in the pronoun wrapper.
        configuration.register(POSToken.class,
                new NLPDocumentOptions().withOption(Language.class, new RussianLanguage()),
                new WrapperPronounPOSTaggerProvider(new PersistentPOSTaggerProvider()));
        // Lemmas have a single registration with default options.
        configuration.register(Lemma.class,
                new NLPDocumentOptions(),
                new PersistentLemmaGenLemmatizerProvider());
    }
}
