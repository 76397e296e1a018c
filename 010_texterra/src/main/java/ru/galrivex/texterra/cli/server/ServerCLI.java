/*
 * Builds the start, stop and status subcommands under server and runs them. start checks the admin
 * port, then brings up the admin server and the REST server for the chosen scope, each with a
 * shutdown hook, and blocks. stop and status talk to a running instance through ServerManager on
 * the same scope's admin port.
 */
package ru.galrivex.texterra.cli.server;

import java.io.Serializable;
import java.util.function.Function;

import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparsers;

import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.cli.ConfigurationHelper;
import ru.galrivex.texterra.cli.SubcommandHelper;
import ru.galrivex.texterra.cli.server.admin.ServerManager;
import ru.galrivex.texterra.cli.server.admin.TexterraAdminServer;
import ru.galrivex.texterra.cli.server.rest.TexterraRESTServer;

public final class ServerCLI {
    private static final String SERVER_COMMAND = "SERVER_COMMAND";

    public static void exposeOnCli(ArgumentParser parser) {
        Subparsers subparsers = parser
            .addSubparsers()
            .dest(SERVER_COMMAND)
            .metavar(SERVER_COMMAND)
            .title("available commands");

        SubcommandHelper.add(subparsers, ServerCommand.start);
        SubcommandHelper.add(subparsers, ServerCommand.stop);
        SubcommandHelper.add(subparsers, ServerCommand.status);
    }

    public static void execute(Namespace namespace) {
        ServerCommand command = ServerCommand.valueOf(namespace.getString(SERVER_COMMAND));
        switch (command) {
            case start:
                executeStart(namespace);
                return;
            case stop:
                executeStop(namespace);
                return;
            case status:
                executeStatus(namespace);
                return;
        }
        throw new IllegalStateException();
    }

    private static void executeStart(Namespace namespace) {
        // Any reply other than Stopped, Loading included, means another instance answers on this
        // scope's admin port.
        TexterraAdminServer.Status status = getStatus(namespace);
        if (status != TexterraAdminServer.Status.Stopped) {
            System.err.println("Server is currently running. Please stop it before starting.");
            return;
        }
        // Registered before the servers' own hooks, but JVM shutdown hooks run concurrently and in
        // no set order.
        Runtime.getRuntime().addShutdownHook(new Thread(TexterraHolder::close));

        String scope = ConfigurationHelper.getScope(namespace);
        TexterraAdminServer adminServer = new TexterraAdminServer(scope);
        // The admin server comes first, so it answers Loading while the REST server starts and
        // Started after setStarted.
        start(adminServer);

        IServer server = getServer(scope);
        start(server);

        adminServer.setStarted();

        try {
            // Blocks the main thread until it is interrupted; a SHUTDOWN command ends the process
            // through System.exit, which runs the hooks.
            Thread.currentThread().join();
        } catch (InterruptedException e) { }
    }

    private static void start(IServer server) {
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        server.start();
    }

    private static IServer getServer(String scope) {
        // The intersection cast makes the method reference serializable; each call looks up the
        // scope's Texterra in TexterraHolder.
        Function<String, Texterra> f = (Function<String, Texterra> & Serializable) TexterraHolder::get;
        return new TexterraRESTServer(scope, f);
    }

    private static void executeStop(Namespace namespace) {
        try {
            ServerManager.stop(ConfigurationHelper.getScope(namespace));
            // Printed once the command is written, without waiting for the server to exit; a
            // refused connection lands in the catch instead.
            System.out.println("Server is stopped.");
        } catch (Exception e) {
            System.err.println("Failed to stop server.");
        }
    }

    private static void executeStatus(Namespace namespace) {
        TexterraAdminServer.Status status = getStatus(namespace);
        System.out.println(status.getDescription());
    }

    private static TexterraAdminServer.Status getStatus(Namespace namespace) {
        return ServerManager.getStatus(ConfigurationHelper.getScope(namespace));
    }

}
