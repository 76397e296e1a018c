package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

/**
 * Dictionary entity. Consists of stem and set of possible suffixes of the word
 *
 */
class DictionaryEntity {
    private String stem;
    private Suffixes suffixes;

    /**
     * Creates a new dictionary entity and init it from the specified line of the dictionary file.
     *
     * @param fileLine        The line from the dictionary file.
     */
    DictionaryEntity(String fileLine) {
        // The line must hold exactly one space-separated stem and suffix list; anything else
        // throws, and the reader treats that as a line to skip.
        String[] parts = fileLine.split(" ");
        if (parts.length != 2) throw new IllegalArgumentException();
        stem = parts[0];
        // A suffix list that yields no elements also throws from here.
        suffixes = new Suffixes(parts[1]);
    }

    @Override
    public String toString() {
        return "(" + stem + ", " + suffixes + ")";
    }

    public String getStem() {
        return stem;
    }

    public Suffixes getSuffixes() {
        return suffixes;
    }
}
