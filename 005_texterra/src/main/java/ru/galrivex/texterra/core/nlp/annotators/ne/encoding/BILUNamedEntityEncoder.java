/*
 * Converts named-entity spans into a per-token BILU labeling by walking the document's tokens and
 * its entity spans in one pass with two iterators, so both are expected in document order. Each
 * entity consumes tokens up to and including the first one that reaches its end. Tokens before the
 * entity are labeled out-of-entity, and so are tokens left after the last entity.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne.encoding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.encoding.BILUChunkEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.OutOfNamedEntityEncoding;

/**
 * Encoder of {@link NamedEntityToken}s to {@link NamedEntityEncodingToken}s
 * with BILU encoding and natural tokenization
 *
 */
public final class BILUNamedEntityEncoder implements ISerializableAnnotator<NamedEntityEncodingToken> {

    private static final long serialVersionUID = -4752895645507203442L;

    @Override
    public Collection<NamedEntityEncodingToken> annotate(final INLPDocument doc) {
        Collection<NamedEntityEncodingToken> result = new ArrayList<>();
        // The token iterator is shared across all entities, so a token consumed for one entity is
        // never revisited for the next.
        Iterator<IToken> tokensIt = doc.getAnnotations(IToken.class).iterator();
        Iterator<NamedEntityToken> entityTokensIt = doc.getAnnotations(NamedEntityToken.class).iterator();
        processEntities(result, tokensIt, entityTokensIt);
        // Must run after processEntities, since it labels only the tokens that loop left
        // unconsumed.
        processTokensAfterEntities(result, tokensIt);
        return result;
    }

    private void processEntities(Collection<NamedEntityEncodingToken> result,
            final Iterator<IToken> tokensIt,
            final Iterator<NamedEntityToken> entityTokensIt) {
        while (entityTokensIt.hasNext()) {
            processEntity(result, tokensIt, entityTokensIt.next());
        }
    }

    private void processEntity(Collection<NamedEntityEncodingToken> result,
            final Iterator<IToken> tokensIt,
            final NamedEntityToken entityToken) {
        // Example: tokens New(0,3), York(4,8), is(9,11) with entity (0,8) give B for New and L for
        // York, then the loop stops; "is" is labeled out-of-entity later.
        while (tokensIt.hasNext()) {
            boolean endOfEntity = processToken(result, tokensIt.next(), entityToken);
            if (endOfEntity) {
                break;
            }
        }
    }

    private boolean processToken(Collection<NamedEntityEncodingToken> result,
            final IToken token,
            final NamedEntityToken entityToken) {
        // Computed before the branch, so the same test picks U over B and L over I.
        boolean endOfEntity = isTokenAtEndOfEntity(token, entityToken);
        //tokens in gaps between entities are encoded as outside of any entity
        if (token.getEnd() <= entityToken.getStart()) {
            processTokenOutsideOfEntity(result, token);
        } else {
            // The first overlapping token takes the start label, even one that begins before the
            // entity does.
            if (token.getStart() <= entityToken.getStart()) {
                processTokenAtStartOfEntity(result, token, entityToken, endOfEntity);
            } else {
                processTokenAtMiddleOfEntity(result, entityToken, token, endOfEntity);
            }
        }
        return endOfEntity;
    }

    private boolean isTokenAtEndOfEntity(final IToken token, final NamedEntityToken entityToken) {
        // Uses >=, so a token running past the entity's end still closes it.
        return token.getEnd() >= entityToken.getEnd();
    }

    private void processTokenAtStartOfEntity(Collection<NamedEntityEncodingToken> result,
            final IToken token,
            final NamedEntityToken entityToken,
            boolean endOfEntity) {
        result.add(new NamedEntityEncodingToken(token,
                new NamedEntityEncoding(entityToken.getValue(),
                        endOfEntity ? BILUChunkEncoding.U : BILUChunkEncoding.B)));
    }

    private void processTokenAtMiddleOfEntity(Collection<NamedEntityEncodingToken> result,
            final NamedEntityToken entityToken,
            final IToken token,
            boolean endOfEntity) {
        result.add(new NamedEntityEncodingToken(token,
                new NamedEntityEncoding(entityToken.getValue(),
                        endOfEntity ? BILUChunkEncoding.L : BILUChunkEncoding.I)));
    }

    private void processTokensAfterEntities(Collection<NamedEntityEncodingToken> result,
            final Iterator<IToken> tokensIt) {
        // If the tokens ran out inside processEntities, any remaining entities got no labels and
        // this loop does nothing.
        while (tokensIt.hasNext()) {
            processTokenOutsideOfEntity(result, tokensIt.next());
        }
    }

    private void processTokenOutsideOfEntity(Collection<NamedEntityEncodingToken> result,
            final IToken token) {
        result.add(new NamedEntityEncodingToken(token, new OutOfNamedEntityEncoding()));
    }

}
