/*
 * Trie node carrying a rule string, placed by the trainer on the last edge of each stored path.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model;

public class RuleNode extends CharTrieNode {
    private static final long serialVersionUID = -1365354625490377672L;
    
    private final String rule;

    public RuleNode(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }
}
