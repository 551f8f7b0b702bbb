package com.meltetec.stub.server;

import java.net.InetAddress;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in back end (StubServer) for a test: HTTPS on 127.0.0.1:443, where the JVM hosts file
 * (pom.xml's surefire argLine: -Djdk.net.hosts.file=stubs/com/meltetec/stub/server/hosts) sends the app's
 * host names, under a certificate that the run's trust store (tls/trust.p12 beside it) trusts. The server is started once and stays up for
 * the run (the app's clients keep their connections); each test starts from the data file again.
 *
 * <pre>
 * &#64;Rule public final StubServerRule server = new StubServerRule();
 * </pre>
 */
public class StubServerRule extends ExternalResource {

    private static StubServer shared;

    @Override
    protected void before() throws Throwable {
        server().reset();
    }

    public StubServer server() throws Exception {
        synchronized (StubServerRule.class) {
            if (shared == null) {
                StubServer server = new StubServer();
                server.start(InetAddress.getByName("127.0.0.1"), 443);
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    try {
                        server.shutdown();
                    } catch (Exception ignored) {
                        // the JVM is ending
                    }
                }));
                shared = server;
            }
            return shared;
        }
    }

    public StubState state() throws Exception {
        return server().state();
    }
}
