/*
 * Loads a set of strings from a file. The file's path is read from the Texterra configuration for
 * the given class and property.
 */
package ru.galrivex.texterra.core.nlp.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

public class ConfigurationBasedDataSetProvider {
    public static Set<String> getDataSet(Class<?> type, String property) {
        try {
            File file = new File(TexterraConfigurationFactory.getConfiguration().getStringProperty(type, property));
            // Each UTF-8 line becomes one element, so duplicate lines collapse into one and line
            // order is lost.
            return new HashSet<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new TexterraConfigException(type, property, e);
        }
    }
}
