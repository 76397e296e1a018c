import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.Locale;
import java.util.regex.Pattern;

import morfologik.stemming.Dictionary;
import morfologik.stemming.DictionaryLookup;
import morfologik.stemming.WordData;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph.SpellingModelsIO;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

/**
 * Builds the English spelling vocabulary from LanguageTool's English dictionary jar
 * (org.languagetool:english-pos-dict), read with morfologik-stemming: the word forms of
 * english.dict made of Latin letters, in lower case, and the 26 single letters, each with the
 * frequency class that the en_US speller dictionary of the same jar gives it (A=0 .. Z=25; 0 when
 * it has none). Saved
 * through SpellingModelsIO under the directory named by -Dtexterra.models.dir.
 * <p>
 * Not part of the program (morfologik is not one of its libraries): build-models.sh runs it in
 * Java's source-file mode with the program, morfologik and the dictionary jar on the class path.
 */
public class SpellingVocabularyBuilder {

    private static final String DICTIONARIES = "org/languagetool/resource/en/";
    /**
     * The whole form must match. Forms with apostrophes, hyphens, digits or accents are left out,
     * matching the a..z alphabet of the typo suggester.
     */
    private static final Pattern WORD = Pattern.compile("[a-z]+");

    public static void main(String[] args) throws IOException {
        TreeMap<String, Integer> frequencies = new TreeMap<>();
        for (WordData entry : new DictionaryLookup(read("english.dict"))) {
            // Locale.ROOT keeps lower-casing independent of the default locale. Under a Turkish
            // locale 'I' would become dotless 'ı', which WORD rejects.
            String form = entry.getWord().toString().toLowerCase(Locale.ROOT);
            if (WORD.matcher(form).matches()) {
                frequencies.put(form, 0);
            }
        }
        // Single letters (initials, letter names) are words too, though english.dict lacks most.
        for (char letter = 'a'; letter <= 'z'; letter++) {
            // putIfAbsent keeps letters english.dict already gave.
            frequencies.putIfAbsent(String.valueOf(letter), 0);
        }
        // Each sequence of the speller automaton is "form+F", F the frequency class.
        for (ByteBuffer sequence : read("hunspell/en_US.dict").fsa) {
            String entry = StandardCharsets.UTF_8.decode(sequence).toString();
            // lastIndexOf keeps any '+' inside the form as part of it. An entry without '+' makes
            // substring(0, -1) throw.
            int separator = entry.lastIndexOf('+');
            // Example: "house+T" gives 'T' - 'A' = 19.
            int frequency = entry.charAt(separator + 1) - 'A';
            // computeIfPresent adds no speller form missing from english.dict. Lower-casing merges
            // "Apple" and "apple", and Math.max keeps the higher class.
            frequencies.computeIfPresent(entry.substring(0, separator).toLowerCase(Locale.ROOT),
                    (form, known) -> Math.max(known, frequency));
        }
        new SpellingModelsIO().saveVocabulary(
                new NLPDocumentOptions().withOption(Language.class, new EnglishLanguage()), frequencies);
        System.out.println("Spelling vocabulary: " + frequencies.size() + " word forms");
    }

    private static Dictionary read(String name) throws IOException {
        // Read from the system class path, where the dictionary jar has to be.
        URL url = ClassLoader.getSystemResource(DICTIONARIES + name);
        if (url == null) {
            throw new IOException("No " + DICTIONARIES + name + " on the class path");
        }
        return Dictionary.read(url);
    }
}
