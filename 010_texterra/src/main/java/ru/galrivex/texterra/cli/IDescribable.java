/*
 * Name and help text of a CLI choice; enums supply name() themselves.
 */
package ru.galrivex.texterra.cli;

public interface IDescribable {
    String getDescription();
    String name();
}
