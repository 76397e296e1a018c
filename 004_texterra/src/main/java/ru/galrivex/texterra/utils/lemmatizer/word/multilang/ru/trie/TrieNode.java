/*
 * A node in a trie keyed by reversed stem characters. Children sit in an array indexed by offset
 * from startChar, and the array grows in either direction as new characters arrive. A node holds
 * its own model only when some dictionary path ends at it. optimizeInflectionalModels, run once on
 * a root after building, fills every node's aggregate model with its own pairs and those of all
 * its descendants. getPath walks a query path and hands the visited nodes to TriePath.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.LemmaSuggestion;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.StemSuffix;

class TrieNode implements Serializable {
	
	private static final long serialVersionUID = 6338853155005028084L;

	/**
	 * Stays null until a dictionary path ends exactly at this node, whereas the aggregate model
	 * below is always non-null.
	 */
	private InflectionalModel selfModel = null;
    private InflectionalModel descendantsAndSelfModel;
    /**
     * Null until the first child is added; slot i holds the child for character startChar + i, and
     * unused slots in between stay null.
     */
    private TrieNode[] children = null;
    private char startChar;

    public TrieNode() {
        descendantsAndSelfModel = new InflectionalModel();
    }

    protected void addNodesAlongPath(char[] charsPath, Suffixes suffixes) {
        TrieNode current = this;
        for (char ch : charsPath) {
            current = current.getOrAddNode(ch);
        }
        current.addSelfInflectionalModel(suffixes);
    }

    private TrieNode getOrAddNode(char ch) {
        TrieNode node = getNode(ch);
        if (node == null) {
            node = addNode(ch);
        }
        return node;
    }

    private TrieNode getNode(char ch) {
        return hasChildren() ? get(ch) : null;
    }

    private TrieNode get(char ch) {
        // A character below startChar gives a negative offset, and one past the end gives an
        // offset at or beyond the length; both yield null rather than an index error.
        int pos = ch - startChar;
        return (pos >= 0 && pos < children.length) ? children[pos] : null;
    }

    private TrieNode addNode(char ch) {
        TrieNode node = new TrieNode();
        put(ch, node);
        return node;
    }

    private void put(char ch, TrieNode node) {
        if (children == null) {
            // The first child creates a one-slot array anchored at its own character.
            children = new TrieNode[] {node};
            startChar = ch;
        } else {
            expandChildrenIfRequired(ch);
            children[ch - startChar] = node;
        }
    }

    /**
     * Growing upward extends the array to the new character. Growing downward shifts the old slots
     * right and moves startChar. For example, with startChar 'в' and length 2 (covering 'в' and
     * 'г'), adding 'а' allocates 4 slots, copies the old slots to offset 2, and sets startChar to
     * 'а'.
     */
    private void expandChildrenIfRequired(char ch) {
        if (ch >= startChar + children.length) {
            children = Arrays.copyOf(children, ch - startChar + 1);
        } else if (ch < startChar) {
            TrieNode[] tmp = new TrieNode[children.length + startChar - ch];
            System.arraycopy(children, 0, tmp, startChar - ch, children.length);
            startChar = ch;
            children = tmp;
        }
    }

    private void addSelfInflectionalModel(Suffixes suffixes) {
        initInflectionalModel();
        selfModel.add(suffixes);
    }

    private void initInflectionalModel() {
        if (!hasInflectionalModel()) {
            selfModel = new InflectionalModel();
        }
    }

    private boolean hasInflectionalModel() {
        return null != selfModel;
    }

    /**
     * Breadth-first traversal from this node. A child's parent is recorded when the child is
     * queued, so by the time a node is dequeued its full ancestor chain is in toParents. TrieNode
     * does not override equals or hashCode, so the map is keyed by node identity.
     */
    protected void optimizeInflectionalModels() {
        Queue<TrieNode> nodeQueue = new LinkedList<TrieNode>();
        Map<TrieNode, TrieNode> toParents = new HashMap<TrieNode, TrieNode>();
        nodeQueue.add(this);

        while (!nodeQueue.isEmpty()) {
            TrieNode currentElement = nodeQueue.poll();
            currentElement.addInflectModelToSelfAndDescendants(toParents);
            currentElement.queueChildNodes(nodeQueue, toParents);
        }
    }

    private void addInflectModelToSelfAndDescendants(Map<TrieNode, TrieNode> toParents) {
        if (hasInflectionalModel()) {
            // Pushes this node's own model into itself and each ancestor. The walk stops at the
            // starting node because it is never put into toParents. InflectionalModel.add skips
            // pairs that are already present, so repeated pushes do not duplicate entries.
            for (TrieNode current = this; current != null; current = toParents.get(current)) {
                current.addDescendantsAndSelfInflectionalModel(selfModel);
            }
        }
    }

    private void queueChildNodes(Queue<TrieNode> nodeQueue, Map<TrieNode, TrieNode> toParents) {
        for (TrieNode child : getChildNodes()) {
            nodeQueue.add(child);
            toParents.put(child, this);
        }
    }

    private void addDescendantsAndSelfInflectionalModel(InflectionalModel model) {
        descendantsAndSelfModel.add(model);
    }

    private List<TrieNode> getChildNodes() {
        return hasChildren() ? collectChildren() : Collections.<TrieNode>emptyList();
    }

    private List<TrieNode> collectChildren() {
        List<TrieNode> nodes = new ArrayList<TrieNode>(children.length);
        for (TrieNode n : children) {
            if (n != null) nodes.add(n);
        }
        return nodes;
    }

    private boolean hasChildren() {
        return children != null;
    }

    public List<LemmaSuggestion> getSuggestionsForStemAndSuffix(StemSuffix stemSuffix) {
        // If no path ends at this node, selfModel is null and the result is an empty list.
        return getSuggestionsForStemAndSuffix(stemSuffix, selfModel);
    }

    public List<LemmaSuggestion> getSuggestionsFromAllDescendantsWithInflectModel(StemSuffix stemSuffix) {
        return getSuggestionsForStemAndSuffix(stemSuffix, descendantsAndSelfModel);
    }

    /**
     * Produces one suggestion per normal suffix that the model maps the input suffix to, each
     * carrying the original stem and suffix.
     */
    private static List<LemmaSuggestion> getSuggestionsForStemAndSuffix(StemSuffix stemSuffix, InflectionalModel model) {
        String stem = stemSuffix.getStem();
        String suffix = stemSuffix.getSuffix();
        List<LemmaSuggestion> result = new ArrayList<LemmaSuggestion>();
        for (String normalSuffix : getRelevantNormalSuffixes(suffix, model)) {
            result.add(new LemmaSuggestion(stem, suffix, normalSuffix));
        }
        return result;
    }

    private static List<String> getRelevantNormalSuffixes(String suffix, InflectionalModel model) {
        return model != null ? model.getNormalSuffixes(suffix) : Collections.<String>emptyList();
    }


    /**
     * Gets trie path for the specified stem.
     *
     * @param chars     The reverse stem word tail.
     * @param stemSuffix          The StemSuffix object with stem and suffix to find.
     * @return The trie path starting with this node and along the given stem characters.
     */
    public TriePath getPath(char[] chars, StemSuffix stemSuffix) {
        // The path starts with this node, so a complete walk holds chars.length + 1 nodes. At the
        // first missing child the walk stops, leaving a shorter path that TriePath treats as not
        // an exact match.
        List<TrieNode> path = new ArrayList<TrieNode>();
        path.add(this);
        TrieNode current = this;
        for (char ch : chars) {
            current = current.getNode(ch);
            if (current == null) break;
            path.add(current);
        }
        return new TriePath(path, stemSuffix, chars.length+1);
    }

}
