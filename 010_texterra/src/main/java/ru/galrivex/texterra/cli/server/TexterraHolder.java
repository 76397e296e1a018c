package ru.galrivex.texterra.cli.server;

import ru.galrivex.texterra.api.ConfigurableTexterraFactory;
import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.api.utils.PerScopeCache;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;

public final class TexterraHolder {
    /**
     * One Texterra is built per scope on first request and then reused.
     */
    private static final PerScopeCache<Texterra> cache = new PerScopeCache<>(
        new ConfigurableTexterraFactory()::createNamed);

    public static Texterra get(String scope) {
        Texterra texterra = cache.get(scope);
        return getNonClosableTexterra(texterra);
    }

    /**
     * A fresh wrapper shares the cached KBM and NLP, so closing it leaves the cached instance
     * open.
     */
    private static Texterra getNonClosableTexterra(Texterra texterra) {
        TexterraKBM kbm = texterra.getKBM();
        return new Texterra(kbm, texterra.getNLP());
    }

    public static void close() {
        cache.values().stream().forEach(Texterra::close);
    }
}
