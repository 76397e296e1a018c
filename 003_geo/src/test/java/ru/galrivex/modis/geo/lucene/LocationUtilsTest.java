/*
 * Indexes four named places in an in-memory Lucene index through the shared LocationUtils
 * instance. It then checks that a stored coordinate reads back, and compares a precise 10 km
 * distance query with the looser form that also admits a place outside the radius but near its
 * bounds.
 */
package ru.galrivex.modis.geo.lucene;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.apache.lucene.analysis.KeywordAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.junit.jupiter.api.Test;

import ru.galrivex.modis.geo.Coordinate;

class LocationUtilsTest {

    @Test
    void tierRadiusSearchPreciseAndBoundingArea() throws Exception {
        LocationUtils utils = LocationUtils.locationUtils;
        Coordinate moscow = new Coordinate(55.7558, 37.6173);
        RAMDirectory directory = new RAMDirectory();
        // KeywordAnalyzer together with NOT_ANALYZED keeps each name as a single exact term.
        try (IndexWriter writer = new IndexWriter(directory,
                new IndexWriterConfig(Version.LUCENE_36, new KeywordAnalyzer()))) {
            String[] names = {"centre", "5km", "corner13km", "spb"};
            // The distances from the centre follow the names: about 5 km, about 13 km at a
            // diagonal, and Saint Petersburg, far outside.
            Coordinate[] places = {moscow, new Coordinate(55.80, 37.65), new Coordinate(55.8367, 37.761),
                    new Coordinate(59.9343, 30.3351)};
            for (int i = 0; i < names.length; i++) {
                Document doc = new Document();
                doc.add(new Field("name", names[i], Field.Store.YES, Field.Index.NOT_ANALYZED));
                // addCoordinateFields returns the same document with the coordinate fields added,
                // and that document is indexed.
                writer.addDocument(utils.addCoordinateFields(doc, places[i]));
            }
        }

        try (IndexReader reader = IndexReader.open(directory)) {
            IndexSearcher searcher = new IndexSearcher(reader);
            // Documents in a fresh index get ids in insertion order, so doc 1 is the 5km place.
            assertEquals(55.80, utils.extractCoordinate(searcher.doc(1)).getLatitude());

            Set<String> precise = new TreeSet<>();
            // The radius is given in meters. The default query keeps only places within 10 km.
            for (ScoreDoc hit : searcher.search(utils.makeDistanceQuery(moscow, 10_000), 10).scoreDocs) {
                precise.add(searcher.doc(hit.doc).get("name"));
            }
            assertEquals(Set.of("centre", "5km"), precise);

            Set<String> area = new TreeSet<>();
            // Passing false also admits corner13km, which lies outside the radius but inside the
            // bounding area. spb stays out.
            for (ScoreDoc hit : searcher.search(utils.makeDistanceQuery(moscow, 10_000, false), 10).scoreDocs) {
                area.add(searcher.doc(hit.doc).get("name"));
            }
            assertEquals(Set.of("centre", "5km", "corner13km"), area);
        }
    }
}
