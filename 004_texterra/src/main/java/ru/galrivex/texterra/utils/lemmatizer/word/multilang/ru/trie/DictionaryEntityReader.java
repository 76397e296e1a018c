/*
 * Reads dictionary entities one at a time from a UTF-8 text stream. Lines that the entity
 * constructor rejects with IllegalArgumentException are skipped. readNextDictEntity returns null
 * once the stream ends, and the caller closes the reader when done.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class DictionaryEntityReader {
    private BufferedReader reader;

    /**
     * rootLength is accepted but not used here; the input is always decoded as UTF-8.
     */
    public DictionaryEntityReader(InputStream input, int rootLength) throws IOException {
        reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
    }

    public DictionaryEntity readNextDictEntity() throws IOException {
        String line;
        DictionaryEntity dictEnt;
        // Keeps reading past rejected lines, so a single malformed line does not end the read;
        // null is returned only when readLine reaches end of stream.
        while ((line = reader.readLine()) != null) {
            dictEnt = tryCreateDictionaryEntity(line);
            if (dictEnt != null) return dictEnt;
        }
        return null;
    }

    /**
     * Turns the constructor's IllegalArgumentException (for example, a line without exactly two
     * space-separated parts) into null so the caller's loop can skip it.
     */
    private DictionaryEntity tryCreateDictionaryEntity(String line) {
        try {
            return new DictionaryEntity(line);
        } catch (IllegalArgumentException ignore) {
            return null;
        }
    }

    public void close() throws IOException {
        reader.close();
    }
}
