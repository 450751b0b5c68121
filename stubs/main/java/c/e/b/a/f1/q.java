// Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory (c.e.b.a.f1.q): creates nothing.
package c.e.b.a.f1;

import android.content.Context;

public class q {
    public q(Context context, String userAgent) {
    }
}
