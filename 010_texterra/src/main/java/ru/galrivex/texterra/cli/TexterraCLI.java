/*
 * Entry point that builds the argument parser with the configuration options and the server
 * subcommand tree, and prints help when run without arguments. Otherwise it parses the arguments,
 * copies the configuration into system properties and dispatches on the chosen command. Parse
 * errors go to argparse4j's handleError.
 */
package ru.galrivex.texterra.cli;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.ArgumentParserException;
import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparsers;

import ru.galrivex.texterra.cli.server.ServerCLI;

public final class TexterraCLI {
    private static final String COMMAND = "COMMAND";

    public static void main(String[] args) {
        ArgumentParser parser = exposeCli();
        if (args.length == 0) {
            parser.printHelp();
            return;
        }
        try {
            Namespace namespace = parser.parseArgs(args);
            execute(namespace);
        } catch (ArgumentParserException e) {
            parser.handleError(e);
        }
    }

    private static ArgumentParser exposeCli() {
        ArgumentParser parser = ArgumentParsers
            .newArgumentParser(TexterraCLI.class.getName(), true)
            .description("Texterra command line");
        ConfigurationHelper.exposeOnCli(parser);
        Subparsers subparsers = parser
            .addSubparsers()
            .dest(COMMAND)
            .metavar(COMMAND)
            .title("available commands");

        ServerCLI.exposeOnCli(SubcommandHelper.add(subparsers, Command.server));

        return parser;
    }

    private static void execute(Namespace namespace) {
        // Done before dispatch so that the command runs with the -S and -c values already in
        // system properties.
        ConfigurationHelper.copyToSystemProperties(namespace);

        // This works because SubcommandHelper registers each parser under the enum constant's
        // name(), so the parsed COMMAND string is a Command name.
        Command command = Command.valueOf(namespace.getString(COMMAND));
        switch (command) {
            case server:
                ServerCLI.execute(namespace);
                return;
            default:
                throw new IllegalStateException();
        }
    }

}
