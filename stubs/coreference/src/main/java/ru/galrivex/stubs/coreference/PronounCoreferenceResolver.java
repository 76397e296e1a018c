/*
 * Plain stand-in for the coreference resolver, which is outside this code: third-person personal
 * pronouns linked to the nearest preceding named entity of a fitting kind.
 */
package ru.galrivex.stubs.coreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Anaphor;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.Antecedent;
import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.Pronoun;

/**
 * Each third-person personal pronoun (English or Russian) becomes an {@link Anaphor} of the nearest
 * named entity before it whose kind fits the pronoun (a person for he/she, он/она; anything but a
 * person for it/оно; any entity for they/они); each entity so pointed to becomes an
 * {@link Antecedent}. Pronouns with no fitting entity before them are left out.
 */
public final class PronounCoreferenceResolver implements ISerializableAnnotator<ICoreference> {
    private static final long serialVersionUID = -6206405170839262511L;

    /** The kinds of entity a pronoun may point to. */
    private enum Kind { PERSON, NON_PERSON, ANY }

    /** Lower-cased word forms and lemmas (ё written е) of the pronouns, with what they point to. */
    private static final Map<String, Kind> PRONOUNS = new HashMap<>();

    static {
        put(Kind.PERSON, "he", "she", "him", "her",
            "он", "его", "него", "ему", "нему", "она", "ее", "нее", "ей", "ней", "ею", "нею");
        put(Kind.NON_PERSON, "it", "оно");
        // им, ним, нем are also forms of он and оно; they stay open to any entity.
        put(Kind.ANY, "they", "them", "они", "их", "них", "им", "ним", "ими", "ними", "нем");
    }

    private static void put(Kind kind, String... words) {
        for (String word : words) {
            PRONOUNS.put(word, kind);
        }
    }

    @Override
    public Collection<ICoreference> annotate(INLPDocument doc) {
        List<NamedEntityToken> entities = new ArrayList<>(doc.getAnnotations(NamedEntityToken.class));
        entities.sort(Comparator.comparingInt(NamedEntityToken::getStart));
        Map<NamedEntityToken, Antecedent> antecedents = new LinkedHashMap<>();
        List<ICoreference> anaphors = new ArrayList<>();
        for (POSToken pos : doc.getAnnotations(POSToken.class)) {
            Kind kind = pronounKind(doc, pos);
            if (kind == null) {
                continue;
            }
            NamedEntityToken entity = null;
            for (NamedEntityToken candidate : entities) {
                if (candidate.getEnd() > pos.getStart()) {
                    break;
                }
                // The named-entity models may tag a pronoun itself as an entity; it is no antecedent.
                if (fits(kind, candidate) && !PRONOUNS.containsKey(normalize(candidate.getText()))) {
                    entity = candidate;
                }
            }
            if (entity != null) {
                anaphors.add(new Anaphor(pos, antecedents.computeIfAbsent(entity, Antecedent::new)));
            }
        }
        List<ICoreference> result = new ArrayList<>(antecedents.values());
        result.addAll(anaphors);
        return result;
    }

    /**
     * The kind a third-person personal pronoun points to, or null for any other token. The word
     * form (else the lemma) must be one of the pronouns, and the tag must be a pronoun's: a Russian
     * personal pronoun type, or (Penn tags have no pronoun constant) no content-word tag at all.
     */
    private static Kind pronounKind(INLPDocument doc, POSToken pos) {
        Kind kind = PRONOUNS.get(normalize(pos.getText()));
        if (kind == null) {
            Optional<Lemma> lemma = NLPDocumentHelper.getOptionalCoincidingAnnotation(doc, pos, Lemma.class);
            kind = lemma.map(l -> PRONOUNS.get(normalize(l.getValue()))).orElse(null);
        }
        if (kind == null) {
            return null;
        }
        IMorphProperties properties = pos.getValue();
        IPOSTag tag = properties.getPOSTag();
        boolean pronoun = properties.getMorphCharacter(Pronoun.class).map(Pronoun.PERSONAL::equals)
            .orElse(!(tag.isNoun() || tag.isVerb() || tag.isAdjective() || tag.isAdverb()
                || tag.isPunctuation() || tag.isNumeral() || tag.isDeterminer()));
        return pronoun ? kind : null;
    }

    private static String normalize(String word) {
        return word.toLowerCase(Locale.ROOT).replace('ё', 'е');
    }

    private static boolean fits(Kind kind, NamedEntityToken entity) {
        boolean person = "PERSON".equals(entity.getValue().getTag());
        return kind == Kind.ANY || (kind == Kind.PERSON) == person;
    }
}
