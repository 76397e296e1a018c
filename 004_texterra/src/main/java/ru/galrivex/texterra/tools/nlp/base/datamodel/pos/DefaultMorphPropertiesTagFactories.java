/*
 * Chooses a morphological tag factory by language tag. Russian pairs SynTagRus part-of-speech tags
 * with eleven morphological feature classes. English pairs Penn part-of-speech tags with no
 * features, and any other tag is rejected.
 */
package ru.galrivex.texterra.tools.nlp.base.datamodel.pos;

import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Animacy;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Case;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.ComparisonDegree;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Gender;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Mode;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Person;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Representation;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Shortness;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Tense;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Voice;
import ru.galrivex.texterra.core.nlp.datamodel.pos.penn.PennPOSTagFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.synTagRus.SynTagRusPOSTagFactory;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

public class DefaultMorphPropertiesTagFactories {
    public static MorphPropertiesTagFactory getDefaultMorphPropertiesTagFactory(ITexterraLanguage language) {
        // Matching uses only the language tag string, so any ITexterraLanguage reporting "ru" or
        // "en" gets the same factory.
        switch (language.getLanguageTag()) {
            case "ru":
                // Number is fully qualified because the bare name would resolve to
                // java.lang.Number.
                return new MorphPropertiesTagFactory(
                        new SynTagRusPOSTagFactory(),
                        new Class[]{
                        Case.class,
                        ComparisonDegree.class,
                        Gender.class,
                        Mode.class,
                        ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Number.class,
                        Person.class,
                        Representation.class,
                        Shortness.class,
                        Tense.class,
                        Voice.class,
                        Animacy.class});
            case "en":
                // An empty feature array means English tags carry only the part of speech.
                return new MorphPropertiesTagFactory(new PennPOSTagFactory(), new Class[0]);
            default:
                // The message uses the language object's toString, not its tag.
                throw new IllegalArgumentException("Unsupported language " + language);
        }
    }
}
