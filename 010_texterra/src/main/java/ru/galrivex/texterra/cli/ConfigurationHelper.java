/*
 * Adds the -c, -S and -s options to the top-level parser and, after parsing, turns them into JVM
 * state. The -S pairs become system properties, and the -c files are merged into the system
 * property that the configuration factory names for its file list. The scope is read straight from
 * the parsed namespace and defaults to TexterraConfiguration.NO_SCOPE.
 */
package ru.galrivex.texterra.cli;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.sourceforge.argparse4j.impl.Arguments;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Namespace;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;

/**
 * Internal helper class helping management of configuration related CLI arguments
 */
public final class ConfigurationHelper {
    /**
     * The key is everything before the first '=' and the value is the non-empty rest: a=b=c gives
     * key a and value b=c, while a= or =b fail to match.
     */
    private static final Pattern propertyPattern = Pattern.compile("([^\\=]+)\\=(.+)");

    private static final String CONFIG_OPTION = "c";
    private static final String PROPERTY_OPTION = "S";
    private static final String SCOPE_OPTION = "s";

    public static void exposeOnCli(ArgumentParser parser) {
        parser
            .addArgument("-" + CONFIG_OPTION)
            .dest(CONFIG_OPTION)
            .action(Arguments.append())
            .setDefault(new ArrayList<>())
            .metavar("CONFIG.XML")
            .help("configuration file");
        parser
            .addArgument("-" + PROPERTY_OPTION)
            .dest(PROPERTY_OPTION)
            .action(Arguments.append())
            .setDefault(new ArrayList<>())
            .metavar("PROPERTY=VALUE")
            .help("configuration property");
        parser
            .addArgument("-" + SCOPE_OPTION)
            .dest(SCOPE_OPTION)
            .setDefault(TexterraConfiguration.NO_SCOPE)
            .metavar("SCOPE")
            .help("configuration scope");
    }

    public static void copyToSystemProperties(Namespace namespace) {
        // Properties go in first, so a -S that sets the config-files property is read back on the
        // next line and kept ahead of the -c files.
        System.getProperties().putAll(getProperties(namespace));
        String systemPropertyFiles = System.getProperty(TexterraConfigurationFactory.SYSTEM_PROPERTY);
        List<String> fromCmlFiles = namespace.getList(CONFIG_OPTION);
        if (systemPropertyFiles != null) {
            // The existing value goes first: with it set to base.xml and with -c a.xml -c b.xml,
            // the result is base.xml:a.xml:b.xml on Unix.
            fromCmlFiles.add(0, systemPropertyFiles);
        }
        System.setProperty(TexterraConfigurationFactory.SYSTEM_PROPERTY, StringUtils.join(fromCmlFiles, File.pathSeparator));
    }

    private static Map<String, String> getProperties(Namespace namespace) {
        List<String> propertiesValues = namespace.getList(PROPERTY_OPTION);
        return propertiesValues
            .stream()
            .map(ConfigurationHelper::split)
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private static Map.Entry<String, String> split(String propertyValue) {
        Matcher m = propertyPattern.matcher(propertyValue);
        // A malformed pair throws IllegalArgumentException with this message.
        Validate.isTrue(m.matches(), "%s is not correct property=value pair.", propertyValue);
        return new AbstractMap.SimpleEntry<>(m.group(1), m.group(2));
    }

    public static String getScope(Namespace namespace) {
        return namespace.getString(SCOPE_OPTION);
    }
}
