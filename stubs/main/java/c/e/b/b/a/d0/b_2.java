// Stand-in for the ad SDK's native ad (assets: advertiser, body, call to action, headline, media, price, rating, store).
package c.e.b.b.a.d0;

import c.e.b.b.e.a.d_2;

public abstract class b_2 {
    /** Destroy. */
    public abstract void a();

    /** Advertiser, or null. */
    public abstract String b();

    /** Body, or null. */
    public abstract String c();

    /** Call to action, or null. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Media content. */
    public abstract d_2 f();

    /** Price, or null. */
    public abstract String g();

    /** Star rating, or null. */
    public abstract Double h();

    /** Store, or null. */
    public abstract String i();

    /** Called with each loaded native ad. */
    public interface c_2 {
        void a(b_2 ad);
    }
}
