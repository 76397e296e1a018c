package ru.galrivex.texterra.api.kbm.utils;

import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;

/**
 * Contains utility functions related to knowledge base management facilities.
 */
public final class KBMUtils {

    /**
     * Creates {@link TexterraKBM} that delegates to the knowledge base management service
     * of the provided {@link Texterra} and closes that {@link Texterra} when it is closed.
     * @param texterra the provided {@link Texterra}
     * @return the result {@link TexterraKBM}
     */
    public static TexterraKBM createKBMDelegate(final Texterra texterra) {
        // The walker, similarity computer and representation are shared with the Texterra's KBM,
        // not rebuilt; only the close action differs.
        final TexterraKBM kbm = texterra.getKBM();
        // Closing the returned KBM closes the whole Texterra, including its NLP service, so the
        // Texterra should not be used afterwards.
        return new TexterraKBM(
                kbm.getKBWalker(), kbm.getSimilarityComputer(), kbm.getRepresentation(), texterra::close);
    }

}
