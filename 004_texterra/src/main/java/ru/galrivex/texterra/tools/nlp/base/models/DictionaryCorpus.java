package ru.galrivex.texterra.tools.nlp.base.models;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import morfologik.stemming.Dictionary;
import morfologik.stemming.DictionaryLookup;
import morfologik.stemming.WordData;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;

/**
 * Reads a served morfologik dictionary (LanguageTool's {@code english.dict}, {@code russian.dict})
 * into training documents: each entry (word form, lemma, tag) whose lemma is kept and whose tag maps
 * onto the tag set of the language's POS model becomes a document of one sentence of one token,
 * with its POS token and lemma. The dictionary and morfologik are on the class path only while the
 * models are built ({@code build-models.sh} fetches them); the program does not carry them.
 */
public final class DictionaryCorpus {

    /**
     * LanguageTool part-of-speech tags mapped to SynTagRus parts of speech.
     */
    private static final Map<String, String> RUSSIAN_POS = new HashMap<>();
    /**
     * LanguageTool morph values mapped to the corpus's morph values; looked up only for parts
     * after the first.
     */
    private static final Map<String, String> RUSSIAN_MORPH = new HashMap<>();
    static {
        // Pairs of key and value, so the length must stay even; several keys share a value, for
        // example ADJ and Ord both give A.
        String[] pos = {"NN", "S", "ADJ", "A", "Ord", "A", "VB", "V", "DPT", "V_ДЕЕПР", "PT_Short", "V_ПРИЧ_КР_СТРАД",
                "ADV", "ADV", "PREP", "PR", "CONJ", "CONJ", "PARTICLE", "PART", "INTERJECTION", "INTJ",
                "Num", "NUM", "NumC", "NUM"};
        for (int i = 0; i < pos.length; i += 2) {
            RUSSIAN_POS.put(pos[i], pos[i + 1]);
        }
        // V here is the accusative case and differs from the POS key VB; Real and Fut both give
        // the non-past indicative.
        String[] morph = {"Anim", "ОД", "Inanim", "НЕОД", "Masc", "МУЖ", "Fem", "ЖЕН", "Neut", "СРЕД",
                "Sin", "ЕД", "PL", "МН", "Nom", "ИМ", "R", "РОД", "D", "ДАТ", "V", "ВИН", "T", "ТВОР",
                "P", "ПР", "2P", "МЕСТН", "2R", "ПАРТ", "Comp", "СРАВ", "Sup", "ПРЕВ", "Short", "КР",
                "INF", "ИНФ", "IMP", "ПОВ", "Real", "ИЗЪЯВ_НЕПРОШ", "Fut", "ИЗЪЯВ_НЕПРОШ", "Past", "ИЗЪЯВ_ПРОШ",
                "P1", "1-Л", "P2", "2-Л", "P3", "3-Л"};
        for (int i = 0; i < morph.length; i += 2) {
            RUSSIAN_MORPH.put(morph[i], morph[i + 1]);
        }
    }

    private DictionaryCorpus() {
    }

    /**
     * Reads the dictionary at the given classpath resource (its {@code .info} file beside it); tags
     * are mapped by {@code tagMapping} (null: the entry is left out) and parsed by the factory.
     */
    public static List<INLPDocument> read(String resource, MorphPropertiesTagFactory tagFactory,
                                          UnaryOperator<String> tagMapping, Predicate<String> keepLemma)
            throws IOException {
        // Looked up through the class loader, so the resource name has no leading slash.
        URL url = DictionaryCorpus.class.getClassLoader().getResource(resource);
        if (url == null) {
            throw new IOException("Dictionary " + resource + " is not on the class path (see build-models.sh)");
        }
        // One tag object per tag string, so the models share them.
        Map<String, MorphProperties> tags = new HashMap<>();
        List<INLPDocument> documents = new ArrayList<>();
        // Iterating the lookup walks every entry of the dictionary.
        for (WordData entry : new DictionaryLookup(Dictionary.read(url))) {
            // The hand-made corpora write е for ё.
            String form = entry.getWord().toString().replace('ё', 'е').replace('Ё', 'Е');
            String lemma = entry.getStem().toString().replace('ё', 'е').replace('Ё', 'Е');
            String tag = tagMapping.apply(entry.getTag().toString());
            // Entries are dropped after tag mapping, so an unmapped tag never reaches the factory.
            if (tag == null || !keepLemma.test(lemma)) {
                continue;
            }
            // The document text is the form alone, so the sentence and token span all of it.
            INLPDocument document = new NLPDocument(form);
            Token token = new Token(document, 0, form.length());
            List<IAnnotation> annotations = new ArrayList<>(4);
            annotations.add(new Sentence(document, 0, form.length()));
            annotations.add(token);
            annotations.add(new POSToken(token, tags.computeIfAbsent(tag, tagFactory::getPOSTag)));
            // The lemma is lower-cased; the form keeps its case.
            annotations.add(new Lemma(token, lemma.toLowerCase()));
            documents.add(document.withAnnotations(annotations));
        }
        return documents;
    }

    /**
     * LanguageTool's English tags are Penn tags, some with a suffix ({@code NN:UN}); proper nouns
     * are left out (their lemma is the word itself).
     */
    public static String englishTag(String tag) {
        // Cut only at a colon after the first character; NN:UN gives NN, and NNPS is dropped
        // below.
        String penn = tag.indexOf(':') > 0 ? tag.substring(0, tag.indexOf(':')) : tag;
        return penn.startsWith("NNP") ? null : penn;
    }

    /**
     * LanguageTool's Russian tags ({@code NN:Anim:Fem:PL:Nom}, {@code VB:Past:TRANS:PFV:Masc}) as
     * SynTagRus tags with the morph values of the hand-made corpus ({@code S_ОД_ЖЕН_МН_ИМ},
     * {@code V_ИЗЪЯВ_ПРОШ_МУЖ_ЕД}); names, pronouns, full participles and the rest are left out.
     */
    public static String russianTag(String tag) {
        String[] parts = tag.split(":");
        String pos = RUSSIAN_POS.get(parts[0]);
        // Drops an unknown part of speech, the listed tags and first-person imperatives;
        // NN:Name:Masc gives null.
        if (pos == null || tag.matches(".*:(Name|Fam|Patr|Talk|Abbr|Z|Inanimanim|IMP:.*:P1)(:.*)?")) {
            return null;
        }
        StringJoiner result = new StringJoiner("_").add(pos);
        boolean plural = false;
        boolean gender = false;
        for (int i = 1; i < parts.length; i++) {
            String value = RUSSIAN_MORPH.get(parts[i]);
            if (value != null) {
                // Participles and gerunds have a tense but no mood.
                result.add(pos.contains("_") ? value.replace("ИЗЪЯВ_", "") : value);
                plural |= value.equals("МН");
                gender |= value.equals("МУЖ") || value.equals("ЖЕН") || value.equals("СРЕД");
            }
        }
        // Adjectives and past verbs give the gender only in the singular, which the corpus writes.
        if (gender && !plural && !tag.contains(":Sin") && !pos.equals("NUM")) {
            // VB:Past:TRANS:PFV:Masc gives V_ИЗЪЯВ_ПРОШ_МУЖ_ЕД; unmapped parts such as TRANS add
            // nothing.
            result.add("ЕД");
        }
        return result.toString();
    }
}
