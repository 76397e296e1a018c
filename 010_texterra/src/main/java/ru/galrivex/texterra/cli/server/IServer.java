/*
 * Start and stop contract shared by the admin server and the REST server.
 */
package ru.galrivex.texterra.cli.server;

public interface IServer {
    void start();
    void stop();
}
