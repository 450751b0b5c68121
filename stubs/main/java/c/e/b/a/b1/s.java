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

    public s(Uri uri, q dataSourceFactory, f extractorsFactory, m drmSessionManager,
            c.e.b.a.f1.t loadErrorHandlingPolicy, String customCacheKey,
            int continueLoadingCheckIntervalBytes, Object tag) {
        this.a = uri;
    }

    /** Releases the source; nothing is held. */
    @Override
    public void g(a_2 caller) {
    }
}
