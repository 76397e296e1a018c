/*
 * Registers one subcommand on an argparse4j subparser group, using the item's name() as the
 * keyword and its description as both help and description.
 */
package ru.galrivex.texterra.cli;

import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Subparsers;

public final class SubcommandHelper {

    public static ArgumentParser add(Subparsers subparsers, IDescribable command) {
        return subparsers
            .addParser(command.name())
            .help(command.getDescription())
            .description(command.getDescription());
    }
}
