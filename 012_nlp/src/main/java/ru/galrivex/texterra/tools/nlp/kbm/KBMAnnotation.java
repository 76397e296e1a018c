package ru.galrivex.texterra.tools.nlp.kbm;

import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * Annotation that carries the {@link TexterraKBM} used to process a document; as a document
 * option it makes the knowledge base (for example its representation) reachable from pipeline
 * nodes.
 */
public final class KBMAnnotation extends ValuedAnnotation<TexterraKBM> {

    private static final long serialVersionUID = -2807614617212461493L;

    public KBMAnnotation(IAnnotation other, TexterraKBM value) {
        super(other, value);
    }

    /**
     * Used by the option node of TexterraToolsKBMModule, which makes one such annotation per
     * document.
     */
    public KBMAnnotation(INLPDocument doc, TexterraKBM value) {
        super(doc, value);
    }

    /**
     * Same as getValue(), under a name that says what the value is.
     */
    public TexterraKBM getTexterraKBM() {
        return getValue();
    }

}
