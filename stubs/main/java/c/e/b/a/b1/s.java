// Stand-in for ExoPlayer 2.11's ProgressiveMediaSource (c.e.b.a.b1.s): just remembers the media Uri.
package c.e.b.a.b1;

import android.net.Uri;

import c.e.b.a.f1.q;
import c.e.b.a.u0.a_2;
import c.e.b.a.x0.m;
import c.e.b.a.y0.f;

public class s implements p {
    /** The media Uri (a file:// Uri or a plain path); the player reads its duration and size from it. */
    public final Uri a;
    private final q dataSourceFactory;
    private final f extractorsFactory;
    private final m drmSessionManager;
    private final c.e.b.a.f1.t loadErrorHandlingPolicy;
    private final String customCacheKey;
    private final int continueLoadingCheckIntervalBytes;
    private final Object tag;

    public s(Uri uri, q dataSourceFactory, f extractorsFactory, m drmSessionManager,
            c.e.b.a.f1.t loadErrorHandlingPolicy, String customCacheKey,
            int continueLoadingCheckIntervalBytes, Object tag) {
        this.a = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.customCacheKey = customCacheKey;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
        this.tag = tag;
    }

    /** Releases the source; nothing is held. */
    @Override
    public void g(a_2 caller) {
    }
}
