/*
 * Stands in for the app's own back end, which can't be had here: the API host (meltetec.php, hrloo.php,
 * studyapp.php, routed by their m, c and a parameters), the web and static hosts, and the chat/live web
 * socket. It answers HTTPS for every name in the hosts file beside it (which the run maps to this machine),
 * computing each answer from its starting data (data.json) and what earlier requests changed.
 * Each part of the app adds the calls of its own jobs: a class beside this one whose register(StubServer)
 * routes them, called from the constructor below (as StartCalls is).
 */
package com.meltetec.stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StubServer {

    /** One call handler: reads the request, changes the state, returns the answer. */
    public interface Handler {
        MockResponse handle(ApiCall call);
    }

    /** The file name a part routes the static host's files under: it looks the asked file up in its state. */
    public static final String STATIC_FILES = "*";

    private final Map<String, Handler> routes = new HashMap<>();
    private final StubState state = new StubState();
    private final ChatSocketHub socketHub = new ChatSocketHub(state);
    private final Set<String> hostNames = readHostNames();
    /** The run trusts this authority: tls/trust.p12 holds its certificate (see pom.xml's surefire argLine). */
    private final HeldCertificate root = HeldCertificate.decode(
            String.join("\n", readResourceLines("tls/root.pem")) + "\n"
                    + String.join("\n", readResourceLines("tls/root-key.pem")));
    private MockWebServer server;

    public StubServer() {
        StartCalls.register(this);
        AccountCalls.register(this);
        ShellCalls.register(this);
        FeedsCalls.register(this);
        StudyCalls.register(this);
        ChatCalls.register(this);
        SocialCalls.register(this);
        MediaCalls.register(this);
        MineCalls.register(this); // after MediaCalls: its uploaded images go on to the audio files
        PayCalls.register(this);
        CreateCalls.register(this);
    }

    /**
     * Adds a call, e.g. route("meltetec.php", "mapi2", "login", "login_by_password", handler). The m, c and
     * a values are matched as the app writes them.
     */
    public void route(String file, String m, String c, String a, Handler handler) {
        routes.put(key(file, m, c, a), handler);
    }

    /** The handler a call has now, or null; a part that extends a call wraps it. */
    public Handler handlerOf(String file, String m, String c, String a) {
        return routes.get(key(file, m, c, a));
    }

    public StubState state() {
        return state;
    }

    public ChatSocketHub socketHub() {
        return socketHub;
    }

    /** Back to the starting data: sessions, codes sent and everything the requests changed are dropped. */
    public void reset() {
        state.reset();
        socketHub.forgetAll();
    }

    public synchronized void start(InetAddress address, int port) throws IOException {
        HeldCertificate.Builder serverCert = new HeldCertificate.Builder()
                .signedBy(root)
                .commonName("api.studyapp.example");
        for (String name : hostNames) {
            serverCert.addSubjectAlternativeName(name);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(serverCert.build(), root.certificate())
                .build();
        server = new MockWebServer();
        server.useHttps(serverCerts.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(address, port);
    }

    public synchronized void shutdown() throws IOException {
        if (server != null) {
            socketHub.forgetAll();
            server.shutdown();
            server = null;
        }
    }

    public int getPort() {
        return server.getPort();
    }

    private MockResponse answer(RecordedRequest request) {
        try {
            ApiCall call = new ApiCall(request, state);
            if (socketHub.isSocketRequest(call)) {
                return socketHub.upgrade(call);
            }
            Handler handler = routes.get(key(call.file(), call.param("m"), call.param("c"), call.param("a")));
            if (handler == null && call.param("m") == null) {
                handler = routes.get(key(STATIC_FILES, null, null, null));
            }
            if (handler == null) {
                return Reply.notFound(call);
            }
            return handler.handle(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static String key(String file, String m, String c, String a) {
        return file + "?m=" + m + "&c=" + c + "&a=" + a;
    }

    /** Every name the hosts file maps; the server's certificate names them all. */
    static Set<String> readHostNames() {
        Set<String> names = new LinkedHashSet<>();
        for (String line : readResourceLines("hosts")) {
            int hash = line.indexOf('#');
            String entry = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (entry.isEmpty()) {
                continue;
            }
            String[] parts = entry.split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                names.add(parts[i]);
            }
        }
        return names;
    }

    static List<String> readResourceLines(String name) {
        List<String> lines = new ArrayList<>();
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name + " beside StubServer");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return lines;
    }

    /**
     * Runs the server on its own: port 443 by default, or the first argument. A client JVM reaches it with
     * -Djdk.net.hosts.file=stubs/com/meltetec/stub/server/hosts and the trust store
     * stubs/com/meltetec/stub/server/tls/trust.p12 (password "stand-in").
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        StubServer stub = new StubServer();
        stub.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("stand-in server on 127.0.0.1:" + stub.getPort() + " for " + stub.hostNames);
        Thread.currentThread().join();
    }
}
