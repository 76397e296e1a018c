package ru.galrivex.texterra.core.nlp.utils;

import java.util.Collections;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ISemanticContext;
import ru.galrivex.texterra.core.nlp.datamodel.ISemanticContextValue;
import ru.galrivex.texterra.core.nlp.datamodel.SemanticContextValue;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * This class contains useful methods to work with annotations of a {@link ISemanticContext} type.
 *
 *
 */
public final class SemanticContextUtils {

    /**
     * A semantic context annotation whose value is a context with an empty list. One value
     * instance is shared by all of them.
     */
    static class EmptySemanticContext extends ValuedAnnotation<ISemanticContextValue> 
    implements ISemanticContext<ISemanticContextValue> {

        private static final long serialVersionUID = 7377197876634939308L;
        
        /**
         * Shared across all instances, so nothing may modify this value.
         */
        private static final ISemanticContextValue empty = 
                new SemanticContextValue(Collections.emptyList());

        public EmptySemanticContext(IAnnotation other) {
            super(other, empty);
        }

        public EmptySemanticContext(INLPDocument doc, int start, int end) {
            super(doc, start, end, empty);
        }

        public EmptySemanticContext(INLPDocument doc) {
            super(doc, empty);
        }

        public EmptySemanticContext(String text, int start, int end) {
            super(text, start, end, empty);
        }

        public EmptySemanticContext(String text) {
            super(text, empty);
        }
    };
    
    /**
     * Returns empty (i.e. with a trivial value) SemanticContext annotation for the specified text.
     *
     * @param doc
     *            the text to be processed, i.e. to be annotated by this empty annotation.
     * @return empty annotation of a {@link ISemanticContext} type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends ISemanticContextValue> ISemanticContext<T> getEmptyContext(INLPDocument doc) {
        // The raw cast lets the empty context be returned for any value type
        return (ISemanticContext<T>) (ISemanticContext) new EmptySemanticContext(doc); 
    }
}
