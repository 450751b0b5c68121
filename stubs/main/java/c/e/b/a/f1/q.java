// Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory (c.e.b.a.f1.q): holds context and user agent.
package c.e.b.a.f1;

import android.content.Context;

public class q {
    public final Context a;
    public final String b;

    public q(Context context, String userAgent) {
        this.a = context;
        this.b = userAgent;
    }
}
