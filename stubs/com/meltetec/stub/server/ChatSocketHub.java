/*
 * Part of the stand-in back end (StubServer): the chat/live web socket (wss://<websocket host>/chat). It
 * keeps the open sockets and the user each is bound to, and hands each text frame to the handler registered
 * for its "type" (the app's frames name it "a"); the chat and live parts register theirs (a frame of an unknown type is dropped).
 */
package com.meltetec.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class ChatSocketHub {

    /** Handles one frame of its type from a socket. */
    public interface FrameHandler {
        void handle(ChatSocketHub hub, WebSocket socket, JsonObject frame);
    }

    private final StubState state;
    private final Map<String, FrameHandler> handlers = new HashMap<>();
    private final Map<WebSocket, Integer> sockets = new HashMap<>();

    ChatSocketHub(StubState state) {
        this.state = state;
    }

    public StubState state() {
        return state;
    }

    public synchronized void on(String type, FrameHandler handler) {
        handlers.put(type, handler);
    }

    /** Ties the socket to a user (after the user's token checked out), so frames for the user reach it. */
    public synchronized void bind(WebSocket socket, int uid) {
        sockets.put(socket, uid);
    }

    public synchronized int uidOf(WebSocket socket) {
        Integer uid = sockets.get(socket);
        return uid == null ? 0 : uid;
    }

    /** Whether the socket is still open (a closed or failed one is forgotten). */
    public synchronized boolean isOpen(WebSocket socket) {
        return sockets.containsKey(socket);
    }

    /** Sends the frame to every socket bound to the user; returns how many got it. */
    public int sendTo(int uid, String text) {
        int sent = 0;
        for (WebSocket socket : socketsOf(uid)) {
            if (socket.send(text)) {
                sent++;
            }
        }
        return sent;
    }

    private synchronized List<WebSocket> socketsOf(int uid) {
        List<WebSocket> list = new ArrayList<>();
        for (Map.Entry<WebSocket, Integer> entry : sockets.entrySet()) {
            if (entry.getValue() == uid) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /**
     * Forgets every socket, so no frame of a later test reaches an earlier one. It doesn't close them: a close
     * waits a minute for the app's answer, which the app never sends, and then fails on the server's thread
     * (a server-side socket can't be cancelled), which the app's crash handler turns into an exit of the JVM.
     */
    synchronized void forgetAll() {
        sockets.clear();
    }

    boolean isSocketRequest(ApiCall call) {
        return "websocket".equalsIgnoreCase(call.header("Upgrade"));
    }

    MockResponse upgrade(ApiCall call) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (ChatSocketHub.this) {
                    sockets.put(webSocket, 0);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject frame = ApiCall.parseObject(text);
                // the app's chat and live frames name their action "a"
                String type = frame == null ? null : frame.has("type") ? frame.get("type").getAsString()
                        : frame.has("a") ? frame.get("a").getAsString() : null;
                if (type == null) {
                    return;
                }
                FrameHandler handler;
                synchronized (ChatSocketHub.this) {
                    handler = handlers.get(type);
                }
                if (handler != null) {
                    handler.handle(ChatSocketHub.this, webSocket, frame);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }
        });
    }

    private synchronized void forget(WebSocket socket) {
        sockets.remove(socket);
    }
}
