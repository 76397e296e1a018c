/*
 * Detects a document's language with the langdetect library through a lazily created, process-wide
 * instance. The constructor gives every supported Texterra language the same prior weight. It then
 * unpacks the zipped language profiles from the classpath into the system temp directory and loads
 * them into the library's global DetectorFactory. annotate scores the text with a fresh Detector
 * and maps the first, most probable entry to a Texterra language. It falls back to Russian when
 * the library cannot score the text, and throws when no candidate reaches 0.5.
 */
package ru.galrivex.texterra.tools.nlp.base.annotators.language;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.RussianLanguage;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

@Deprecated
public class CybozuLanguageDetector implements IAnnotator<Language> {
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private static volatile CybozuLanguageDetector instance = null;

    public static CybozuLanguageDetector getInstance() {
        if (instance == null) {
            synchronized (CybozuLanguageDetector.class) {
                // The second check stops two threads that both passed the first check from each
                // building an instance and loading profiles into the shared library factory twice.
                if (instance == null) {
                    instance = new CybozuLanguageDetector();
                }
            }
        }
        return instance;
    }

    @ConfigurationProperty
    private static final String profilesPathProperty = "profilesPath";
    /**
     * Read once when the class loads; the same value is both the classpath resource of the zip and
     * the subdirectory name under the temp directory.
     */
    private static final String profilesPath = TexterraConfigurationFactory
            .getConfiguration().getStringProperty(CybozuLanguageDetector.class, profilesPathProperty);
    /**
     * Maps each supported language tag to 1.0; langdetect gives zero prior to profile languages
     * missing from this map, so results are limited to these tags.
     */
    private final HashMap<String, Double> priorProbabilities = new HashMap<>();

    private CybozuLanguageDetector() {
        TexterraLanguagesManager.getSupportedLanguages().stream()
                .map(ITexterraLanguage::getLanguageTag)
                .forEach(lang -> priorProbabilities.put(lang, 1.0));
        // Profiles must be on disk before loadProfile, which reads a directory path rather than a
        // stream.
        String tempProfilesPath = prepareTempProfiles();
        try {
            DetectorFactory.loadProfile(tempProfilesPath);
        } catch (LangDetectException e) {
            throw new TexterraSystemException(e);
        }
    }

    private String prepareTempProfiles() {
        // Plain concatenation, so a temp dir "/tmp" and a property "profiles" give
        // "/tmp/profiles".
        String tempProfilesPath = System.getProperty("java.io.tmpdir") + File.separatorChar + profilesPath;
        // The mkdirs result is ignored, so an existing directory is reused and its files are
        // overwritten by each extraction.
        new File(tempProfilesPath).mkdirs();
        try (ZipInputStream profiles = new ZipInputStream(ClasspathUtils.getResourceAsStream(profilesPath))){
            ZipEntry entry;
            while ((entry = profiles.getNextEntry()) != null) {
                prepareTempProfile(tempProfilesPath, profiles, entry);
                // Closing the entry moves the stream to the next entry's data before getNextEntry
                // is called again.
                profiles.closeEntry();
            }
        } catch (IOException e) {
            throw new TexterraSystemException(e);
        }
        return tempProfilesPath;
    }

    private void prepareTempProfile(String tempProfilesPath, ZipInputStream profiles, ZipEntry entry) throws IOException {
        // IOUtils.copy reads only up to the end of the current zip entry, so each output file
        // receives one profile.
        try (OutputStream profile = new FileOutputStream(tempProfilesPath + File.separatorChar + entry.getName())) {
            IOUtils.copy(profiles, profile);
        }
    }

    @Override
    public Collection<Language> annotate(INLPDocument doc) {
        // A null list means the library could not score the text.
        List<com.cybozu.labs.langdetect.Language> langs = getLangsFromCybozu(doc.getText());
        ITexterraLanguage language;
        if (langs == null) {
            // Failure to score falls back to Russian instead of failing the document.
            language = new RussianLanguage();
        } else {
            // For example, ru 0.45 and en 0.40 throws, while ru 0.6 picks "ru".
            if (noWinner(langs)) {
                throw new TexterraSystemException("Couldn't determine any supported language.");
            }
            language = TexterraLanguagesManager.getTexterraLanguage(langs.get(0).lang);
        }
        return Collections.singleton(new Language(doc, language));
    }

    private List<com.cybozu.labs.langdetect.Language> getLangsFromCybozu(String text) {
        Detector detector;
        try {
            // A new Detector is needed per call because it accumulates appended text.
            detector = DetectorFactory.create();
            detector.setPriorMap(priorProbabilities);
            detector.append(text);
        } catch (LangDetectException e) {
            throw new TexterraSystemException(e);
        }
        try {
            return detector.getProbabilities();
        } catch (LangDetectException e) {
            // Scoring errors are reported as null, which annotate turns into the Russian fallback;
            // setup errors above are rethrown instead.
            return null;
        }
    }

    private boolean noWinner(List<com.cybozu.labs.langdetect.Language> langs) {
        return langs.isEmpty() || langs.stream()
                .map(lang -> lang.prob)
                .allMatch(prob -> prob < 0.5);
    }
}
