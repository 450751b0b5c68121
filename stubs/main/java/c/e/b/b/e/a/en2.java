// Stand-in for the ad SDK's native ad loader builder task: b(...) gives a fresh loader builder (vn2).
package c.e.b.b.e.a;

import android.content.Context;

public class en2 {
    public en2(wm2 clientFactory, Context context, String adUnitId, lb adapterCreator) {
    }

    /** Creates the loader builder. */
    public vn2 b(Context context, boolean remote) {
        return new vn2();
    }
}
