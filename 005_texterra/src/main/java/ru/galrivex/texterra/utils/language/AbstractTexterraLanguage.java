/*
 * Supplies shared behaviour for concrete languages, which only provide a locale and an alphabet
 * pattern. The language tag, equality, hash code and display text are all derived from
 * getLocale(), so two language objects are equal exactly when their locales are equal.
 */
package ru.galrivex.texterra.utils.language;

import java.util.HashSet;
import java.util.Set;

import org.simpleframework.xml.Root;

@Root
public abstract class AbstractTexterraLanguage implements ITexterraLanguage {

    private static final long serialVersionUID = -1875181011981196127L;
    
    /**
     * The default implementation of {@link ITexterraLanguage#getLanguageClasses()} method.
     *
     * @return a set containing {@link TexterraLanguagesManager.LanguageClass#ALL}.
     */
    @Override
    public Set<TexterraLanguagesManager.LanguageClass> getLanguageClasses() {
        // A fresh set is built on each call, so a caller may change it without affecting other
        // callers.
        Set<TexterraLanguagesManager.LanguageClass> languageClasses = new HashSet<>(1);
        languageClasses.add(TexterraLanguagesManager.LanguageClass.ALL);
        return languageClasses;
    }
    
    @Override
    public String getLanguageTag() {
        return getLocale().toLanguageTag();
    }
    
    @Override
    public boolean equals(Object obj) {
        // Any ITexterraLanguage with the same locale compares equal, not only subclasses of this
        // class.
        if (obj instanceof ITexterraLanguage) {
            return getLocale().equals(((ITexterraLanguage) obj).getLocale());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getLocale().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('[').append(getLocale().getDisplayLanguage()).append(" language]");
        return builder.toString();
    }

    
}
