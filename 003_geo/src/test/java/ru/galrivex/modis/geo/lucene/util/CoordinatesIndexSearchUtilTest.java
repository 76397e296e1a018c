/*
 * Builds one shared in-memory index in which each document stores one or more coordinates in a
 * single field, then runs radius queries against it. The queries check that a document matches
 * through any of its coordinates, that the looser grid-only form admits more, that a search near
 * longitude ±180 finds places on both sides, and that stored coordinates read back in the order
 * they were added.
 */
package ru.galrivex.modis.geo.lucene.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.analysis.KeywordAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.galrivex.modis.geo.Coordinate;

class CoordinatesIndexSearchUtilTest {

    /**
     * The same field name is used when indexing and in every query.
     */
    private static final String FIELD = "coordinates";
    private static final Coordinate MOSCOW = new Coordinate(55.7558, 37.6173);

    private static IndexSearcher searcher;

    /**
     * All the coordinates of one place go into the same field of a single document.
     */
    private static void add(IndexWriter writer, String name, Coordinate... coordinates) throws Exception {
        Document doc = new Document();
        doc.add(new Field("name", name, Field.Store.YES, Field.Index.NOT_ANALYZED));
        writer.addDocument(CoordinatesIndexSearchUtil.addCoordinatesField(doc, FIELD, List.of(coordinates)));
    }

    @BeforeAll
    static void index() throws Exception {
        RAMDirectory directory = new RAMDirectory();
        try (IndexWriter writer = new IndexWriter(directory,
                new IndexWriterConfig(Version.LUCENE_36, new KeywordAnalyzer()))) {
            add(writer, "centre", MOSCOW);
            add(writer, "5km", new Coordinate(55.80, 37.65));
            add(writer, "16km", new Coordinate(55.90, 37.60));
            // 9 km north and 9 km east: outside the radius, inside its bounding rectangle
            add(writer, "corner13km", new Coordinate(55.8367, 37.761));
            add(writer, "spb", new Coordinate(59.9343, 30.3351));
            // The second coordinate lies about 4 km from the centre, about 0.036 degrees of
            // latitude, so the document should match through it alone.
            add(writer, "spb+4km", new Coordinate(59.9343, 30.3351), new Coordinate(55.72, 37.62));
            // These two points lie 0.1 degrees apart across the antimeridian, about 11 km at the
            // equator.
            add(writer, "west180", new Coordinate(0.0, 179.95));
            add(writer, "east180", new Coordinate(0.0, -179.95));
        }
        // The reader stays open for all tests and is closed in the AfterAll method.
        searcher = new IndexSearcher(IndexReader.open(directory));
    }

    @AfterAll
    static void close() throws Exception {
        searcher.getIndexReader().close();
    }

    private static Set<String> search(Query query) throws Exception {
        Set<String> names = new TreeSet<>();
        // A limit of 100 hits is more than the eight indexed documents.
        for (ScoreDoc hit : searcher.search(query, 100).scoreDocs) {
            names.add(searcher.doc(hit.doc).get("name"));
        }
        return names;
    }

    @Test
    void radiusSearchFindsDocumentsWithAnyCoordinateInside() throws Exception {
        // spb+4km matches even though its first coordinate lies hundreds of kilometres away.
        assertEquals(Set.of("centre", "5km", "spb+4km"),
                search(CoordinatesIndexSearchUtil.makeDistanceQuery(FIELD, MOSCOW, 10_000)));

        // Only containment is asserted: the grid-only query may admit other nearby places beyond
        // the expected four.
        Set<String> gridOnly = search(CoordinatesIndexSearchUtil.makeDistanceQuery(FIELD, MOSCOW, 10_000, false));
        assertTrue(gridOnly.containsAll(Set.of("centre", "5km", "spb+4km", "corner13km")), gridOnly.toString());
        assertTrue(!gridOnly.contains("spb") && !gridOnly.contains("west180"), gridOnly.toString());
    }

    @Test
    void radiusSearchCrossesTheAntimeridian() throws Exception {
        // Around the centre at -179.99, east180 lies 0.04 degrees away (about 4.4 km) and west180
        // lies 0.06 degrees away across the antimeridian (about 6.7 km), both inside 20 km.
        assertEquals(Set.of("west180", "east180"),
                search(CoordinatesIndexSearchUtil.makeDistanceQuery(FIELD, new Coordinate(0.0, -179.99), 20_000)));
    }

    @Test
    void storedCoordinatesReadBack() throws Exception {
        // The document is never indexed; the coordinates are read back from the stored field.
        Document doc = CoordinatesIndexSearchUtil.addCoordinatesField(new Document(), FIELD,
                List.of(new Coordinate(1.5, -2.25), new Coordinate(-89.0, 179.0)));

        // The expected text is the list's toString with each coordinate printed as latitude, a
        // space, then longitude.
        assertEquals("[1.5 -2.25, -89.0 179.0]",
                CoordinatesIndexSearchUtil.getCoordinatesFromDocument(doc, FIELD).toString());
    }
}
