/*
 * Builds a pronoun-tagging pipeline node that is ordered after another part-of-speech provider
 * given at construction. A nested reader turns a properties resource named pronoun-wordforms,
 * looked up for the document options, into a map from each listed word form to its pronoun type.
 * get hands that map to a new PronounPOSTagger. The wrapped provider is only declared as a soft
 * explicit dependency of the node, with tokens as a soft implicit one, and this class never calls
 * it itself. Loading is read-only, because saving the map throws.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.pos.PronounPOSTagger;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Pronoun;
import ru.galrivex.texterra.tools.nlp.base.factories.WrapperPronounDocFactory;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.PropertiesOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

public class WrapperPronounPOSTaggerProvider
        implements IPipelineNodeProvider<POSToken, PronounPOSTagger>,
                Serializable {

    private static final long serialVersionUID = 1407490545327159511L;

    private final IPipelineNodeProvider<POSToken, ? extends IAnnotator<POSToken>>
            wrappedPOSProvider;

    /**
     * Read-only models IO that derives the pronoun map from properties instead of reading a stored
     * object.
     */
    private static class PronounMapIO extends
            AbstractOptionsBasedModelsIO<Map<String, Pronoun>> {

        private final AbstractOptionsBasedModelsIO<Properties> modelsIO =
                new PropertiesOptionsBasedModelsIO("pronoun-wordforms");

        @Override
        public Map<String, Pronoun> load(NLPDocumentOptions options) {
            Properties properties = modelsIO.load(options);
            // Each of the four keys must be present, because getProperty returns null for a
            // missing key and split on null throws a NullPointerException. Values are split on
            // commas with no trimming, so a list written as "a, b" yields the forms "a" and " b".
            List<String> personalPronouns = new ArrayList<>(Arrays.asList(
                    properties.getProperty("personalPronounWordforms").split(","))
            );
            List<String> reflexivePronouns = new ArrayList<>(Arrays.asList(
                    properties.getProperty("reflexivePronounWordforms").split(","))
            );
            List<String> deicticPronouns = new ArrayList<>(Arrays.asList(
                    properties.getProperty("deicticPronounWordforms").split(","))
            );
            List<String> possessivePronouns = new ArrayList<>(Arrays.asList(
                    properties.getProperty("possessivePronounWordforms").split(","))
            );
            // Types are merged in this order, so a form listed under several keys keeps the last
            // one; a form in both the personal and possessive lists ends up POSSESSIVE.
            Map<String, Pronoun> pronounMap = new HashMap<>();
            pronounMap.putAll(makeMapFromPronList(personalPronouns, Pronoun.PERSONAL));
            pronounMap.putAll(makeMapFromPronList(reflexivePronouns, Pronoun.REFLEXIVE));
            pronounMap.putAll(makeMapFromPronList(deicticPronouns, Pronoun.DEICTIC));
            pronounMap.putAll(makeMapFromPronList(possessivePronouns, Pronoun.POSSESSIVE));
            return pronounMap;
        }

        /**
         * A form repeated within one list collapses into one key with the same type.
         */
        private Map<String, Pronoun> makeMapFromPronList(List<String> pronouns, Pronoun pronType) {
            Map<String, Pronoun> pronounMap = new HashMap<>();
            for (String pron : pronouns) {
                pronounMap.put(pron, pronType);
            }
            return pronounMap;
        }

        @Override
        public void save(NLPDocumentOptions options, Map<String, Pronoun> model) {
            // Callers that expect to persist the map get an exception rather than a silent no-op.
            throw new UnsupportedOperationException(
                "Saving of pronoun types map is not supported.");
        }

    }

    /**
     * Each provider instance holds its own reader.
     */
    private final AbstractOptionsBasedModelsIO<Map<String, Pronoun>> pronounMapIO =
            new PronounMapIO();

    public WrapperPronounPOSTaggerProvider(
            IPipelineNodeProvider<POSToken, ? extends IAnnotator<POSToken>> persistentPOSTaggerProvider) {
        // Stored only so get can name it as a dependency of the node.
        wrappedPOSProvider = persistentPOSTaggerProvider;
    }

    @Override
    public PipelineNode<POSToken, PronounPOSTagger> get(NLPDocumentOptions options) {
        // The properties are read and the map rebuilt on every call, so each node gets its own
        // tagger and map, and nothing is cached here.
        return new PipelineNode<POSToken, PronounPOSTagger>(
                new WrapperPronounDocFactory(),
                new PipelineNodeDependencies()
                        .withSoftExplicitDependencies(wrappedPOSProvider)
                        .withSoftImplicitDependencies(IToken.class),
                new PronounPOSTagger(pronounMapIO.load(options))
        );
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(
                Language.class);
    }

}
