/*
 * Lists the NLP tasks offered on the command line, each with a description, the annotation type it
 * reports, and a way to build the PipelineSpecification that produces it. Each spec asks for the
 * task's own annotation together with the annotation types it builds on, such as tokens, sentences
 * and language for POS tags. Some tasks also attach document options, such as treating the text as
 * a tweet or fixing a domain. Callers go through createPipelineSpec(Optional): an empty value uses
 * the no-argument variant, and a present value uses the String variant. Only DOMAINPOLARITY
 * overrides the String variant.
 */
package ru.galrivex.texterra.core.cli.nlp;

import java.util.Optional;

import ru.galrivex.texterra.cli.IDescribable;
import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.nlp.datamodel.ConceptOccurrences;
import ru.galrivex.texterra.core.nlp.datamodel.DisambiguatedPhrase;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.Frame;
import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.KeyconceptsSemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP.PipelineSpecification;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public enum DefaultPipelineSpecification implements IDescribable {

    /**
     * Paragraph detection needs no other annotation, so this spec targets Paragraph alone;
     * LANGUAGE and DOMAIN follow the same pattern.
     */
    PARAGRAPH("detect paragraphs", Paragraph.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(Paragraph.class);
        }
    },
    SENTENCE("detect sentences", Sentence.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            // Sentences are requested together with Language, and every later task that needs
            // sentences lists Language too.
            return pipelineSpecFor(Sentence.class, Language.class);
        }
    },
    TOKEN("detect tokens", IToken.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(IToken.class, Sentence.class, Language.class);
        }
    },
    POS("detect part of speech tags", POSToken.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(POSToken.class, IToken.class, Sentence.class, Language.class);
        }
    },
    LEMMA("compute words lemmas", Lemma.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(Lemma.class, POSToken.class, IToken.class, Sentence.class,
                Language.class);
        }
    },
    SYNTAX("compute syntax relations", SyntaxRelation.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(SyntaxRelation.class, Lemma.class, POSToken.class, IToken.class,
                Sentence.class, Language.class);
        }
    },
    /**
     * Term detection builds on POS tags but, unlike LEMMA, does not request lemmas.
     */
    TERM("detect terms", Frame.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(Frame.class, POSToken.class, IToken.class, Sentence.class,
                Language.class);
        }
    },
    /**
     * Extends the TERM targets with DisambiguatedPhrase, so disambiguation runs over the detected
     * frames.
     */
    DISAMBIGUATION("disambiguate terms", DisambiguatedPhrase.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(DisambiguatedPhrase.class, Frame.class, POSToken.class,
                IToken.class, Sentence.class, Language.class);
        }
    },
    /**
     * Adds ConceptOccurrences on top of the DISAMBIGUATION targets; it is the only constant that
     * requests that annotation.
     */
    KEYCONCEPTS("detect keyconcepts", KeyconceptsSemanticContext.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(KeyconceptsSemanticContext.class, ConceptOccurrences.class,
                DisambiguatedPhrase.class, Frame.class, POSToken.class, IToken.class, Sentence.class,
                Language.class);
        }
    },
    /**
     * Marks the document as a tweet through the IsTweet option and adds URL annotations to the
     * lemma chain before computing subjectivity.
     */
    SUBJECTIVITY("compute subjectivity", SentimentSubjectivity.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(
                new NLPDocumentOptions().withOption(IsTweet.class, true),
                SentimentSubjectivity.class, URL.class, Lemma.class, POSToken.class,
                IToken.class, Sentence.class, Language.class);
        }
    },
    /**
     * Builds on the subjectivity targets and fixes the domain to Domain.GENERAL as a known option;
     * DOMAINPOLARITY reports the same target type but takes the domain from a parameter.
     */
    POLARITY("compute polarity", SentimentPolarity.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(
                new NLPDocumentOptions()
                    .withOption(IsTweet.class, true)
                    .withOption(DomainAnnotation.class, Domain.GENERAL),
                SentimentPolarity.class, SentimentSubjectivity.class, URL.class, Lemma.class,
                POSToken.class, IToken.class, Sentence.class, Language.class);
        }
    },
    /**
     * Reports Hashtag as its target, but it also requests emoticons, URLs, user mentions and
     * spelling corrections, with the document marked as a tweet.
     */
    TWITTERDETECTION("detect twitter constructs", Hashtag.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(new NLPDocumentOptions().withOption(IsTweet.class, true),
                Language.class, IToken.class, Emoticon.class, URL.class, UserMention.class,
                Hashtag.class, SpellingCorrectionToken.class);
        }
    },
    NAMEDENTITY("detect named entities", NamedEntityToken.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(NamedEntityToken.class, POSToken.class, IToken.class,
                Sentence.class, Language.class);
        }
    },
    SPELLINGCORRECTION("correct spelling", SpellingCorrectionToken.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(SpellingCorrectionToken.class, IToken.class,
                Sentence.class, Language.class);
        }
    },
    LANGUAGE("detect language", Language.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(Language.class);
        }
    },
    DOMAIN("detect domain", DomainAnnotation.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(DomainAnnotation.class);
        }
    },
    /**
     * Without a parameter, no domain option is set and DomainAnnotation only appears among the
     * targets; with a parameter such as "sports", the value is wrapped in new Domain and supplied
     * as a known option.
     */
    DOMAINPOLARITY("compute polarity with respect to domain", SentimentPolarity.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return createPipelineSpec(new NLPDocumentOptions());
        }

        @Override
        protected PipelineSpecification createPipelineSpec(String param) {
            return createPipelineSpec(new NLPDocumentOptions()
                .withOption(DomainAnnotation.class, new Domain(param)));
        }

        // Starts from options that contain IsTweet true and adds the caller's options with
        // withOptions, then requests the POLARITY chain plus DomainAnnotation.
        private PipelineSpecification createPipelineSpec(NLPDocumentOptions options) {
            return pipelineSpecFor(
                new NLPDocumentOptions().withOption(IsTweet.class, true).withOptions(options),
                SentimentPolarity.class, DomainAnnotation.class, SentimentSubjectivity.class,
                URL.class, Lemma.class, POSToken.class, IToken.class, Sentence.class,
                Language.class);
        }
    },
    /**
     * Coreference is the widest chain, building on named entities as well as syntax relations,
     * lemmas and POS tags.
     */
    COREFERENCE("resolves coreference relations", ICoreference.class) {
        @Override
        protected PipelineSpecification createPipelineSpec() {
            return pipelineSpecFor(ICoreference.class, NamedEntityToken.class,
                SyntaxRelation.class, Lemma.class, POSToken.class, IToken.class,
                Sentence.class, Language.class);
        }
    };

    /**
     * SafeVarargs is allowed because the method is private and static; it suppresses
     * generic-varargs warnings at every constant's call.
     */
    @SafeVarargs
    private static PipelineSpecification pipelineSpecFor(
        Class<? extends IAnnotation>... annotationTypes) {
        // Uses empty options, so these specs set only targets.
        return pipelineSpecFor(new NLPDocumentOptions(), annotationTypes);
    }

    @SafeVarargs
    private static PipelineSpecification pipelineSpecFor(NLPDocumentOptions options,
        Class<? extends IAnnotation>... annotationTypes) {
        return new PipelineSpecification()
            .withTargets(annotationTypes)
            .withKnownOptions(options);
    }

    private final String description;
    /**
     * The single type reported for the task; the spec may request several more, as
     * TWITTERDETECTION shows.
     */
    private final Class<? extends IAnnotation> targetAnnotation;

    DefaultPipelineSpecification(String description,
        Class<? extends IAnnotation> targetAnnotation) {
        this.description = description;
        this.targetAnnotation = targetAnnotation;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public Class<? extends IAnnotation> getTargetAnnotation() {
        return targetAnnotation;
    }

    /**
     * Creates pipeline specification with optional textual parameter.
     *
     * @param param optional parameter used to create pipeline specification in some cases
     * @return created pipeline specification
     */
    public PipelineSpecification createPipelineSpec(Optional<String> param) {
        // For example, Optional.of("sports") goes to the String variant, which throws
        // UnsupportedOperationException for every constant except DOMAINPOLARITY.
        if (!param.isPresent()) return createPipelineSpec();
        return createPipelineSpec(param.get());
    }

    /**
     * The default rejects any parameter, so only constants that override this accept one.
     */
    protected PipelineSpecification createPipelineSpec(String param) {
        throw new UnsupportedOperationException();
    }

    protected abstract PipelineSpecification createPipelineSpec();
}
