// Stand-in for the ad SDK's interstitial load callback (failed, loaded).
package c.e.b.b.a.v;

public abstract class d {
    /** The load failed. */
    public void a(c.e.b.b.a.o error) {
    }

    /** The ad loaded; the object is the interstitial (a c_2). */
    public void b(Object ad) {
    }
}
