/*
 * Narrows the context from a wrapped extractor to those tokens whose text equals the current
 * token's text, ignoring case. For example, it keeps every other occurrence of the same word
 * within the scope the wrapped extractor chose.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class IsSameTokenIgnoreCaseContextExtractor
        implements IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> {
    private static final long serialVersionUID = 6539488766654392396L;

    private final IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> wrapped;

    public IsSameTokenIgnoreCaseContextExtractor(IContextExtractor<NLPDocumentWithAnnotation<IToken>, IToken> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<IToken> extract(NLPDocumentWithAnnotation<IToken> document) {
        IToken token = document.getAnnotation();
        List<IToken> context = wrapped.extract(document);
        List<IToken> result = new ArrayList<>();
        // The current token stays in the result whenever the wrapped context contains it, since
        // its value matches itself.
        for (IToken contextElement : context) {
            if (isSameTokenIgnoreCase(token, contextElement)) {
                result.add(contextElement);
            }
        }
        return result;
    }

    private boolean isSameTokenIgnoreCase(IToken token, IToken contextElement) {
        // Compares only the getValue strings with String.equalsIgnoreCase, so "Moscow" and
        // "MOSCOW" match and token positions play no part.
        return token.getValue().equalsIgnoreCase(contextElement.getValue());
    }
}
