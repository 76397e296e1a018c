/*
 * Encodes named-entity spans as per-token BILU tags and decodes tag sequences back into entities,
 * on space-tokenized text. `entities` writes each decoded entity as "TAG:text" in the order the
 * decoder returns them. The first test goes through encoder and decoder. The second feeds the
 * decoder a hand-made sequence with irregular transitions.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne.encoding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.encoding.BILUChunkEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.OutOfNamedEntityEncoding;

class BILUNamedEntityCodingTest {

    private static INLPDocument tokenized(String text) {
        INLPDocument doc = new NLPDocument(text);
        return doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));
    }

    private static List<String> entities(INLPDocument doc) {
        return new BILUNamedEntityDecoder().annotate(doc).stream()
                .map(e -> e.getValue().getTag() + ":" + e.getText()).collect(Collectors.toList());
    }

    @Test
    void encoderTagsTokensByTheirPlaceInEntitiesAndDecoderRestoresTheEntities() {
        INLPDocument doc = tokenized("John Smith met Anna in New York City");
        // The offsets follow the text: "John Smith" is [0,10), "Anna" is [15,19) and "New York
        // City" is [23,36).
        doc = doc.withAnnotations(List.of(new NamedEntityToken(doc, 0, 10, PersonNamedEntity.PERSON),
                new NamedEntityToken(doc, 15, 19, PersonNamedEntity.PERSON),
                new NamedEntityToken(doc, 23, 36, LocationNamedEntity.LOCATION)));
        // The encoder reads the entity annotations and adds one encoding token per word.
        doc = doc.withAnnotations(new BILUNamedEntityEncoder().annotate(doc));

        // A two-word entity gives B L, a single word gives U and three words give B I L. Words
        // outside any entity get O.
        assertEquals(List.of("B-PERSON", "L-PERSON", "O", "U-PERSON", "O", "B-LOCATION", "I-LOCATION", "L-LOCATION"),
                doc.getAnnotations(NamedEntityEncodingToken.class).stream().map(t -> t.getValue().getTag())
                        .collect(Collectors.toList()));
        assertEquals(List.of("PERSON:John Smith", "PERSON:Anna", "LOCATION:New York City"), entities(doc));
    }

    @Test
    void decoderOpensAChunkOnBUOrANewEntityAndClosesItAfterLOrU() {
        INLPDocument doc = tokenized("a b c d e f g h");
        // Tokens 0, 1, 2 and 7 get PERSON, the rest LOCATION. A null code stands for an
        // out-of-entity token.
        BILUChunkEncoding[] codes = {BILUChunkEncoding.B, BILUChunkEncoding.L, BILUChunkEncoding.I, BILUChunkEncoding.I,
                BILUChunkEncoding.U, BILUChunkEncoding.I, null, BILUChunkEncoding.I};
        List<NamedEntityEncodingToken> encodings = new ArrayList<>();
        List<IToken> tokens = doc.getAnnotations(IToken.class);
        for (int i = 0; i < codes.length; i++) {
            encodings.add(new NamedEntityEncodingToken(tokens.get(i), codes[i] == null ? new OutOfNamedEntityEncoding()
                    : new NamedEntityEncoding(i < 3 || i == 7 ? PersonNamedEntity.PERSON : LocationNamedEntity.LOCATION, codes[i])));
        }
        assertEquals(List.of("PERSON:a b", "PERSON:c", "LOCATION:d", "LOCATION:e", "LOCATION:f", "PERSON:h"),
                entities(doc.withAnnotations(encodings)));
    }
}
