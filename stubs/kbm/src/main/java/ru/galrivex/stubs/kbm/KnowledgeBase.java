/*
 * Small stand-in for the knowledge base, which is outside this code: the concepts, attributes and
 * links of a small data file, read into memory.
 */
package ru.galrivex.stubs.kbm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.TypeAttribute.NodeType;
import ru.galrivex.texterra.utils.datamodel.Link;

/**
 * The knowledge bases of one data file (format in the file's header): concepts by kb name and
 * id, with their attributes and typed links. Each link in the file also gets its reverse link.
 */
final class KnowledgeBase {

    /** Resource read by {@link #load()}, beside this class. */
    static final String DATA_FILE = "knowledge-base.txt";

    private static final String FIELD_SEPARATOR = "\\s*\\|\\s*";
    private static final String EMPTY = "-";

    /** The link type that a link of each type gets in the reverse direction. */
    private static final Map<Link.Type, Link.Type> REVERSE = new EnumMap<>(Link.Type.class);
    static {
        reverse(Link.Type.REGULAR, Link.Type.BACK_REGULAR);
        reverse(Link.Type.SEE_ALSO, Link.Type.BACK_SEE_ALSO);
        reverse(Link.Type.RELATED, Link.Type.BACK_RELATED);
        reverse(Link.Type.CATEGORY, Link.Type.BACK_CATEGORY);
        reverse(Link.Type.INFO_BOX, Link.Type.BACK_INFO_BOX);
        reverse(Link.Type.DOUBLE, Link.Type.DOUBLE);
    }

    private static void reverse(Link.Type type, Link.Type back) {
        REVERSE.put(type, back);
        REVERSE.put(back, type);
    }

    /** One concept's record. */
    static final class Entry {
        final Concept concept;
        final NodeType type;
        final String title;
        final String definition;
        final List<Coordinate> coordinates;
        /** Synonym to its weight, in file order. */
        final Map<String, Double> synonyms;
        /** Language to the concept's titles in that language. */
        final Map<String, List<String>> translations;
        /** Neighbour to the link types from this concept to it. */
        final Map<Concept, Set<Link.Type>> links = new TreeMap<>();

        Entry(Concept concept, NodeType type, String title, String definition, List<Coordinate> coordinates,
                Map<String, Double> synonyms, Map<String, List<String>> translations) {
            this.concept = concept;
            this.type = type;
            this.title = title;
            this.definition = definition;
            this.coordinates = coordinates;
            this.synonyms = synonyms;
            this.translations = translations;
        }
    }

    /** Kb name to its language and mobile URL prefix. */
    private final Map<String, String[]> kbs = new LinkedHashMap<>();
    private final Map<Concept, Entry> entries = new TreeMap<>();

    private KnowledgeBase() {
    }

    /** Reads {@link #DATA_FILE}; a malformed line gives IllegalStateException naming it. */
    static KnowledgeBase load() {
        KnowledgeBase kb = new KnowledgeBase();
        List<String[]> linkLines = new ArrayList<>();
        try (InputStream in = KnowledgeBase.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + DATA_FILE);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.trim().split(FIELD_SEPARATOR);
                try {
                    if (fields[0].equals("kb")) {
                        kb.kbs.put(fields[1], new String[] {fields[2], fields[3]});
                    } else {
                        kb.addEntry(fields);
                        linkLines.add(fields);
                    }
                } catch (RuntimeException e) {
                    throw new IllegalStateException(DATA_FILE + ":" + number + ": malformed line: " + line, e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Links are read after all concepts, so a link may name a concept of a later line.
        for (String[] fields : linkLines) {
            kb.addLinks(fields);
        }
        return kb;
    }

    private void addEntry(String[] f) {
        if (f.length != 9 || !kbs.containsKey(f[0])) {
            throw new IllegalArgumentException("expected 9 fields of a declared kb");
        }
        Concept concept = new Concept(f[0], Integer.parseInt(f[1]));
        List<Coordinate> coordinates = new ArrayList<>();
        for (String pair : items(f[5])) {
            String[] latLon = pair.split(",");
            coordinates.add(new Coordinate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        }
        Map<String, Double> synonyms = new LinkedHashMap<>();
        for (String synonym : items(f[6])) {
            String[] textWeight = synonym.split("=");
            synonyms.put(textWeight[0], Double.parseDouble(textWeight[1]));
        }
        Map<String, List<String>> translations = new HashMap<>();
        for (String translation : items(f[7])) {
            String[] langTitle = translation.split("=");
            translations.computeIfAbsent(langTitle[0], lang -> new ArrayList<>()).add(langTitle[1]);
        }
        entries.put(concept, new Entry(concept, NodeType.valueOf(f[2]), f[3], f[4], coordinates, synonyms,
                translations));
    }

    private void addLinks(String[] f) {
        Concept from = new Concept(f[0], Integer.parseInt(f[1]));
        for (String link : items(f[8])) {
            String[] codeId = link.split(">");
            Link.Type type = Link.Type.getType(codeId[0]);
            Concept to = new Concept(f[0], Integer.parseInt(codeId[1]));
            if (type == null || !entries.containsKey(to)) {
                throw new IllegalStateException(DATA_FILE + ": bad link " + link + " of " + from);
            }
            entries.get(from).links.computeIfAbsent(to, c -> new LinkedHashSet<>()).add(type);
            entries.get(to).links.computeIfAbsent(from, c -> new LinkedHashSet<>()).add(REVERSE.get(type));
        }
    }

    private static List<String> items(String field) {
        return field.equals(EMPTY) ? Collections.emptyList() : List.of(field.split(";"));
    }

    Set<String> kbNames() {
        return Collections.unmodifiableSet(kbs.keySet());
    }

    /** Language code of a kb (such as "en"), or null for an unknown kb. */
    String language(String kbName) {
        String[] kb = kbs.get(kbName);
        return kb == null ? null : kb[0];
    }

    /** The kb whose language is the given one, or null. */
    String kbOfLanguage(String language) {
        for (Map.Entry<String, String[]> kb : kbs.entrySet()) {
            if (kb.getValue()[0].equals(language)) {
                return kb.getKey();
            }
        }
        return null;
    }

    String mobileUrlPrefix(String kbName) {
        return kbs.get(kbName)[1];
    }

    /** All concepts, sorted by kb name and id. */
    Set<Concept> concepts() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** The concept's record; IllegalArgumentException (400 through REST) for a concept not held. */
    Entry get(Concept concept) {
        Entry entry = entries.get(concept);
        if (entry == null) {
            throw new IllegalArgumentException("No concept " + concept.getId() + ":" + concept.getKbName()
                    + " in the knowledge base.");
        }
        return entry;
    }

    /** Bit i set for each link type of ordinal i from one concept to the other. */
    int linkBitmap(Concept from, Concept to) {
        int bitmap = 0;
        for (Link.Type type : get(from).links.getOrDefault(to, Collections.emptySet())) {
            bitmap |= 1 << type.ordinal();
        }
        return bitmap;
    }

    /** Number of distinct neighbours. */
    int degree(Concept concept) {
        return get(concept).links.size();
    }
}
