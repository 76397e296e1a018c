/*
 * Tests two configuration validators against a temporary XML file that holds properties for the
 * classes declared below. The config helper writes the file. The files validator then runs with
 * the thread's context class loader swapped for one that sees only this module's test classes, and
 * the in-code validator runs on the configuration alone. Each assertion pairs a file that matches
 * the annotated constants of Configured with one that misses or adds a property.
 */
package ru.galrivex.modis.utils.config.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galrivex.modis.utils.config.MultiSourceConfiguration;

class ConfigurationValidatorsTest {

    @TempDir
    Path dir;

    /**
     * Nests the properties under elements spelled from the package name and then the class's
     * simple name, and leaves out the OptionallyConfigured block when its text is empty. Each call
     * overwrites the same config.xml in the temporary directory.
     */
    private MultiSourceConfiguration config(String configuredProperties, String optionalProperties) throws Exception {
        Path file = Files.writeString(dir.resolve("config.xml"), "<configuration><ru><galrivex><modis><utils><config>"
                + "<validation><Configured>" + configuredProperties + "</Configured>"
                + (optionalProperties.isEmpty() ? "" : "<OptionallyConfigured>" + optionalProperties + "</OptionallyConfigured>")
                + "</validation></config></utils></modis></galrivex></ru></configuration>");
        return new MultiSourceConfiguration(List.of(file.toUri())) {
        };
    }

    /** The discoverer scans the context class loader's URLs: here only this module's test classes. */
    private static boolean validateFiles(MultiSourceConfiguration config) throws Exception {
        // The code source of Configured is the test classes' output location, so the scanning
        // loader below sees only it.
        URL testClasses = Configured.class.getProtectionDomain().getCodeSource().getLocation();
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The previous loader is the parent, so classes outside the test output still resolve;
        // try-with-resources closes the scanning loader once validation returns.
        try (URLClassLoader scanned = new URLClassLoader(new URL[] {testClasses}, loader)) {
            thread.setContextClassLoader(scanned);
            return new ConfigurationFilesValidator(config, "ru.galrivex.modis.utils.config.validation").validate();
        } finally {
            // Restored in finally, so later code on this thread gets the original loader even when
            // validation throws.
            thread.setContextClassLoader(loader);
        }
    }

    @Test
    void filesValidatorReportsPropertyNamedInCodeButMissingInFiles() throws Exception {
        // Both annotated constants appear in the file, so validation passes; dropping name makes
        // it fail.
        assertTrue(validateFiles(config("<size>3</size><name>a</name>", "")));
        assertFalse(validateFiles(config("<size>3</size>", "")));
    }

    @Test
    void inCodeValidatorReportsPropertyWithoutAnnotatedConstant() throws Exception {
        // A scope attribute is accepted, and so is an arbitrary child under the class marked as
        // having optional properties.
        assertTrue(new InCodeConfigurationPropertiesValidator(
                config("<size>3</size><name scope=\"en\">a</name>", "<anything>1</anything>")).validate());
        // "colour" is a constant of Configured, but not annotated; "weight" names nothing
        assertFalse(new InCodeConfigurationPropertiesValidator(config("<colour>red</colour>", "")).validate());
        assertFalse(new InCodeConfigurationPropertiesValidator(config("<weight>1</weight>", "")).validate());
    }
}

/**
 * SIZE and NAME are the annotated constants the validators match against; COLOUR is left
 * unannotated so that a colour element counts as unknown.
 */
class Configured {
    @ConfigurationProperty
    static final String SIZE = "size";
    @ConfigurationProperty
    static final String NAME = "name";
    static final String COLOUR = "colour";
}

@HasOptionalProperties
class OptionallyConfigured {
}
