package ru.galrivex.texterra.tools.nlp.modelsio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

/**
 * Loads and saves models chosen by {@link NLPDocumentOptions document options}.
 * <p>
 * Models are classpath resources laid out by language: the models of a language live in the
 * folder {@code models/<language tag>} (the BCP-47 tag of the {@link Language} option, for example
 * {@code models/en} or {@code models/ru}), so a model named {@code modelName} is read from the
 * resource {@code models/<language tag>/<modelName>}. Saving writes to the same relative path
 * under the directory named by the {@code texterra.models.dir} system property, or under the
 * current directory when it is not set.
 *
 * @param <T> the type of the model
 */
public abstract class AbstractOptionsBasedModelsIO<T> implements Serializable {

    private static final long serialVersionUID = -4683203453396329478L;

    /**
     * Classpath folder that holds one folder of models per language.
     */
    private static final String MODELS_ROOT = "models";

    /**
     * System property naming the directory that saved models are written under.
     */
    private static final String MODELS_DIR_PROPERTY = "texterra.models.dir";

    /**
     * Loads the model for the given options.
     */
    public abstract T load(NLPDocumentOptions options);

    /**
     * Saves the model for the given options, so a later load with equal options returns it.
     */
    public abstract void save(NLPDocumentOptions options, T model);

    /**
     * Returns the classpath folder of the models for the given options, {@code models/<language
     * tag>}; only the {@link Language} option is used, and it must be specified.
     */
    protected String getModelsPath(NLPDocumentOptions options) {
        ITexterraLanguage language = options.getOption(Language.class);
        // The separator is always '/', as in classpath resource names; for example, English gives
        // "models/en".
        return MODELS_ROOT + '/' + language.getLanguageTag();
    }

    /**
     * Copies the given classpath resource to a new temporary file, for libraries that read models
     * only from files; the caller deletes the file.
     */
    protected File makeFileFromResource(String resourceName) throws IOException {
        // A null suffix gives the default ".tmp".
        File file = File.createTempFile("texterra-model", null);
        try (InputStream in = ClasspathUtils.getResourceAsStream(resourceName)) {
            // REPLACE_EXISTING is needed: createTempFile has already made the empty file, and
            // Files.copy would otherwise throw FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Returns the file a model with the given name is saved to for the given options,
     * {@code <models dir>/models/<language tag>/<modelName>}, creating its folder.
     */
    File makeModelFile(NLPDocumentOptions options, String modelName) throws IOException {
        // A relative property value, and the "." default, resolve against the working directory;
        // for example, dir /data with English gives /data/models/en/<modelName>.
        File file = new File(new File(System.getProperty(MODELS_DIR_PROPERTY, "."),
                getModelsPath(options)), modelName);
        // Makes any missing folders and does nothing when they exist, so saving twice works.
        Files.createDirectories(file.getParentFile().toPath());
        return file;
    }
}
