// Stand-in for ExoPlayer 2.11's SimpleExoPlayer (c.e.b.a.r0): a deterministic playback clock for one media source, no decoding.
package c.e.b.a;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback clock. Position advances with {@link SystemClock#elapsedRealtime()} while playing
 * (play requested and state ready); on reaching the clip's length it stops there and the state
 * becomes ended (4). No threads of its own, no decoding: nothing is rendered. The clock methods
 * are synchronized because the GL renderer reads the position on its own thread.
 */
public class r0 {
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    /** Video listeners; told the video size when a source is prepared. */
    public final List<c.e.b.a.h1.p> f = new CopyOnWriteArrayList<>();
    /** Audio listeners (volume changes are announced by the caller). */
    public final List<c.e.b.a.v0.k> g = new CopyOnWriteArrayList<>();
    /** Audio volume, 0..1. */
    public float B = 1f;

    // Members touched by MainActivity's release block; they only hold sane defaults.
    public o n;
    public n o;
    public s0 p;
    public y c_4;
    public Surface s_2;
    public boolean t;
    public c.e.b.a.b1.p C;
    public c.e.b.a.u0.a_2 m_2;
    public boolean G;
    public c.e.b.a.f1.o l;

    private final Context context;
    private final Handler handler;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    /** Clip length in ms, or -1 when unknown (then the clock never ends). */
    private long durationMs = -1;
    /** Position at {@link #anchorRealtimeMs}. */
    private long anchorPositionMs;
    /** Clock time at which {@link #anchorPositionMs} was taken. */
    private long anchorRealtimeMs;

    public r0(Context context, v renderersFactory, c.e.b.a.d1.c_2 trackSelector, t loadControl,
            c.e.b.a.f1.o bandwidthMeter, c.e.b.a.u0.a_2 analyticsCollector,
            c.e.b.a.g1.e_2 clock, Looper looper) {
        this.context = context;
        Looper appLooper = looper != null ? looper : Looper.getMainLooper();
        this.handler = new Handler(appLooper);
        this.n = new o(context);
        this.o = new n();
        this.p = new s0();
        this.c_4 = new y(appLooper);
        this.m_2 = analyticsCollector;
        this.l = bandwidthMeter;
        this.anchorRealtimeMs = now();
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    private boolean running() {
        return playWhenReady && state == STATE_READY;
    }

    /** Brings the anchor up to date and moves to ended when the clip's length is reached. */
    private long settle() {
        long nowMs = now();
        if (running()) {
            long position = anchorPositionMs + (nowMs - anchorRealtimeMs);
            if (durationMs >= 0 && position >= durationMs) {
                position = durationMs;
                state = STATE_ENDED;
            }
            anchorPositionMs = position;
        }
        anchorRealtimeMs = nowMs;
        return anchorPositionMs;
    }

    /**
     * Prepares the player for the source: position 0, state ready (3). The clip's length and video
     * size are read with MediaMetadataRetriever from the source's Uri; the size is sent to the video
     * listeners as a(width, height, 0, 1f), now to those already registered and, through the
     * player's looper, to those registered before that message runs.
     */
    public synchronized void d(c.e.b.a.b1.p source) {
        C = source;
        durationMs = -1;
        int width = 0;
        int height = 0;
        Uri uri = source instanceof c.e.b.a.b1.s ? ((c.e.b.a.b1.s) source).a : null;
        if (uri != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                durationMs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1);
                width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
                height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            } catch (RuntimeException ex) {
                // Unreadable source: the clock runs without an end and no size is reported.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        anchorPositionMs = 0;
        anchorRealtimeMs = now();
        state = durationMs == 0 ? STATE_ENDED : STATE_READY;

        if (width > 0 && height > 0) {
            final int w = width;
            final int h = height;
            final Set<c.e.b.a.h1.p> told = Collections.newSetFromMap(new IdentityHashMap<>());
            for (c.e.b.a.h1.p listener : f) {
                told.add(listener);
                listener.a(w, h, 0, 1f);
            }
            final c.e.b.a.b1.p preparedSource = source;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (r0.this) {
                        if (C != preparedSource) {
                            return;
                        }
                    }
                    for (c.e.b.a.h1.p listener : f) {
                        if (told.add(listener)) {
                            listener.a(w, h, 0, 1f);
                        }
                    }
                }
            });
        }
    }

    private static long parseLong(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** Play (true) or pause (false); playing resumes from the current position. */
    public synchronized void g(boolean playWhenReady) {
        settle();
        this.playWhenReady = playWhenReady;
    }

    /** Whether the clock is running: play requested, a source prepared and not ended. */
    public synchronized boolean a() {
        settle();
        return running();
    }

    /** Playback state: 1 idle (before d()), 3 ready, 4 ended. */
    public synchronized int g0() {
        settle();
        return state;
    }

    /** Current position in ms. */
    public synchronized long h0() {
        return settle();
    }

    /** Current position in ms (same as {@link #h0()}). */
    public synchronized long getCurrentPosition() {
        return settle();
    }

    /** Current window index; there is only window 0. */
    public int p0() {
        return 0;
    }

    /** Seeks in the current window to positionMs (clamped to 0..length). */
    public void b(long positionMs) {
        j0(p0(), positionMs);
    }

    /**
     * Seeks to positionMs, clamped to 0..length; the window index is ignored (single window).
     * After a source is prepared, seeking to the length ends playback, anywhere else makes it ready.
     */
    public synchronized void j0(int windowIndex, long positionMs) {
        settle();
        long position = Math.max(0, positionMs);
        if (durationMs >= 0) {
            position = Math.min(position, durationMs);
        }
        anchorPositionMs = position;
        anchorRealtimeMs = now();
        if (state != STATE_IDLE) {
            state = durationMs >= 0 && position >= durationMs ? STATE_ENDED : STATE_READY;
        }
    }

    /** Sends the volume {@link #B} to the audio renderers; there are none here. */
    public void f() {
    }

    /** Application thread check; no-op. */
    public void j() {
    }

    /** Removes surface callbacks; no-op. */
    public void e() {
    }
}
