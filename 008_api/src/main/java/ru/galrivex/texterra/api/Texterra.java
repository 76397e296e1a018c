package ru.galrivex.texterra.api;

import java.io.Closeable;

import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;

/**
 * Represents an instance of a Texterra service. Each object of this class should be closed
 * after it is not in use anymore.
 */
public final class Texterra implements Closeable {

    /**
     * Fields are set once and never reassigned; getters return the same services that were passed
     * in.
     */
    private final TexterraKBM kbm;
    private final ITexterraNLP nlp;
    private final Runnable closeMethod;

    /**
     * Creates a {@link Texterra} with the provide services.
     * @param kbm the provided knowledge base management service
     * @param nlp the provided Natural Language Processing service
     */
    public Texterra(final TexterraKBM kbm, final ITexterraNLP nlp) {
        // A no-op close action, so closing a Texterra built this way releases nothing.
        this(kbm, nlp, () -> {});
    }

    /**
     * Creates a {@link Texterra} with the provide services and action to perform on close.
     * @param kbm the provided knowledge base management service
     * @param nlp the provided Natural Language Processing service
     * @param closeMethod the action to perform on close
     */
    public Texterra(TexterraKBM kbm, ITexterraNLP nlp, Runnable closeMethod) {
        this.kbm = kbm;
        this.nlp = nlp;
        this.closeMethod = closeMethod;
    }

    /**
     * Returns the provided knowledge base management service.
     * @return the provided knowledge base management service
     */
    public TexterraKBM getKBM() {
        return kbm;
    }

    /**
     * Returns the provided Natural Language Processing service.
     * @return the provided Natural Language Processing service
     */
    public ITexterraNLP getNLP() {
        return nlp;
    }

    @Override
    public void close() {
        // Closing runs the supplied action every time; nothing here guards against closing twice.
        closeMethod.run();
    }

}
