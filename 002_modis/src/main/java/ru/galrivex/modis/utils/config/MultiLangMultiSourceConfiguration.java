package ru.galrivex.modis.utils.config;

import java.net.URI;
import java.util.List;
import java.util.Properties;

/**
 * Configuration for multiple language and multiple source.
 *
 * The current language is used as a property scope. It is taken from the
 * system property with the given name, otherwise from the default language
 * system property, otherwise the given default language is used.
 * Scoped values of the current language go before unscoped values.
 */
public class MultiLangMultiSourceConfiguration extends MultiSourceConfiguration {
    private static final String DEFAULT_LANGUAGE_PROPERTY = "ru.galrivex.modis.language";
    private final String currentLanguage;
    private final String[] scopes;

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public List<String> getCurrentLangListProperty(Class<?> clazz, String key) {
         return getListProperty(clazz, key, scopes);
    }

    protected MultiLangMultiSourceConfiguration(List<URI> configFiles,
                                          String property,
                                          String defaultLanguage) {
        super(configFiles);
        currentLanguage = getCurrentLanguage(property, defaultLanguage);
        // The current language is searched first and then the unscoped values, so a language that
        // has no entry falls back to the unscoped list.
        scopes = new String[]{currentLanguage, NO_SCOPE};
    }

    private String getCurrentLanguage(String property, String defaultLanguage) {
        Properties prop = System.getProperties();
        // containsKey is used so that a property which is set but empty still selects the
        // language.
        if (prop.containsKey(property)) {
            return prop.getProperty(property);
        }

        // Used only when the given property is unset; defaultLanguage is returned when neither
        // property is set.
        return prop.getProperty(DEFAULT_LANGUAGE_PROPERTY, defaultLanguage);            
    }
}
