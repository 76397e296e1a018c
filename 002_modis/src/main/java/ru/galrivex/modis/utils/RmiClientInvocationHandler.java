package ru.galrivex.modis.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.concurrent.Semaphore;

/**
 * Intercept method calls to represent client lost and recreate connection if necessary.
 */
public class RmiClientInvocationHandler implements InvocationHandler {

    /**
     * Calls are tried up to 2*numAttempts+1 times; the connection is rebuilt
     * once, after numAttempts failures.
     */
    private final int numAttempts;

    private Remote stub = null;
    private Registry registry = null;

    private final String host;
    private final String name;
    private final int port;

    private ConnectionRecreator connectionRecreator;

    public RmiClientInvocationHandler(int numAttempts, String name, String host, int port) throws RemoteException {
        this.numAttempts = numAttempts;
        this.host = host;
        this.name = name;
        this.port = port;

        connectionRecreator = new ConnectionRecreator();

        // Connects eagerly, so construction fails if the registry or name cannot be reached.
        connectionRecreator.recreateConnection();
    }

    protected void init() throws RemoteException {
        try {
            registry = LocateRegistry.getRegistry(host, port);
            stub = registry.lookup(name);
        } catch (NotBoundException e) {
            throw new RemoteException("Can't locate remote service with name " + name + " in RMI registry", e);
        }
    }


    /**
     * Only RemoteException causes are retried; any other failure from the target is rethrown
     * at once. Example numAttempts=2: tries 0-4, reconnect after try 1, and try 4's
     * RemoteException is rethrown.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            for (int i = 0; i <= 2 * numAttempts; ++i) {
                try {
                    // Reads stub without a lock, so it may see the old stub while another thread
                    // is reconnecting.
                    return method.invoke(stub, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RemoteException) {
                        if (i == 2 * numAttempts) {
                            throw e.getCause();
                        }
                        if (i == numAttempts - 1) {
                            connectionRecreator.recreateConnection();
                        }
                    } else {
                        throw e;
                    }
                }
            }
            // Not reached in practice: the last try either returns or throws.
            return method.invoke(stub, args);
        } catch (InvocationTargetException exception) {
            // Unwraps the reflection wrapper so callers see the target's own exception.
            throw ((exception.getCause()) != null ? (exception.getCause()) : exception);
        }
    }

    /**
     * Ensures only one thread rebuilds the connection; others block until it finishes and then
     * reuse the result.
     */
    class ConnectionRecreator {
        private boolean reconnecting = false;

        private Semaphore sem = new Semaphore(1);
        Object lock = new Object();

        protected void recreateConnection() throws RemoteException {
            try {
                // The semaphore guards the read and set of reconnecting, so exactly one thread sees
                // false and becomes the reconnecting thread.
                sem.acquire();
                if (reconnecting) {
                    sem.release();
                    // another thread is reconnecting; wait until it is done
                    synchronized (lock) {
                        while (reconnecting) {
                            lock.wait();
                        }
                    }
                    return;
                }
                synchronized (lock) {
                    reconnecting = true;
                    // Released while lock is still held; waiters then block on the monitor until
                    // the reconnect finishes.
                    sem.release();

                    boolean acquired = false;
                    try {
                        init();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        try {
                            sem.acquire();
                            acquired = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            throw e;
                        } finally {
                            // Always cleared and waiters notified, even if init fails, so no
                            // thread stays blocked.
                            reconnecting = false;
                            lock.notifyAll();
                            if (acquired) {
                                sem.release();
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new RemoteException("", e);
            }

        }

    }

}
