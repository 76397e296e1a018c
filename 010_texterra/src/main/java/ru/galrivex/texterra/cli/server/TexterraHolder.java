/*
 * Keeps Texterra instances in a cache keyed by scope and built by the configurable factory's
 * createNamed. It hands out new Texterra objects made from the cached instance's KBM and NLP
 * parts. close() closes each cached instance and runs from a shutdown hook set in ServerCLI.
 */
package ru.galrivex.texterra.cli.server;

import ru.galrivex.texterra.api.ConfigurableTexterraFactory;
import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.api.utils.PerScopeCache;

public final class TexterraHolder {
    private static final PerScopeCache<Texterra> cache = new PerScopeCache<>(
        new ConfigurableTexterraFactory()::createNamed);

    public static Texterra get(String scope) {
        return getNonClosableTexterra(cache.get(scope));
    }

    private static Texterra getNonClosableTexterra(Texterra texterra) {
        return new Texterra(texterra.getKBM(), texterra.getNLP());
    }

    public static void close() {
        cache.values().stream().forEach(Texterra::close);
    }
}
