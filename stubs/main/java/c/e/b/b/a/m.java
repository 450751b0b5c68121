// Stand-in for the ad SDK's full-screen content callback (dismissed, failed to show, shown).
package c.e.b.b.a;

public abstract class m {
    /** The full-screen ad was dismissed. */
    public void a() {
    }

    /** The full-screen ad failed to show. */
    public void b(a error) {
    }

    /** The full-screen ad was shown. */
    public void c() {
    }
}
