package ru.galrivex.texterra.utils.language;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;

/**
 * Supported languages are loaded once, during class initialization, from the configuration.
 */
public class TexterraLanguagesManager {

    /**
     * This class represents the classification of natural languages. Each class may have a parent
     * class; every language class is a subclass of {@link #ALL}.
     *
     */
    public enum LanguageClass {

        /**
         * All languages.
         */
        ALL(null),

        /**
         * Agglutinative languages.
         */
        AGGLUTINATIVE(ALL),

        /**
         * Flective languages.
         */
        FLECTIVE(ALL);

        private LanguageClass parent;

        private LanguageClass(LanguageClass parent) {
            this.parent = parent;
        }

        /**
         * True when other is this class or one of its ancestors. Every class is ALL, and null is
         * never matched.
         */
        public boolean is(LanguageClass other) {
            if (other == null) {
                return false;
            }
            LanguageClass languageClass = this;
            while (languageClass != null) {
                if (other == languageClass) {
                    return true;
                }
                languageClass = languageClass.parent;
            }
            return false;
        }
    }

    @ConfigurationProperty
    private static final String languageQualifiedNamesProperty = "languageQualifiedName";

    /**
     * @see #getSupportedLanguages()
     * @see #getTexterraLanguage(String)
     */
    private static final Map<Locale, ITexterraLanguage> supportedLanguages = loadLanguages();

    /**
     * Runs during static initialization, so any load failure makes the whole class unusable.
     */
    private static final Map<Locale, ITexterraLanguage> loadLanguages() {
        List<String> languagesQualifiedNames = getLanguagesQualifiedNames();
        List<ITexterraLanguage> texterraLanguages = loadLanguages(languagesQualifiedNames);
        return fillLanguagesMap(texterraLanguages);
    }

    private static final List<String> getLanguagesQualifiedNames() {
        TexterraConfiguration configuration = TexterraConfigurationFactory.getConfiguration();
        // Every value of the property is read. Each value must name a language class, and the set
        // of values may be empty.
        return configuration.getAllProperties(TexterraLanguagesManager.class,
                languageQualifiedNamesProperty, TexterraConfiguration.NO_SCOPE);
    }

    private static final List<ITexterraLanguage> loadLanguages(
            List<String> languagesQuelifiedNames) {
        List<ITexterraLanguage> result = new ArrayList<>(languagesQuelifiedNames.size());
        for (String languageQualifiedName : languagesQuelifiedNames) {
            result.add(loadLanguage(languageQualifiedName));
        }
        return result;
    }

    private static final ITexterraLanguage loadLanguage(String qualifiedName) {
        try {
            // Requires a public no-argument constructor. A class that is not an ITexterraLanguage
            // fails in asSubclass with ClassCastException.
            return Class.forName(qualifiedName).asSubclass(ITexterraLanguage.class).newInstance();
        } catch (ClassCastException e) {
            throw new TexterraLanguageException(qualifiedName + " is not Texterra language class");
        } catch (ClassNotFoundException e) {
            throw new TexterraLanguageException("There is no " + qualifiedName
                    + " language in Texterra", e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new TexterraLanguageException(e);
        }
    }

    private static final Map<Locale, ITexterraLanguage> fillLanguagesMap(
            List<ITexterraLanguage> texterraLanguages) {
        Map<Locale, ITexterraLanguage> result = new HashMap<>();
        for (ITexterraLanguage texterraLanguage : texterraLanguages) {
            // Languages sharing a locale overwrite each other, so the last one configured wins.
            result.put(texterraLanguage.getLocale(), texterraLanguage);
        }
        return result;
    }

    /**
     * Returns set of the supported natural languages.
     *
     * @return set of the supported natural languages.
     */
    public static Set<ITexterraLanguage> getSupportedLanguages() {
        // A snapshot copy is returned, so callers cannot alter the registry.
        return ImmutableSet.copyOf(supportedLanguages.values());
    }

    /**
     * Returns {@link ITexterraLanguage} describing the language, which is represented with the
     * specified BCP-47 language tag. You can use {@link Locale#toLanguageTag()} method for
     * constructing the tag.
     *
     * @param languageTag
     *            BCP-47 language tag of the text language.
     * @return language descriptor.
     * @throws TexterraLanguageException
     *             if specified language is not supported by Texterra.
     * @see Locale#forLanguageTag(String)
     */
    public static ITexterraLanguage getTexterraLanguage(String languageTag) {
        // The lookup matches the full locale, so "en-US" does not find a language registered as
        // "en".
        Locale locale = Locale.forLanguageTag(languageTag);
        return getTexterraLanguage(locale);
    }

    /**
     * Returns {@link ITexterraLanguage} describing the language which is represented with the
     * specified Java Locale. You can obtain Locale for the language via
     * {@link ITexterraLanguage#getLocale()} method.
     *
     * @param locale
     *            Java Locale of the text language.
     * @return language descriptor.
     * @throws TexterraLanguageException
     *             if specified language is not supported by Texterra.
     */
    public static ITexterraLanguage getTexterraLanguage(Locale locale) {
        ITexterraLanguage texterraLanguage = supportedLanguages.get(locale);
        if (texterraLanguage == null) {
            // Unsupported locales raise an exception and never return null.
            throw new TexterraLanguageException("Texterra doesn't support " + locale + " language");
        }
        return texterraLanguage;
    }

    /**
     * Checks whether specify language has specific language class.
     *
     * @param languageClass
     *            the language class to check.
     * @param texterraLanguage
     *            Texterra language to be checked.
     * @return <code>true</code> if specified language has specific language class, otherwise
     *         <code>false</code>.
     * @see ITexterraLanguage#getLanguageClasses()
     */
    public static boolean checkLanguageClass(LanguageClass languageClass,
            ITexterraLanguage texterraLanguage) {
        // A language matches when any of its classes equals or descends from the requested one. A
        // null class never matches.
        for (LanguageClass texterraLanguageClass : texterraLanguage.getLanguageClasses()) {
            if (texterraLanguageClass.is(languageClass)) {
                return true;
            }
        }
        return false;
    }
}
