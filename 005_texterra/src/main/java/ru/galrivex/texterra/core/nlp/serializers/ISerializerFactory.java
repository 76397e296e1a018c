/*
 * Supplies ISerializer instances; ConfigurableSerializerFactory delegates to one chosen by
 * configuration.
 */
package ru.galrivex.texterra.core.nlp.serializers;

public interface ISerializerFactory {
    ISerializer create();
}
