package com.meltetec.stub.server;

import java.net.BindException;
import java.net.InetAddress;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in back end (StubServer) for a test: HTTPS on 127.0.0.1:443, where the JVM hosts file
 * (pom.xml's surefire argLine: -Djdk.net.hosts.file=stubs/com/meltetec/stub/server/hosts) sends the app's
 * host names, under a certificate that the run's trust store (tls/trust.p12 beside it) trusts; and puts
 * StandInKeyProvider first, so that what the app encrypts under its back end's key is for the stand-in's
 * key. The server stays up between tests (the app's clients keep their connections); each test starts from
 * the data file.
 *
 * <pre>
 * &#64;Rule public final StubServerRule server = new StubServerRule();
 * </pre>
 */
public class StubServerRule extends ExternalResource {

    /** The running server, JVM-wide: each Robolectric sandbox loads its own copy of these classes. */
    private static final String RUNNING = "com.meltetec.stub.server.running";

    @Override
    protected void before() throws Throwable {
        StandInKeyProvider.install();
        server().reset();
        // Each test starts the app afresh, but statics outlive a test in the sandbox: forget the stores that an
        // earlier test's application opened (its key/value table, MMKV's file), so they open for this one, and
        // the screens and subscribers it left (AppManager's stack, EventBus's default bus), and the picker's
        // 800 ms double-tap guard (real clock) that an earlier test's pick would hold shut, and the QQ account an
        // earlier test signed in (the QQ stand-in's).
        forget("com.lorsavan.support.db.DaoUtil", "daoSession");
        forget("com.lorsavan.support.util.AppContexts", "appContext");
        forget("com.tencent.mmkv.MMKV", "sDefault");
        forget("com.meltetec.study.appcore.AppManager", "activityStack");
        forget("org.greenrobot.eventbus.EventBus", "defaultInstance");
        forget("com.luck.picture.lib.tools.DoubleUtils", "lastClickTime");
        forget("com.tencent.tauth.Tencent", "account");
    }

    private static void forget(String className, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == long.class ? (Object) 0L : null);
    }

    public StubServer server() throws Exception {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(RUNNING);
            if (running instanceof StubServer) {
                return (StubServer) running;
            }
            if (running != null) {
                // another sandbox's server holds the port
                running.getClass().getMethod("shutdown").invoke(running);
            }
            StubServer server = new StubServer();
            // another run on this machine may hold the port for a while
            for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(500)) {
                try {
                    server.start(InetAddress.getByName("127.0.0.1"), 443);
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                }
            }
            System.getProperties().put(RUNNING, server);
            return server;
        }
    }

    public StubState state() throws Exception {
        return server().state();
    }
}
