/*
 * Builds a suffix trie of lemmatization rules from word–lemma pairs. train sorts the pairs by
 * reversed word. trainRecursive then stores the most frequent rule for each sorted range's common
 * suffix and recurses into groups split by the char before that suffix. A range of one pair, or of
 * one repeated word, becomes a dictionary entry keyed by the whole word plus the end-of-word char.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModelTrainer {
    public static class WordLemma {
        private final String word;

        private final String lemma;

        public WordLemma(String word, String lemma) {
            this.word = word;
            this.lemma = lemma;
        }

        public String getLemma() {
            return lemma;
        }

        public String getWord() {
            return word;
        }

        @Override
        public String toString() {
            return "WordLemma [" + word + " -> " + lemma + "]";
        }
    }

    /** Orders words by their reversed character sequence, so words sharing a suffix are adjacent. */
    public static class LemmaComparator implements Comparator<WordLemma> {
        @Override
        public int compare(WordLemma l1, WordLemma l2) {
            char[] word1 = l1.getWord().toCharArray();
            char[] word2 = l2.getWord().toCharArray();
            // Compares from the last char backwards: "cat" against "bat" ties on 't' and 'a', then
            // 'b' sorts first. If one word is a suffix of the other, the shorter comes first, as
            // "at" before "cat".
            for (int i = 1; i <= Math.min(word1.length, word2.length); ++i) {
                int c = Character.compare(word1[word1.length - i], word2[word2.length - i]);
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(word1.length, word2.length);
       }
    }
    
    private static final Logger logger = Logger.getLogger(ModelTrainer.class);
    /**
     * Appended after a whole word's path, so a dictionary entry sits one edge below the node a
     * suffix rule for the same string would use.
     */
    private final char endOfWordChar;

    public ModelTrainer(char endOfWordChar) {
        this.endOfWordChar = endOfWordChar;
    }

    /**
     * Sorts the caller's list in place; the root's own rule is empty.
     */
    public RuleNode train(List<WordLemma> lemmaList) {
        logger.debug(lemmaList.size() + " word-lemmas pairs");
        RuleNode root = new RuleNode("");
        Collections.sort(lemmaList, new LemmaComparator());
        trainRecursive(root, lemmaList);
        return root;
    }
    
    /**
     * Needs the range sorted by LemmaComparator, which makes the suffix shared by its first and
     * last words common to every word in it.
     */
    private RuleNode trainRecursive(RuleNode root, List<WordLemma> lemmaList) {
        if (lemmaList.size() == 0) {
            return root;
        }
        if (lemmaList.size() == 1) {
            addDictionaryNode(root, lemmaList.get(0).getWord(), lemmaList.get(0).getLemma());
            return root;
        }
        // Sorting makes equal words adjacent, so equal ends mean the whole range is one word. With
        // an empty prefix, the rule found is the most frequent full lemma.
        if (lemmaList.get(0).getWord().equals(lemmaList.get(lemmaList.size() - 1).getWord())) {
            String rule = mostFrequentRule(lemmaList.get(0).getWord(), lemmaList);
            addDictionaryNode(root, lemmaList.get(0).getWord(), rule);
            return root;
        }
        
        String commonSuffix = getCommonSuffix(lemmaList);
        
        // Null when no lemma starts with the prefix left before the suffix, and then no node is
        // added. An empty suffix yields "", which addNode ignores.
        String rule = mostFrequentRule(commonSuffix, lemmaList);
        if (rule != null) {
            addNode(root, commonSuffix, rule);
        }
                
        // Split the sorted list into groups by the character preceding the common suffix
        int start = 0;
        String wordForm1 = lemmaList.get(0).getWord();
        // Index of the char just before the common suffix, or -1 when the word is the suffix
        // itself.
        int position1 = wordForm1.length() - commonSuffix.length() - 1;
        for (int i = 0; i < lemmaList.size() - 1; i++) {
            String wordForm2 = lemmaList.get(i + 1).getWord();
            int position2 = wordForm2.length() - commonSuffix.length() - 1;
            // A new group starts wherever that char changes. The first and last words differ right
            // before their maximal shared suffix, so at least two groups form and each recursive
            // call gets a shorter range.
            if (!charEquals(wordForm1, position1, wordForm2, position2)) {
                root = trainRecursive(root, lemmaList.subList(start, i + 1));
                start = i + 1;
            }
            wordForm1 = wordForm2;
            position1 = position2;
        }
        root = trainRecursive(root, lemmaList.subList(start, lemmaList.size()));
        return root;
    }

    /**
     * A negative position means the word has run out. Two such words fall in the same group; one
     * such word and one with a char left do not.
     */
    private boolean charEquals(String word1, int pos1, String word2, int pos2) {
        if (pos1 >= 0 && pos2 >= 0) {
            return word1.charAt(pos1) == word2.charAt(pos2);
        }
        return pos1 == pos2;
    }

    private void addNode(RuleNode root, String commonSuffix, String rule) {
        if (commonSuffix.length() != 0) {
            char[] path = getReversedChars(commonSuffix);
            addRule(path, root, rule);
        }
    }
    
    private void addDictionaryNode(RuleNode root, String word, String lemma) {
        if (word.length() != 0) {
            // Prepending the marker and then reversing puts it last, so "cats" becomes s, t, a, c,
            // marker.
            char[] path = getReversedChars(endOfWordChar + word);
            addRule(path, root, lemma);
        }
    }

    /**
     * Walks or creates plain nodes for every char but the last, then hangs a RuleNode on the last
     * edge. The path must be non-empty, which both callers ensure by skipping empty strings.
     */
    private RuleNode addRule(char[] path, CharTrieNode root, String rule) {
        CharTrieNode current = root;
        for (int i = 0; i < path.length - 1; ++i) {
            current = getOrAddChild(path[i], current);
        }
        char c = path[path.length - 1];
        if (current.hasChild(c)) {
            CharTrieNode collisionNode = current.getChild(c);
            // The rule stored first wins: a differing new rule is only logged, with the path
            // turned back into reading order. A plain node in that spot raises
            // IllegalStateException instead.
            if (collisionNode instanceof RuleNode) {
                String storedRule = ((RuleNode) collisionNode).getRule();
                if (!rule.equals(storedRule)) {
                    StringBuilder suffix = new StringBuilder(path.length);
                    for (int i = path.length - 1; i >= 0; --i) {
                        suffix = suffix.append(path[i]);
                    }
                    logger.warn("Suffix " + suffix.toString() + " has rule " + storedRule + 
                            " when you are trying to add " + rule + " rule");
                }
                return (RuleNode)collisionNode;
            } else {
                throw new IllegalStateException();
            }
        } else {
            return (RuleNode)current.addChild(path[path.length - 1], new RuleNode(rule));
        }
    }

    private CharTrieNode getOrAddChild(char ch, CharTrieNode current) {
        return current.hasChild(ch) ? current.getChild(ch) : 
            current.addChild(ch, new CharTrieNode());
    }

    private char[] getReversedChars(String word) {
        return new StringBuilder(word).reverse().toString().toCharArray();
    }

    private String getCommonSuffix(List<WordLemma> lemmaList) {
        String first = lemmaList.get(0).getWord();
        String last = lemmaList.get(lemmaList.size() - 1).getWord();
        return getCommonSuffix(first, last);
    }

    /**
     * "walking" and "talking" match back through 'a' and differ at 'w' against 't', giving
     * "alking". If the loop runs out, the whole shorter word is the suffix, as "king" for "king"
     * with "walking".
     */
    private static String getCommonSuffix(String w1, String w2) {
        char[] word1 = w1.toCharArray();
        char[] word2 = w2.toCharArray();
        for (int i = 1; i <= Math.min(word1.length, word2.length); ++i) {
            int c = Character.compare(word1[word1.length - i], word2[word2.length - i]);
            if (c != 0) {
                return w1.substring(w1.length() - (i - 1));
            }
        }
        return w1.substring(w1.length() - Math.min(word1.length, word2.length));
    }
    
    /**
     * A rule is the lemma's tail after the part of the word before the suffix. For suffix "ies",
     * "flies"→"fly" has prefix "fl" and rule "y". Pairs whose lemma lacks that prefix cast no
     * vote.
     */
    private String mostFrequentRule(String commonSuffix, List<WordLemma> lemmaList) {
        if (commonSuffix.length() == 0) {
            return "";
        }
        Map<String, Integer> rules = new HashMap<>();
        int commonSuffixLength = commonSuffix.length();
        for (WordLemma wordLemma : lemmaList) {
            String prefix = wordLemma.getWord().substring(0, 
                    wordLemma.getWord().length() - commonSuffixLength);
            String lemma = wordLemma.getLemma();
            if (lemma.startsWith(prefix)) {
                String rule = lemma.substring(prefix.length());
                Integer count = rules.get(rule);
                rules.put(rule, count == null ? 1 : count + 1);
            }
        }
        Map.Entry<String, Integer> mostFrequent = null;
        for (Map.Entry<String, Integer> entry : rules.entrySet()) {
            // Because only a strictly greater count replaces the current pick, ties go to
            // whichever entry HashMap iteration reaches first.
            if (mostFrequent == null || entry.getValue() > mostFrequent.getValue()) {
                mostFrequent = entry;
            }
        }
        if (mostFrequent == null) {
            return null;
        }
        return mostFrequent.getKey();
    }                
}
