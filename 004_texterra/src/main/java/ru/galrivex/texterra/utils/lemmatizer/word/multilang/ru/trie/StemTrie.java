/*
 * Indexes dictionary stems by splitting each at computeSplitPosition. The last rootLength
 * characters form a key into a map of trie roots, and the remaining leading characters, reversed,
 * form the path below that root. Lookup splits the query stem the same way. For example, with
 * rootLength 2, the stem "абвгд" gives the key "гд" and the path 'в','б','а'. Once every entity is
 * inserted, each root aggregates the inflectional models of its subtree.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.StemSuffix;

public class StemTrie implements Serializable {
	
	private static final long serialVersionUID = 2124485556437994079L;

	private Map<String, TrieNode> stemTrie;
    private int rootLength;

    public StemTrie(InputStream input, int rootLength) throws IOException {
        this.rootLength = rootLength;
        buildTrie(input, rootLength);
    }

    /**
     * Each root node is fetched or created before the path is checked. A root is therefore created
     * even for an entity whose path is later rejected by isValidCharPath.
     */
    private void buildTrie(InputStream input, int rootLength) throws IOException {
        stemTrie = new HashMap<String, TrieNode>();
        DictionaryEntityReader reader = new DictionaryEntityReader(input, rootLength);
        DictionaryEntity dictEntity;
        while ((dictEntity = reader.readNextDictEntity()) != null) {
            String stem = dictEntity.getStem();
            TrieNode node = getStartNode(stem);
            tryAddToNode(node, dictEntity);
        }
        reader.close();
        // Must run after all entities are inserted, because it copies each node's own model into
        // the aggregated models of the node and its ancestors; entries added afterwards would be
        // missing from those aggregates.
        optimizeTrieNodes();
    }

    private void optimizeTrieNodes() {
        for (TrieNode node : stemTrie.values()) {
            node.optimizeInflectionalModels();
        }
    }

    private void tryAddToNode(TrieNode node, DictionaryEntity dictEntity) {
        String stem = dictEntity.getStem();
        char[] charPath = getLettersAfterRootSuffixReverse(stem);
        // Only the path characters are checked, and only the range 'а' to 'я' passes, so 'ё' and
        // Latin letters cause the whole entity to be skipped; the root key itself is not checked.
        if (isValidCharPath(charPath)) {
            node.addNodesAlongPath(charPath, dictEntity.getSuffixes());
        }
    }

    private boolean isValidCharPath(char[] chars) {
        for (char ch : chars) {
            if (ch < 'а' || ch > 'я') return false;
        }
        return true;
    }

    private TrieNode getStartNode(String stem) {
        String suffix = getStemRootSuffix(stem);
        TrieNode node = stemTrie.get(suffix);
        if (node == null) {
            node = new TrieNode();
            stemTrie.put(suffix, node);
        }
        return node;
    }

    public TriePath getTriePathForStem(StemSuffix stemSuffix) {
        String stem = stemSuffix.getStem();
        String suffix = getStemRootSuffix(stem);
        TrieNode node = stemTrie.get(suffix);
        if (node != null) {
            char[] reversedPrefixChars = getLettersAfterRootSuffixReverse(stem);
            return node.getPath(reversedPrefixChars, stemSuffix);
        }
        // With no root for this key, the path has no nodes, so isEmpty is true and both lemma
        // lookups on TriePath return empty lists. The expected length is still split position plus
        // one, which matches what getPath would use.
        return new TriePath(Collections.<TrieNode>emptyList(), stemSuffix, computeSplitPosition(stem)+1);
    }

    private String getStemRootSuffix(String stem) {        
        int start = computeSplitPosition(stem);
        return stem.substring(start);
    }

    private char[] getLettersAfterRootSuffixReverse(String stem) {
        int charsToCopy = computeSplitPosition(stem);
        char[] result = new char[charsToCopy];
        int insPos = 0;
        for (int i = charsToCopy - 1; i >= 0; i--) {
            result[insPos] = stem.charAt(i);
            insPos++;
        }
        return result;
    }

    /**
     * For stems no longer than rootLength this is 0, so the whole stem becomes the map key and the
     * path is empty; for example, "аб" with rootLength 3 gives 0.
     */
    private int computeSplitPosition(String stem) {
        return Math.max(0, stem.length() - rootLength);
    }
}
