// Stand-in for the ad SDK's banner AdView (no network): loads and shows nothing.
package c.e.b.b.a.v;

import android.content.Context;
import android.widget.FrameLayout;

public class b_2 extends FrameLayout {
    /** The view's ad loader. */
    public final Manager b_4 = new Manager();

    public b_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(c.e.b.b.a.g... adSizes) {
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }

    /** Stands in for the view's ad loader. */
    public static final class Manager {
        /** Loads an ad for the request data; the stand-in loads nothing. */
        public void k(android.os.Bundle requestData) {
        }
    }
}
