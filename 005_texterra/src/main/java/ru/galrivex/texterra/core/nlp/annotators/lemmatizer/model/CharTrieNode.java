/*
 * Trie node keyed by char whose child map is created lazily on the first addChild, so leaf nodes
 * hold no map at all. Only classes in this package can add children, while lookups are public.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model;

import gnu.trove.map.TCharObjectMap;
import gnu.trove.map.hash.TCharObjectHashMap;

import java.io.Serializable;

public class CharTrieNode implements Serializable {
    private static final long serialVersionUID = 8516317524086080861L;

    private TCharObjectMap<CharTrieNode> children = null;

    public boolean hasChild(char ch) {
        return children != null && children.containsKey(ch);
    }
    
    /**
     * Callers check hasChild first, because a node with no children still has a null map.
     */
    public CharTrieNode getChild(char ch) {
        return children.get(ch);
    }
    
    /**
     * Null until the first child is added.
     */
    public TCharObjectMap<CharTrieNode> getChildren() {
        return children;
    }
    
    CharTrieNode addChild(char c, CharTrieNode child) {
        getOrCreateChildren().put(c, child);
        return child;
    }
    
    private TCharObjectMap<CharTrieNode> getOrCreateChildren() {
        if (children == null) {
            children = new TCharObjectHashMap<>();
        }
        return children;
    }
}
