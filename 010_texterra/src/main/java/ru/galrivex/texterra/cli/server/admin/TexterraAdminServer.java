/*
 * Admin listener for a running server. A daemon thread accepts connections on the loopback address
 * at the scope's configured port and reads one command line per connection. It answers STATUS with
 * the current Status name and exits the JVM on SHUTDOWN. Status starts as Loading and becomes
 * Started through setStarted, which ServerCLI calls once the REST server is up.
 */
package ru.galrivex.texterra.cli.server.admin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.cli.IDescribable;
import ru.galrivex.texterra.cli.server.IServer;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;

public final class TexterraAdminServer implements IServer {

    @ConfigurationProperty
    private static final String PORT = "port";

    public enum Status implements IDescribable {
        Loading("Server is loading"),
        Started("Server has started"),
        Stopped("Server is stopped");

        private final String description;

        Status(String description) {
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    protected static final String SHUTDOWN_COMMAND = "SHUTDOWN";
    protected static final String STATUS = "STATUS";

    private final String scope;

    public TexterraAdminServer(String scope) {
        this.scope = scope;
    }

    private Thread worker;
    private volatile boolean shouldContinue = true;
    /**
     * Volatile because the main thread writes it and the worker thread reads it.
     */
    private volatile Status status = Status.Loading;

    @Override
    public synchronized void start() {
        if (worker != null) return;

        worker = new Thread() {
            // Initialized when the thread object is built inside start(), so a bind failure such
            // as a busy port throws from start() on the caller's thread.
            private final ServerSocket serverSocket = createServerSocket();

            @Override
            public void run() {
                while (shouldContinue) {
                    waitForCommand(serverSocket);
                }
            }

            private ServerSocket createServerSocket() {
                try {
                    return new ServerSocket(getPort(scope), 0, InetAddress.getLoopbackAddress());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            private void waitForCommand(ServerSocket serverSocket) {
                try (Socket socket = serverSocket.accept()) {
                    // A client that never sends a line is dropped after 10 seconds by a
                    // SocketTimeoutException, which is caught below.
                    socket.setSoTimeout(10_000);
                    // This gives 8, for SHUTDOWN; read() allows a ninth char for the newline.
                    int commandSize = Math.max(SHUTDOWN_COMMAND.length(), STATUS.length());
                    String command = SocketUtil.read(socket, commandSize);
                    if (command.equals(SHUTDOWN_COMMAND)) {
                        // Runs the shutdown hooks registered in ServerCLI, including this server's
                        // stop and TexterraHolder.close.
                        System.exit(0);
                    }
                    if (command.equals(STATUS)) {
                        SocketUtil.write(status.name(), socket);
                    }
                } catch (IOException e) {
                    // ignore caught exceptions since they don't really matter here
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void stop() {
        // The loop checks this flag only between connections.
        shouldContinue = false;
        worker = null;
    }

    public void setStarted() {
        status = Status.Started;
    }

    protected static int getPort(String scope) {
        return TexterraConfigurationFactory.getConfiguration().getIntProperty(TexterraAdminServer.class, PORT, scope);
    }

}
