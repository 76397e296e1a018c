/*
 * Starts a real RMI registry on a free loopback port and calls exported Echo objects through a
 * dynamic proxy backed by RmiClientInvocationHandler. The tests cover reaching the object again
 * after a new one is rebound under the same name, passing an application exception through after a
 * single remote call, and failing with RemoteException when the name is unbound, both when the
 * client is created and when it calls.
 */
package ru.galrivex.modis.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RmiClientInvocationHandlerTest {

    public interface Echo extends Remote {
        String echo(String text) throws RemoteException;
    }

    private Registry registry;
    private int port;

    /**
     * Exports the lambda on an anonymous port; each caller unexports what it exported.
     */
    private static Echo echo(String prefix) throws RemoteException {
        Echo echo = text -> prefix + text;
        UnicastRemoteObject.exportObject(echo, 0);
        return echo;
    }

    @BeforeEach
    void startRegistry() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // Reserves a free port and releases it for the registry to bind.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        registry = LocateRegistry.createRegistry(port);
    }

    @AfterEach
    void stopRegistry() throws Exception {
        // Unexporting the registry with force frees its port before the next test.
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private Echo client() throws RemoteException {
        // Every Echo call goes through the handler, which is given the bound name "echo" and the
        // registry's host and port.
        return (Echo) Proxy.newProxyInstance(Echo.class.getClassLoader(), new Class<?>[] {Echo.class},
                new RmiClientInvocationHandler(2, "echo", "127.0.0.1", port));
    }

    @Test
    void callsRemoteObjectAndReconnectsAfterItIsRebound() throws Exception {
        Echo first = echo("first:");
        registry.rebind("echo", first);
        Echo client = client();
        assertEquals("first:a", client.echo("a"));

        // After this the first stub points at an unexported object; the next call still gets
        // "second:b", so the handler reached the newly bound object.
        UnicastRemoteObject.unexportObject(first, true);
        Echo second = echo("second:");
        registry.rebind("echo", second);

        assertEquals("second:b", client.echo("b"));
        UnicastRemoteObject.unexportObject(second, true);
    }

    @Test
    void applicationExceptionIsThrownAfterOneCall() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        Echo failing = text -> {
            calls.incrementAndGet();
            throw new IllegalArgumentException(text);
        };
        UnicastRemoteObject.exportObject(failing, 0);
        registry.rebind("echo", failing);

        assertThrows(IllegalArgumentException.class, () -> client().echo("d"));
        // One call on the server shows the exception was passed through without a retry.
        assertEquals(1, calls.get());
        UnicastRemoteObject.unexportObject(failing, true);
    }

    @Test
    void unboundNameFailsWithRemoteException() throws Exception {
        // Creating the client already fails while nothing is bound under "echo".
        assertThrows(RemoteException.class, this::client);

        Echo gone = echo("gone:");
        registry.rebind("echo", gone);
        Echo client = client();
        UnicastRemoteObject.unexportObject(gone, true);
        // Both the object and its binding are gone, so neither the old stub nor a new lookup can
        // reach an object.
        registry.unbind("echo");

        assertThrows(RemoteException.class, () -> client.echo("c"));
    }
}
