/*
 * Small stand-in for the knowledge base, which is outside this code: the walker over the concepts
 * and links of the data file. Members nothing in this project calls throw
 * UnsupportedOperationException.
 */
package ru.galrivex.stubs.kbm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.MultiMap;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.CoordinatesAttribute;
import ru.galrivex.texterra.core.common.concept.DefinitionAttribute;
import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.MobileURLAttribute;
import ru.galrivex.texterra.core.common.concept.SynonymAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.common.concept.TranslationAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;
import ru.galrivex.texterra.utils.datamodel.Link;

/**
 * Walks the knowledge bases of one {@link KnowledgeBase}. A concept it does not hold gives
 * IllegalArgumentException.
 */
final class StandInKBWalker implements IKBWalker {

    private final KnowledgeBase kb;

    StandInKBWalker(KnowledgeBase kb) {
        this.kb = kb;
    }

    @Override
    public Set<String> getKbNames() {
        return kb.kbNames();
    }

    /** The concepts with a direct link of any type from {@code c}, sorted. */
    @Override
    public List<Concept> getNeighbours(Concept c) {
        return new ArrayList<>(kb.get(c).links.keySet());
    }

    /**
     * Concepts whose shortest path from {@code c} over links of the given types has a length from
     * minLinkDepth to maxLinkDepth and whose type is one of the given node types; null sets allow
     * any type. {@code c} itself is never its own neighbour. Sorted by kb name and id.
     */
    @Override
    public List<Concept> getNeighbours(Concept c, Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes,
            int minLinkDepth, int maxLinkDepth) {
        Map<Concept, Integer> depths = new HashMap<>();
        depths.put(c, 0);
        Deque<Concept> queue = new ArrayDeque<>(List.of(c));
        while (!queue.isEmpty()) {
            Concept current = queue.poll();
            int depth = depths.get(current);
            if (depth >= maxLinkDepth) {
                continue;
            }
            for (Map.Entry<Concept, Set<Link.Type>> link : kb.get(current).links.entrySet()) {
                boolean typeAllowed = linkTypes == null
                        || link.getValue().stream().anyMatch(linkTypes::contains);
                if (typeAllowed && !depths.containsKey(link.getKey())) {
                    depths.put(link.getKey(), depth + 1);
                    queue.add(link.getKey());
                }
            }
        }
        List<Concept> result = new ArrayList<>();
        for (Map.Entry<Concept, Integer> found : depths.entrySet()) {
            int depth = found.getValue();
            if (depth > 0 && depth >= minLinkDepth && depth <= maxLinkDepth
                    && (nodeTypes == null || nodeTypes.contains(kb.get(found.getKey()).type))) {
                result.add(found.getKey());
            }
        }
        result.sort(null);
        return result;
    }

    @Override
    public List<AttributedConcept> getAttributedConcept(List<Concept> concepts, List<? extends IAttribute> attributes) {
        List<AttributedConcept> result = new ArrayList<>(concepts.size());
        for (Concept concept : concepts) {
            result.add(getAttributedConcept(concept, attributes));
        }
        return result;
    }

    /**
     * Fills a copy of each requested attribute template from the concept's record. A translation
     * into the concept's own kb language is its title; a mobile URL in another language goes to
     * the concept's translation in the kb of that language, and stays empty when there is none.
     */
    @Override
    public AttributedConcept getAttributedConcept(Concept c, List<? extends IAttribute> attributes) {
        KnowledgeBase.Entry entry = kb.get(c);
        IAttribute[] filled = new IAttribute[attributes.size()];
        for (int i = 0; i < filled.length; i++) {
            IAttribute template = attributes.get(i);
            if (template instanceof TitleAttribute) {
                filled[i] = new TitleAttribute(entry.title);
            } else if (template instanceof DefinitionAttribute) {
                filled[i] = new DefinitionAttribute(entry.definition);
            } else if (template instanceof CoordinatesAttribute) {
                filled[i] = new CoordinatesAttribute(new ArrayList<>(entry.coordinates));
            } else if (template instanceof SynonymAttribute) {
                SynonymAttribute synonyms = new SynonymAttribute();
                entry.synonyms.forEach(synonyms::addSynonym);
                filled[i] = synonyms;
            } else if (template instanceof TypeAttribute) {
                filled[i] = new TypeAttribute(entry.type);
            } else if (template instanceof TranslationAttribute) {
                String lang = ((TranslationAttribute) template).getTranslationLanguage();
                filled[i] = new TranslationAttribute(lang, new ArrayList<>(titlesIn(entry, lang)));
            } else if (template instanceof MobileURLAttribute) {
                String lang = ((MobileURLAttribute) template).getLang();
                filled[i] = new MobileURLAttribute(mobileUrl(entry, lang), lang);
            } else {
                throw new IllegalArgumentException(template.getClass().getSimpleName()
                        + " is not held by the knowledge base.");
            }
        }
        return new AttributedConcept(c, filled);
    }

    private List<String> titlesIn(KnowledgeBase.Entry entry, String lang) {
        if (lang.equals(kb.language(entry.concept.getKbName()))) {
            return List.of(entry.title);
        }
        return entry.translations.getOrDefault(lang, List.of());
    }

    private String mobileUrl(KnowledgeBase.Entry entry, String lang) {
        String kbName = lang.equals(MobileURLAttribute.KB_LANGUAGE) ? entry.concept.getKbName() : kb.kbOfLanguage(lang);
        List<String> titles = kbName == null ? List.of() : titlesIn(entry, kb.language(kbName));
        return titles.isEmpty() ? MobileURLAttribute.KB_LANGUAGE
                : kb.mobileUrlPrefix(kbName) + titles.get(0).replace(' ', '_');
    }

    @Override
    public int neighboursSize(Concept c, Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes,
            int minLinkDepth, int maxLinkDepth) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsConcept(Concept c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<Concept> searchConceptsByTitle(String title) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Domain> getDomains() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Concept> getConcepts(Domain domain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MultiMap<Domain, Concept> getDomainsConcepts() {
        throw new UnsupportedOperationException();
    }
}
