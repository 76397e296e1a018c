/*
 * Turns a token and a raw tag string into a POSToken. It parses the string through a
 * MorphPropertiesTagFactory, so the token's value always holds MorphProperties.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;

public class POSTokenFactory implements Serializable {
    private static final long serialVersionUID = -1273995729708872879L;

    private final MorphPropertiesTagFactory posTagFactory;

    public POSTokenFactory(MorphPropertiesTagFactory posTagFactory) {
        this.posTagFactory = posTagFactory;
    }
    
    /**
     * A plain tag factory is wrapped in a MorphPropertiesTagFactory with no character enums, so
     * only the leading POS part of each tag string is kept. A factory that already has that type
     * is used as it is.
     */
    public POSTokenFactory(IPOSTagFactory<?> posTagFactory) {
        this(posTagFactory instanceof MorphPropertiesTagFactory
                ? (MorphPropertiesTagFactory) posTagFactory : new MorphPropertiesTagFactory(posTagFactory));
    }
    
    public POSToken createPOSToken(IToken token, String tag) {
        return new POSToken(token, posTagFactory.getPOSTag(tag));
    }
}
