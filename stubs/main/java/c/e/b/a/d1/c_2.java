// Stand-in for ExoPlayer 2.11's DefaultTrackSelector (c.e.b.a.d1.c_2): selects nothing.
package c.e.b.a.d1;

import android.content.Context;

public class c_2 {
    public c_2(Context context) {
    }
}
