// Stand-in for ExoPlayer 2.11's DefaultRenderersFactory (c.e.b.a.v): creates no renderers.
package c.e.b.a;

import android.content.Context;

public class v {
    public v(Context context) {
    }
}
