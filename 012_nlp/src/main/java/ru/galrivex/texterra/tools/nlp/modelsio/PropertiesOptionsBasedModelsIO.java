/*
 * Reads and writes a Properties model as UTF-8 text in models/<language tag>/<name>.properties,
 * using the path helpers of the base class for both directions.
 */
package ru.galrivex.texterra.tools.nlp.modelsio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

/**
 * {@link Properties} models kept as UTF-8 text (so that, for example, Russian word forms can be
 * written as they are) in the resource {@code <models path>/<name>.properties} (see
 * {@link AbstractOptionsBasedModelsIO}).
 */
public class PropertiesOptionsBasedModelsIO extends AbstractOptionsBasedModelsIO<Properties> {

    private static final long serialVersionUID = 5012475436367395113L;

    private static final String EXTENSION = ".properties";

    private final String name;

    public PropertiesOptionsBasedModelsIO(String name) {
        this.name = name;
    }

    @Override
    public Properties load(NLPDocumentOptions options) {
        Properties properties = new Properties();
        // A Reader fixes the charset; Properties.load from a plain stream would decode the text as
        // ISO-8859-1.
        try (Reader in = new InputStreamReader(ClasspathUtils.getResourceAsStream(
                getModelsPath(options), name + EXTENSION), StandardCharsets.UTF_8)) {
            properties.load(in);
        } catch (IOException e) {
            // A failed read is reported as a configuration error, while a failed save reports a
            // system error.
            throw new TexterraConfigException("Can't load properties " + name + " for " + options, e);
        }
        return properties;
    }

    @Override
    public void save(NLPDocumentOptions options, Properties model) {
        // makeModelFile creates the language folder first; FileOutputStream overwrites a file that
        // is already there.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(
                makeModelFile(options, name + EXTENSION)), StandardCharsets.UTF_8)) {
            model.store(out, null);
        } catch (IOException e) {
            throw new TexterraSystemException("Can't save properties " + name + " for " + options, e);
        }
    }
}
