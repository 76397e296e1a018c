package ru.galrivex.texterra.api.embedded;

import ru.galrivex.texterra.api.ITexterraFactory;
import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.api.embedded.nlp.EmbeddedTexterraNLPFactory;
import ru.galrivex.texterra.api.kbm.ConfigurableTexterraKBMFactory;
import ru.galrivex.texterra.api.kbm.ITexterraKBMFactory;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;

/**
 * <p>
 * {@link ITexterraFactory} that creates an instance of the {@link Texterra}
 * that uses an embedded {@link ITexterraNLP} and the {@link TexterraKBM} produced
 * by the {@link ITexterraKBMFactory} configured in this object.
 * </p>
 *
 */
public final class ConfigurableKBMEmbeddedNLPTexterraFactory implements ITexterraFactory {

    private final ITexterraKBMFactory kbmFactory;
    private final EmbeddedTexterraNLPFactory nlpFactory;

    /**
     * <p>
     * Creates an instance of this factory class that
     * uses an embedded {@link ITexterraNLP} and the {@link TexterraKBM}
     * made by the {@link ConfigurableTexterraKBMFactory}.
     * </p>
     */
    public ConfigurableKBMEmbeddedNLPTexterraFactory() {
        // The configured factory type (ConfigurableTexterraKBMFactory/factoryType) makes the KBM
        // in the scope createNamed is given; createNamed hands it to the NLP factory and to Texterra.
        this(new ConfigurableTexterraKBMFactory());
    }

    /**
     * <p>
     * Creates an instance of this factory class that
     * uses an embedded {@link ITexterraNLP}
     * and an instance of {@link TexterraKBM} that is produced by the specified
     * <code>kbmFactory</code>.
     * </p>
     * @param kbmFactory The factory of {@link TexterraKBM} instances.
     */
    public ConfigurableKBMEmbeddedNLPTexterraFactory(ITexterraKBMFactory kbmFactory) {
        // A new embedded NLP factory is made per instance; it reads the scoped registry
        // configuration each time createNamed is called.
        this.nlpFactory = new EmbeddedTexterraNLPFactory();
        this.kbmFactory = kbmFactory;
    }

    /*
     * (non-Javadoc)
     * @see ru.galrivex.texterra.api.ITexterraFactory#createNamed
     */
    @Override
    public Texterra createNamed(String scope) {
        // The KBM is created first because the NLP configuration modules may take it in their
        // constructors.
        TexterraKBM kbm = kbmFactory.createNamed(scope);
        ITexterraNLP nlp = nlpFactory.createNamed(scope, kbm);
        // The same KBM instance is shared by the Texterra object and every module of its NLP
        // pipelines.
        return new Texterra(kbm, nlp);
    }

}
