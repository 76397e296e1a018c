/*
 * Base class for lemmatizers that load model files from the classpath. The constructor looks up a
 * model directory for the language in the Texterra configuration, and subclasses then open files
 * inside that directory through getResource. The path is resolved during construction, so a
 * missing setting makes object creation fail instead of the first lookup.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.lemmatizer.TexterraLemmatizerException;

public abstract class ModelBasedLanguageDependentWordLemmatizer
        extends LanguageDependentWordLemmatizer {

    private static final long serialVersionUID = -1587500099419101396L;

    @ConfigurationProperty
    private static final String modelPathProperty = "modelPath";

    private final String modelPath;

    protected ModelBasedLanguageDependentWordLemmatizer(ITexterraLanguage language) {
        super(language);
        this.modelPath = getModelPath(language);
    }

    /**
     * Reads the modelPath property scoped by the language tag. A missing property surfaces as
     * NoSuchElementException, which is rethrown as a lemmatizer exception naming the full property
     * key and the scope.
     */
    private static String getModelPath(ITexterraLanguage language) {
        try {
            return TexterraConfigurationFactory.getConfiguration().getStringProperty(
                    ModelBasedLanguageDependentWordLemmatizer.class, modelPathProperty, language.getLanguageTag());
        } catch (NoSuchElementException e) {
            throw new TexterraLemmatizerException(
                    "Lemmatizer tries to use model, but there is no model path property "+
                            ModelBasedLanguageDependentWordLemmatizer.class.getCanonicalName()+"."+modelPathProperty+
                            " for " + language.getLanguageTag() + " scope."
            );
        }
    }

    /**
     * Opens fileName relative to modelPath on the classpath, and wraps any IOException in an
     * exception that names the file.
     */
    protected final InputStream getResource(String fileName) throws TexterraLemmatizerException {
        try {
            return ClasspathUtils.getResourceAsStream(modelPath, fileName);
        } catch (IOException e) {
            throw new TexterraLemmatizerException("Can't load model " +fileName, e);
        }
    }

}
