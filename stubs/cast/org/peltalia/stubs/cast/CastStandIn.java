/*
 * Stand-in for a Cast receiver device and for the Cast module of Google Play services, which the
 * Cast framework (play-services-cast-framework, served) loads from the device and which Robolectric
 * lacks. Test code: Robolectric shadows of the framework's CastContext, SessionManager and
 * RemoteMediaClient (register the three StandIn* classes and instrument those three classes) and a
 * CastSession whose device side is answered here. The
 * receiver is not rebuilt: one session to one device, started and ended by the test, whose player
 * takes the media loaded into it, plays it on the clock, pauses, resumes and seeks, and reports each
 * change to the registered callbacks; what the app sends on its own namespace is kept in messages.
 */
package org.peltalia.stubs.cast;

import android.content.Context;
import android.os.SystemClock;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Callbacks run inside the app's call here, while the framework calls onStatusUpdated later, when
 * the receiver's status arrives.
 */
public final class CastStandIn {
    /** What the app sent to the receiver on its namespaces, in order. */
    public static final List<String> messages = new ArrayList<>();
    /** The media the receiver was last asked to load. */
    public static MediaInfo media;

    private static final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private static final List<RemoteMediaClient.Callback> callbacks = new ArrayList<>();
    private static CastContext context;
    private static SessionManager manager;
    private static CastSession session;
    private static RemoteMediaClient client;
    private static int state = MediaStatus.PLAYER_STATE_IDLE;
    private static long position;
    private static long since;

    private CastStandIn() {}

    /** The user picks the device: the session starts and its listeners hear it. */
    public static void startSession(Context ctx) {
        client = Shadow.newInstance(RemoteMediaClient.class,
            new Class<?>[] {com.google.android.gms.cast.internal.zzas.class}, new Object[] {null});
        session = new DeviceSession(ctx);
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) {
            l.onSessionStarting(session);
            l.onSessionStarted(session, "stand-in");
        }
    }

    /** The receiver's player state, as MediaStatus names it. */
    public static int playerState() {
        return state;
    }

    /** Where the receiver's player is in the loaded media, in milliseconds. */
    public static long position() {
        // Playing time runs on past the stream's duration here, while a receiver ends the media
        // and goes idle.
        return state == MediaStatus.PLAYER_STATE_PLAYING ? position + SystemClock.uptimeMillis() - since : position;
    }

    private static void change(int newState, long newPosition) {
        position = newPosition;
        since = SystemClock.uptimeMillis();
        state = newState;
        for (RemoteMediaClient.Callback cb : new ArrayList<>(callbacks)) cb.onStatusUpdated();
    }

    @Implements(CastContext.class)
    public static class StandInCastContext {
        @Implementation
        protected void __constructor__(Context c, CastOptions o, List<?> p, com.google.android.gms.internal.cast.zzbd r,
                com.google.android.gms.cast.internal.zzn n) {}

        @Implementation
        public static CastContext getSharedInstance(Context ctx) {
            if (context == null) {
                context = Shadow.newInstance(CastContext.class,
                    new Class<?>[] {Context.class, CastOptions.class, List.class, com.google.android.gms.internal.cast.zzbd.class,
                        com.google.android.gms.cast.internal.zzn.class},
                    new Object[] {ctx, null, null, null, null});
            }
            return context;
        }

        @Implementation
        protected SessionManager getSessionManager() {
            if (manager == null) {
                manager = Shadow.newInstance(SessionManager.class,
                    new Class<?>[] {com.google.android.gms.cast.framework.zzam.class, Context.class}, new Object[] {null, null});
            }
            return manager;
        }
    }

    @Implements(SessionManager.class)
    public static class StandInSessionManager {
        @Implementation
        protected void __constructor__(com.google.android.gms.cast.framework.zzam m, Context c) {}

        @Implementation
        protected CastSession getCurrentCastSession() {
            return session;
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            // The type is ignored, so the listener hears every session; the framework hands it
            // only sessions of that class.
            listeners.add((SessionManagerListener<Session>) listener);
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            listeners.remove(listener);
        }

        /** Leaving the session: with stopCasting the receiver's player stops too. */
        @Implementation
        protected void endCurrentSession(boolean stopCasting) {
            CastSession ending = session;
            if (ending == null) return;
            for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnding(ending);
            if (stopCasting) change(MediaStatus.PLAYER_STATE_IDLE, position());
            session = null;
            for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnded(ending, 0);
        }
    }

    /**
     * The session to the device. The framework's own CastSession, built without Play services (its
     * module calls find no module and are skipped), with the device's side answered here.
     */
    static final class DeviceSession extends CastSession {
        DeviceSession(Context ctx) {
            super(ctx, "urn:x-cast:com.google.cast.media", "stand-in", null, null, null);
        }

        @Override
        public boolean isConnected() {
            return session == this;
        }

        @Override
        public RemoteMediaClient getRemoteMediaClient() {
            return client;
        }

        @Override
        public PendingResult<Status> sendMessage(String namespace, String message) {
            // The namespace is ignored and null comes back, whereas the framework's sendMessage
            // returns a PendingResult.
            messages.add(message);
            return null;
        }

        /**
         * The callback is dropped, so nothing from the receiver reaches the app; the framework
         * hands incoming namespace messages to it.
         */
        @Override
        public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {}
    }

    @Implements(RemoteMediaClient.class)
    public static class StandInRemoteMediaClient {
        @Implementation
        protected void __constructor__(com.google.android.gms.cast.internal.zzas channel) {}

        @Implementation
        protected void registerCallback(RemoteMediaClient.Callback callback) {
            callbacks.add(callback);
        }

        @Implementation
        protected void unregisterCallback(RemoteMediaClient.Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * This and play, pause and seek return null, unlike the framework, which returns a
         * PendingResult for each request.
         */
        @Implementation
        protected PendingResult<?> load(MediaInfo info, MediaLoadOptions options) {
            media = info;
            change(options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, options.getPlayPosition());
            return null;
        }

        @Implementation
        protected PendingResult<?> play() {
            if (media != null) change(MediaStatus.PLAYER_STATE_PLAYING, position());
            return null;
        }

        @Implementation
        protected PendingResult<?> pause() {
            if (media != null) change(MediaStatus.PLAYER_STATE_PAUSED, position());
            return null;
        }

        @Implementation
        protected PendingResult<?> seek(MediaSeekOptions options) {
            if (media != null) change(state, options.getPosition());
            return null;
        }

        @Implementation
        protected boolean hasMediaSession() {
            return media != null;
        }

        @Implementation
        protected boolean isPlaying() {
            return state == MediaStatus.PLAYER_STATE_PLAYING;
        }

        @Implementation
        protected int getPlayerState() {
            return state;
        }

        @Implementation
        protected int getIdleReason() {
            // Always 0, even after the player is stopped; the framework reports why the receiver
            // went idle.
            return 0;
        }

        @Implementation
        protected long getApproximateStreamPosition() {
            return position();
        }

        @Implementation
        protected long getStreamDuration() {
            return media == null ? 0 : media.getStreamDuration();
        }
    }
}
