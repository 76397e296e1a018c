/*
 * Writes configuration files into a temporary directory and passes them, together with an
 * environment-chosen file and a classpath resource, through four selectors into
 * MultiSourceConfiguration. The tests check lookup order: files from earlier selectors win, a
 * system property named after the class and property beats every file, scoped values come first
 * when a scope is asked for, and missing, unconvertible or unreadable values throw. Root version
 * attributes are collected in file order. The multi-language variant takes its language from a
 * system property, falling back to a default. The system properties set here are cleared after
 * each test.
 */
package ru.galrivex.modis.utils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.configuration.ConversionException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galrivex.modis.utils.config.selectors.ClasspathConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.CommandLineConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.ConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.EnvVariableConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.SystemPropertyConfigFilesSelector;

/** Properties are read for the class {@link Version}; the files nest them under its name. */
class MultiSourceConfigurationTest {

    private static final String FILES_PROPERTY = "t2.config.files";
    private static final String LANGUAGE_PROPERTY = "t2.language";
    /**
     * Name of the system property that overrides Version's "source": the class name followed by
     * ".source".
     */
    private static final String SYSTEM_VALUE = Version.class.getName() + ".source";

    @TempDir
    Path dir;

    @AfterEach
    void clearSystemProperties() {
        System.clearProperty(FILES_PROPERTY);
        System.clearProperty(LANGUAGE_PROPERTY);
        System.clearProperty(SYSTEM_VALUE);
    }

    private Path write(String name, String version, String properties) throws Exception {
        // Nests the properties in elements that follow Version's package path, under a root
        // carrying the version attribute, e.g. version "1" gives <configuration version="1">.
        return Files.writeString(dir.resolve(name), "<configuration version=\"" + version + "\"><ru><galrivex>"
                + "<modis><utils><config><Version>" + properties + "</Version></config></utils></modis>"
                + "</galrivex></ru></configuration>");
    }

    private List<ConfigFilesSelector> selectors() throws Exception {
        // cmd1 also holds a non-numeric "number", used below to test a failed int conversion.
        Path cmd1 = write("cmd1.xml", "1", "<source>cmd</source><fromCmd>yes</fromCmd><number>x</number>");
        Path cmd2 = write("cmd2.xml", "2", "<source>cmd2</source><fromCmd2>yes</fromCmd2>");
        write("sys.xml", "2.5", "<source>sys</source><fromSys>yes</fromSys>");
        // Both command-line files, cmd1 first, joined by the platform path separator in the
        // property the command-line selector reads.
        System.setProperty(FILES_PROPERTY, cmd1 + File.pathSeparator + cmd2);
        List<ConfigFilesSelector> selectors = new ArrayList<>();
        selectors.add(new CommandLineConfigFilesSelector(FILES_PROPERTY));
        // Given a directory and a file name; sys.xml was just written there.
        selectors.add(new SystemPropertyConfigFilesSelector(dir.toString(), "sys.xml"));
        // set to src/test/resources/config/env.xml by this module's Surefire configuration
        selectors.add(new EnvVariableConfigFilesSelector("MODIS_TEST_CONFIG"));
        selectors.add(new ClasspathConfigFilesSelector("config/classpath.xml"));
        return selectors;
    }

    @Test
    void readsEveryFileSelectorEarlierFilesWinning() throws Exception {
        List<ConfigFilesSelector> selectors = selectors();
        XMLConfigVersionExtractor versions = new XMLConfigVersionExtractor("version");
        MultiSourceConfiguration config = new MultiSourceConfiguration(
                ConfigurationFilesCollector.getConfigFiles(selectors), versions);

        // cmd1 comes first, so its "source" wins over every later file.
        assertEquals("cmd", config.getStringProperty(Version.class, "source"));
        // Each of these properties is defined in only one file, so each is found only because
        // every file was read.
        for (String property : List.of("fromCmd", "fromCmd2", "fromSys", "fromEnv", "fromClasspath")) {
            assertEquals("yes", config.getStringProperty(Version.class, property), property);
        }
        // merged property by property: a scoped value of a later file survives
        assertEquals("classpath-en", config.getStringProperty(Version.class, "source", "en"));
        // No file gives a "de" value, so the unscoped value of the first file is returned.
        assertEquals("cmd", config.getStringProperty(Version.class, "source", "de"));
        // Versions in file order: 1 and 2 from the command-line files, 2.5 from sys.xml, then 3
        // and 4 from the environment and classpath files.
        assertEquals("[1, 2, 2.5, 3, 4]", versions.getVersions().toString());

        List<ConfigFilesSelector> reversed = new ArrayList<>(selectors);
        java.util.Collections.reverse(reversed);
        // Reversed, the classpath file comes first and its "source" wins; this constructor is
        // called without a version extractor.
        config = new MultiSourceConfiguration(ConfigurationFilesCollector.getConfigFiles(reversed));
        assertEquals("classpath", config.getStringProperty(Version.class, "source"));
    }

    @Test
    void systemPropertyComesFirstAndMissingOrBadValuesThrow() throws Exception {
        MultiSourceConfiguration config = new MultiSourceConfiguration(
                ConfigurationFilesCollector.getConfigFiles(selectors()));
        System.setProperty(SYSTEM_VALUE, "system");

        // The system property beats every file.
        assertEquals("system", config.getStringProperty(Version.class, "source"));
        // The list gives the system value and then "cmd" only; no later file's "source" appears.
        assertEquals(List.of("system", "cmd"), config.getListProperty(Version.class, "source"));
        // With scopes {"en", null} the "en" value comes first, then the unscoped ones.
        assertEquals(List.of("classpath-en", "system", "cmd"),
                config.getListProperty(Version.class, "source", new String[] {"en", null}));
        assertThrows(NoSuchElementException.class, () -> config.getStringProperty(Version.class, "absent"));
        // "x" from cmd1 cannot convert to int.
        assertThrows(ConversionException.class, () -> config.getIntProperty(Version.class, "number"));
        // A file that does not exist fails at construction with ConfigurationException.
        assertThrows(ConfigurationException.class, () -> new MultiSourceConfiguration(
                List.of(dir.resolve("absent.xml").toUri())));
    }

    @Test
    void multiLangConfigurationPutsCurrentLanguageFirst() throws Exception {
        List<URI> files = ConfigurationFilesCollector.getConfigFiles(selectors());
        System.setProperty(LANGUAGE_PROPERTY, "en");
        // The language comes from the property set just above; "ru" is the default.
        MultiLangMultiSourceConfiguration english = new MultiLangMultiSourceConfiguration(files, LANGUAGE_PROPERTY, "ru");
        assertEquals("en", english.getCurrentLanguage());
        // The current-language list puts the "en" value before the unscoped one.
        assertEquals(List.of("classpath-en", "cmd"), english.getCurrentLangListProperty(Version.class, "source"));

        System.clearProperty(LANGUAGE_PROPERTY);
        MultiLangMultiSourceConfiguration russian = new MultiLangMultiSourceConfiguration(files, LANGUAGE_PROPERTY, "ru");
        assertEquals("ru", russian.getCurrentLanguage());
        // With the property cleared the language is the default "ru", and no file has a "ru"
        // value, so only the unscoped "cmd" remains.
        assertEquals(List.of("cmd"), russian.getCurrentLangListProperty(Version.class, "source"));
    }
}
