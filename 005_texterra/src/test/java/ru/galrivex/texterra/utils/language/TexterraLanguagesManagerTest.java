package ru.galrivex.texterra.utils.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.utils.language.TexterraLanguagesManager.LanguageClass;

class TexterraLanguagesManagerTest {

    @Test
    void resolvesTheConfiguredLanguagesAndRejectsOthers() {
        // src/test/resources/texterra.properties.xml configures English and Russian.
        assertEquals(Set.of(new EnglishLanguage(), new RussianLanguage()), TexterraLanguagesManager.getSupportedLanguages());
        // A language is looked up by its tag.
        ITexterraLanguage russian = TexterraLanguagesManager.getTexterraLanguage("ru");
        assertInstanceOf(RussianLanguage.class, russian);
        // A Locale resolves through its language tag, "en".
        assertInstanceOf(EnglishLanguage.class, TexterraLanguagesManager.getTexterraLanguage(Locale.ENGLISH));
        // German has a class but is not configured; the full tag must match.
        assertThrows(TexterraLanguageException.class, () -> TexterraLanguagesManager.getTexterraLanguage("de"));
        // English is configured, yet "en-US" is refused: there is no fallback to the primary
        // language.
        assertThrows(TexterraLanguageException.class, () -> TexterraLanguagesManager.getTexterraLanguage("en-US"));

        // A language of class ALL only is not FLECTIVE, while FLECTIVE languages are also ALL.
        assertTrue(TexterraLanguagesManager.checkLanguageClass(LanguageClass.ALL, russian));
        assertFalse(TexterraLanguagesManager.checkLanguageClass(LanguageClass.FLECTIVE, russian));
        assertTrue(LanguageClass.FLECTIVE.is(LanguageClass.ALL));
    }
}
