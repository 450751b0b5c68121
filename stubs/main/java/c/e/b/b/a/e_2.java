// Stand-in for the ad SDK's native ad loader (no network): a load hands the registered listener one plain ad.
package c.e.b.b.a;

import c.e.b.b.e.a.vn2;

public class e_2 {
    private final vn2 loader;

    public e_2(android.content.Context context, vn2 loader) {
        this.loader = loader;
    }

    /** Loads one ad for the request; the loaded-listener is called before this returns. */
    public void a(f request) {
        loader.a(request);
    }
}
