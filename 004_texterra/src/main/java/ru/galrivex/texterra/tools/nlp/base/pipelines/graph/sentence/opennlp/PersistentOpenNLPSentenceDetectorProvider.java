/*
 * Supplies sentence-splitting pipeline nodes around an OpenNLP sentence detector. A nested,
 * read-only models IO opens a classpath resource found from the models path for the document
 * options plus a configured model name, and parses it into an OpenNLP SentenceModel. get wraps
 * that model in a new OpenNLPSentenceDetector and passes it to the node constructor that takes
 * only the annotator. The model name is read once during class initialization, only the language
 * option is required, and equality depends on the class alone.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.sentence.opennlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import opennlp.tools.sentdetect.SentenceModel;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.nlp.annotators.OpenNLPSentenceDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link PersistentOpenNLPSentenceDetectorProvider} is pipeline node provider
 * for sentence splitting using OpenNLP sentence detector.
 *
 */
public final class PersistentOpenNLPSentenceDetectorProvider implements
    IPipelineNodeProvider<Sentence, OpenNLPSentenceDetector>, Serializable {

    private static final long serialVersionUID = -7271560054795744425L;

    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";

    /**
     * Static nested class, so it holds no reference to an enclosing provider instance, yet it can
     * still read the enclosing class's private static modelName.
     */
    private static final class ModelsIO
            extends AbstractOptionsBasedModelsIO<SentenceModel>
            implements Serializable {

        private static final long serialVersionUID = -6097322158067022909L;

        @Override
        public SentenceModel load(NLPDocumentOptions options) {
            // The directory comes from the options and the resource name from configuration, and
            // the two together locate the model.
            final String modelsPath = getModelsPath(options);
            // try-with-resources closes the stream once the model is built, whether construction
            // returns or throws.
            try (InputStream in = ClasspathUtils.getResourceAsStream(
                    modelsPath, modelName)) {
                return new SentenceModel(in);
            } catch (IOException ex) {
                throw new TexterraConfigException("Can't load model for "
                    + OpenNLPSentenceDetector.class.getName(), ex);
            }
        }

        @Override
        public void save(NLPDocumentOptions options, SentenceModel model) {
            // Only loading is supported, so any attempt to persist a model fails immediately.
            throw new UnsupportedOperationException("Saving of OpenNLP "
                + "sentence detector model is not implemented.");
        }

    }

    /**
     * Declared after ModelsIO but read only when load runs, and by then class initialization has
     * assigned it.
     */
    private static final String modelName =
            TexterraConfigurationFactory.getConfiguration().getStringProperty(
                    PersistentOpenNLPSentenceDetectorProvider.class, modelNameProperty
            );

    private final ModelsIO modelsIO = new ModelsIO();

    /**
     * Creates pipeline node for sentence splitting document using OpenNLP
     * sentence detector.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */

    @Override
    public PipelineNode<Sentence, OpenNLPSentenceDetector> get(NLPDocumentOptions options) {
        // Loads and parses the model on every call, so each node owns a separate detector; no
        // dependencies are passed to the node here.
        return new PipelineNode<Sentence, OpenNLPSentenceDetector>(
                new OpenNLPSentenceDetector(modelsIO.load(options))
        );
    }

    /**
     * Returns required options of OpenNLP sentence splitter pipeline node.
     * See {@link Language}.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(
                Language.class);
    }

    /**
     * Depends only on the class, so all instances hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Exact class comparison keeps equals symmetric, and any two instances of this class
        // compare equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
