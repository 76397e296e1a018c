/*
 * Top-level CLI commands: each constant's name is the subcommand typed on the command line, and
 * its text is the help shown for it.
 */
package ru.galrivex.texterra.cli;

/**
 * Top level commands to the CLI
 */
public enum Command implements IDescribable {
    server("Start, stop, check status of a Texterra server");

    private final String description;

    Command(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
