package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.util.Collections;
import java.util.List;

import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.LemmaSuggestion;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.StemSuffix;

public class TriePath {
    private List<TrieNode> nodes;
    private int expectedLength;
    private StemSuffix stemSuffix;


    /**
     * expectedPathLenght counts the start node plus one node per leading letter.
     */
    public TriePath(List<TrieNode> path, StemSuffix stemSuffix, int expectedPathLenght) {
        nodes = path;
        this.stemSuffix = stemSuffix;
        expectedLength = expectedPathLenght;
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    private boolean isFullPath() {
        // Only a path that reached every letter matches the stem exactly.
        return nodes.size() == expectedLength;
    }


    /**
     * Gets lemma candidates from the last trie node if the exact word path is in the trie.
     * @return List of all possible lemmas
     */
    public List<LemmaSuggestion> getLemmasForExactStemMatch() {
        if (isEmpty()) {
            return Collections.emptyList();
        }
        TrieNode lastNodeInPath = nodes.get(nodes.size()-1);
        if (isFullPath()) {    //if full path found = exact stem match
            return lastNodeInPath.getSuggestionsForStemAndSuffix(stemSuffix);
        } else {
            return Collections.emptyList();
        }
    }


    /**
     * Gets lemma candidates for the stem using descendants of the most similar stem, which is presented in the trie,
     * or where the most part of the stem word is presented.
     *
     * @return List of all possible lemmas
     */
    public List<LemmaSuggestion> getLemmasUsingMostSimilarStems() {
        List<LemmaSuggestion> result = Collections.emptyList();
        // Starts from the deepest matched node and backs off toward the root until some node's
        // subtree holds a matching suffix.
        for (int i=nodes.size()-1; i >= 0; i--) {
            TrieNode currentNode = nodes.get(i);
            result = currentNode.getSuggestionsFromAllDescendantsWithInflectModel(stemSuffix);
            if (!result.isEmpty()) break; //exit as soon as we found nodes with inflectional models
        }
        return result;
    }
}
