/*
 * Rebuilds named-entity spans from per-token BILU encodings. Encoding tokens are scanned in
 * document order and grouped into chunks while the entity of the still-open chunk is tracked. Each
 * chunk then becomes one NamedEntityToken running from its first token's start to its last token's
 * end.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne.encoding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.encoding.BILUChunkEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.INamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;

/**
 * Decoder of {@link NamedEntityEncodingToken}s with BILU encoding to core
 * named entity annotations in natural tokenization.
 *
 */
public final class BILUNamedEntityDecoder implements ISerializableAnnotator<NamedEntityToken> {

    private static final long serialVersionUID = -8117387283336900152L;
    /**
     * B and U always open a new chunk, whatever entity is open.
     */
    private static final Set<BILUChunkEncoding> firstEncodings =
            new HashSet<>(Arrays.asList(BILUChunkEncoding.B, BILUChunkEncoding.U));
    /**
     * After U or L the open entity is cleared, so the following token cannot continue that chunk.
     */
    private static final Set<BILUChunkEncoding> lastEncodings =
            new HashSet<>(Arrays.asList(BILUChunkEncoding.U, BILUChunkEncoding.L));

    @Override
    public Collection<NamedEntityToken> annotate(final INLPDocument doc) {
        Collection<List<NamedEntityEncodingToken>> chunks = extractEntityChunks(doc);
        return createTokens(doc, chunks);
    }

    private Collection<List<NamedEntityEncodingToken>> extractEntityChunks(final INLPDocument doc) {
        INamedEntity entity = null;
        List<List<NamedEntityEncodingToken>> chunks = new ArrayList<>();
        for (NamedEntityEncodingToken token : doc.getAnnotations(NamedEntityEncodingToken.class)) {
            INamedEntityEncoding encoding = token.getValue();
            if (encoding instanceof NamedEntityEncoding) {
                NamedEntityEncoding enc = (NamedEntityEncoding) encoding;
                entity = startNewChunkIfNeeded(entity, chunks, enc);
                // A chunk always exists here, since with no open entity the equals check fails and
                // one is added first.
                chunks.get(chunks.size() - 1).add(token);
            } else {
                // Any value that is not a NamedEntityEncoding adds no token and closes the open
                // chunk.
                entity = null;
            }
        }
        return chunks;
    }

    private INamedEntity startNewChunkIfNeeded(INamedEntity entity,
            final List<List<NamedEntityEncodingToken>> chunks,
            NamedEntityEncoding enc) {
        // Example: B-PER I-PER L-PER gives one chunk; an I-PER right after a closed chunk opens a
        // new one because the open entity is null; I-PER then I-LOC gives two chunks.
        if (firstEncodings.contains(enc.getEncoding()) || !enc.getEntity().equals(entity)) {
            chunks.add(new ArrayList<NamedEntityEncodingToken>());
        }
        // Taken for every token, not only a chunk's first, so an L that continues a chunk closes it.
        return getNextEntity(enc);
    }

    private INamedEntity getNextEntity(NamedEntityEncoding enc) {
        if (!lastEncodings.contains(enc.getEncoding())) {
            return enc.getEntity();
        }
        return null;
    }

    private Collection<NamedEntityToken> createTokens(final INLPDocument doc, Collection<List<NamedEntityEncodingToken>> chunks) {
        Collection<NamedEntityToken> result = new ArrayList<>();
        for (List<NamedEntityEncodingToken> chunk : chunks) {
            int start = chunk.get(0).getStart();
            int end = chunk.get(chunk.size() - 1).getEnd();
            // All tokens in a chunk have an entity equal to the first one's, because a differing
            // entity opens a new chunk.
            INamedEntity entity = ((NamedEntityEncoding) chunk.get(0).getValue()).getEntity();
            result.add(new NamedEntityToken(doc, start, end, entity));
        }
        return result;
    }

}
