/*
 * Runs a Texterra instance behind a Grizzly HTTP server and exposes it as a JAX-RS application.
 * start builds the Texterra from the factory for the configured scope and wraps it in an HTTP
 * handler. It then reads host, port and path for that scope, binds a listener and mounts the
 * handler under that path. stop shuts the server down and then closes the Texterra. Both methods
 * are synchronized and use a null texterra to mean "not started", so a repeated start or stop
 * returns early.
 */
package ru.galrivex.texterra.cli.server.rest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;

import javax.ws.rs.ext.RuntimeDelegate;

import org.apache.log4j.Logger;
import org.glassfish.grizzly.http.server.HttpHandler;
import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.http.server.NetworkListener;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.api.Texterra;
import ru.galrivex.texterra.cli.server.IServer;
import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.rest.TexterraApplication;

/**
 * REST version of the Texterra server.
 */
public final class TexterraRESTServer implements IServer {

    private static final Logger logger = Logger.getLogger(TexterraRESTServer.class);

    /**
     * Each of these constants is a configuration key, looked up per class and per scope in start.
     */
    @ConfigurationProperty
    private static final String hostProperty = "host";
    @ConfigurationProperty
    private static final String portProperty = "port";
    @ConfigurationProperty
    private static final String pathProperty = "path";

    /**
     * Passed to the factory and to every configuration lookup, so one scope selects both the
     * Texterra setup and the host, port and path.
     */
    private final String scope;
    private final Function<String, Texterra> texterraFactory;

    /**
     * Assigned first in start and cleared last in stop; its nullness is the only started/stopped
     * flag either method checks.
     */
    private Texterra texterra;
    private HttpServer httpServer;

    public TexterraRESTServer(String scope, Function<String, Texterra> texterraFactory) {
        this.scope = scope;
        this.texterraFactory = texterraFactory;
    }

    @Override
    public synchronized void start() {
        if (texterra != null) return; // Already started up.
        // Run a new instance with the given configuration scope.
        texterra = texterraFactory.apply(scope);
        httpServer = new HttpServer();
        HttpHandler texterraHandler = RuntimeDelegate.getInstance()
            .createEndpoint(new TexterraApplication(texterra), HttpHandler.class);
        // Lets request paths contain an encoded slash (%2F), which Grizzly rejects by default.
        texterraHandler.setAllowEncodedSlash(true);
        // Read server configuration.
        TexterraConfiguration configuration = TexterraConfigurationFactory.getConfiguration();
        int port = configuration.getIntProperty(getClass(), portProperty, scope);
        httpServer.addListener(new NetworkListener("texterra-listener",
            configuration.getStringProperty(getClass(), hostProperty, scope), port));
        httpServer.getServerConfiguration().addHttpHandler(texterraHandler, '/'
            + configuration.getStringProperty(getClass(), pathProperty, scope) + "/*");
        try {
            httpServer.start();
        }
        catch (IOException e) {
            // Rethrown unchecked so that start declares no checked exception.
            throw new UncheckedIOException(e);
        }
        logger.info(String.format("Started Texterra REST server on port %d.", port));
    }

    @Override
    public synchronized void stop() {
        if (texterra == null) return;
        logger.info("Starting to stop Texterra REST server...");
        // The server stops before the Texterra is closed, so requests are no longer served by an
        // instance that is being closed.
        httpServer.stop();
        httpServer = null;
        texterra.close();
        texterra = null;
    }
}
