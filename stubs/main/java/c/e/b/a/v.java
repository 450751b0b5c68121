// Stand-in for ExoPlayer 2.11's DefaultRenderersFactory (c.e.b.a.v): only holds the context.
package c.e.b.a;

import android.content.Context;

public class v {
    public final Context a;

    public v(Context context) {
        this.a = context;
    }
}
