/*
 * Joins media sessions and their controllers inside the test process through Robolectric shadows.
 * The Manager shadow answers each session creation with a Session, whose two dynamic proxies take
 * the place of the ISession and ISessionController binders. The Controller shadow records every
 * MediaController built. A call on the controller proxy becomes a call on the session's
 * ISessionCallback. What the session sets is kept on the Session and pushed to each recorded
 * controller whose token binder is that proxy. The recorded list is static and shared by all
 * sessions, and each session picks out its own controllers by that identity match.
 */
package com.meltetec.study.ui.audio;

import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * Media sessions as the system's session service joins them, in this process. Robolectric's session
 * service answers every call with nothing, so a controller's transport controls never reached the session
 * and the session's playback state, metadata and events never reached its controllers. With these shadows
 * (&#64;Config(shadows = {InProcessMediaSessions.Manager.class, InProcessMediaSessions.Controller.class}))
 * a controller's call goes to its session's callback (on the session's handler, as from the system), and
 * what the session sets (playback state, metadata, queue, events) reaches every controller made on its token.
 */
public final class InProcessMediaSessions {

    private InProcessMediaSessions() {
    }

    /** Makes each new session one that its controllers reach. */
    @Implements(value = MediaSessionManager.class, isInAndroidSdk = false)
    public static class Manager extends ShadowMediaSessionManager {
        /**
         * Hands MediaSession the in-process session instead of a system one; the getController
         * proxy of that session is the binder that the controllers' tokens carry.
         */
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
            return new Session(callback, tag).session;
        }
    }

    /** Keeps the controllers made, so that their session reaches their callbacks. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        /**
         * Static and shared across every session; Session.controllers() filters it by token, so a
         * controller receives updates from the moment it is constructed.
         */
        static final List<Controller> made = new ArrayList<>();

        /**
         * The real MediaController, read for the token it was built on.
         */
        @RealObject
        MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(android.content.Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Added once per constructor call, so two controllers built on one token are two
            // entries and both get every update.
            made.add(this);
        }
    }

    /**
     * One in-process session: the state it was last given, and the two proxies that read and write
     * it.
     */
    private static final class Session {
        final ISession session;
        final ISessionController controller;
        /**
         * These three fields are null until the session first sets them; queue is null again after
         * resetQueue.
         */
        PlaybackState state;
        MediaMetadata metadata;
        List<MediaSession.QueueItem> queue;

        Session(ISessionCallback callback, String tag) {
            // One Binder per session, returned by asBinder, so each controller proxy has its own
            // binder identity.
            Binder binder = new Binder();
            controller = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                    new Class<?>[] {ISessionController.class}, (proxy, method, args) -> {
                        // equals, hashCode and toString also come through the proxy and must not
                        // reach the default branch, which would forward them to the session as
                        // callbacks.
                        if (method.getDeclaringClass() == Object.class) {
                            return ofObject(proxy, method, args);
                        }
                        switch (method.getName()) {
                            case "asBinder":
                                return binder;
                            case "getPackageName":
                            case "getTag":
                                // getTag gives this session's tag; getPackageName gives the same
                                // package for every session.
                                return method.getName().equals("getTag") ? tag : "com.meltetec.study";
                            case "getPlaybackState":
                                return state;
                            case "getMetadata":
                                return metadata;
                            case "getQueue":
                                // Wrapped as a ParceledListSlice, the form the interface returns.
                                return queue == null ? null : new ParceledListSlice<>(queue);
                            // These two are mapped by hand because the naming rule below would
                            // turn them into onSendCommand and onSendCustomAction.
                            case "sendCommand":
                                toSession(callback, "onCommand", args);
                                return null;
                            case "sendCustomAction":
                                toSession(callback, "onCustomAction", args);
                                return null;
                            default:
                                // Any other call is forwarded as "on" plus the capitalised name,
                                // so play becomes onPlay; toSession drops calls that have no
                                // package argument first.
                                toSession(callback, "on" + Character.toUpperCase(method.getName().charAt(0))
                                        + method.getName().substring(1), args);
                                // Getters not handled above answer their type's default.
                                return defaultOf(method.getReturnType());
                        }
                    });
            session = (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(),
                    new Class<?>[] {ISession.class}, (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return ofObject(proxy, method, args);
                        }
                        switch (method.getName()) {
                            case "getController":
                                return controller;
                            case "getBinderForSetQueue":
                                // The session sends its queue through this binder, and the lambda
                                // stores the list it receives as the queue.
                                return new ParcelableListBinder<>(MediaSession.QueueItem.class, list -> queue = list);
                            case "resetQueue":
                                queue = null;
                                return null;
                            case "setPlaybackState":
                                // Stored for getPlaybackState, then set on each matching
                                // controller's shadow and announced to its callbacks,
                                // synchronously on the calling thread.
                                state = (PlaybackState) args[0];
                                for (Controller c : controllers()) {
                                    c.setPlaybackState(state);
                                    // The loop runs over a copy, so it stays valid if a callback
                                    // registers or unregisters while handling the change.
                                    for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                                        cb.onPlaybackStateChanged(state);
                                    }
                                }
                                return null;
                            case "setMetadata":
                                metadata = (MediaMetadata) args[0];
                                for (Controller c : controllers()) {
                                    c.setMetadata(metadata);
                                    for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                                        cb.onMetadataChanged(metadata);
                                    }
                                }
                                return null;
                            // Events are not stored, so only controllers that exist now receive
                            // them; args[0] is the event name and args[1] its extras.
                            case "sendEvent":
                                for (Controller c : controllers()) {
                                    for (MediaController.Callback cb : new ArrayList<>(c.getCallbacks())) {
                                        cb.onSessionEvent((String) args[0], (Bundle) args[1]);
                                    }
                                }
                                return null;
                            // Every other session call is ignored and answers its type's default.
                            default:
                                return defaultOf(method.getReturnType());
                        }
                    });
        }

        /**
         * Compares each token's binder by identity with this session's controller proxy, so a
         * controller on another session never matches.
         */
        private List<Controller> controllers() {
            List<Controller> mine = new ArrayList<>();
            for (Controller c : Controller.made) {
                if (c.controller.getSessionToken().getBinder() == controller) {
                    mine.add(c);
                }
            }
            return mine;
        }

        /** A controller's call "x(package, args...)" is its session's "onX(package, pid, uid, args...)". */
        private static void toSession(ISessionCallback callback, String name, Object[] args) throws Exception {
            // Calls without a leading package String have no callback form here and are dropped.
            if (args == null || args.length == 0 || !(args[0] instanceof String)) {
                return;
            }
            // Invokes the first callback method that has this name and exactly two more parameters
            // than the call has. For a call (pkg, a) of length 2, onX(pkg, pid, uid, a) is invoked
            // with a moved to index 3. If no method matches, nothing happens.
            for (Method m : ISessionCallback.class.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length + 2) {
                    Object[] with = new Object[args.length + 2];
                    with[0] = args[0];
                    with[1] = Process.myPid();
                    with[2] = Process.myUid();
                    System.arraycopy(args, 1, with, 3, args.length - 1);
                    m.invoke(callback, with);
                    return;
                }
            }
        }

        /**
         * equals is identity, hashCode is the identity hash, and anything else, such as toString,
         * gets a label carrying that hash.
         */
        private static Object ofObject(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "session " + System.identityHashCode(proxy);
            }
        }

        /**
         * boolean, int and long give false, 0 and 0L; every other type gives null.
         */
        private static Object defaultOf(Class<?> type) {
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            if (type == long.class) {
                return 0L;
            }
            return null;
        }
    }
}
