// Stand-in for the ad SDK's video controller of a native ad (the plain ad has no video content).
package c.e.b.b.a;

public class t {
    /** Whether the ad has video content; always false here. */
    public boolean a() {
        return false;
    }

    /** Sets the video lifecycle callbacks; they are never called (no video). */
    public void b(a callbacks) {
    }

    /** Video lifecycle callbacks. */
    public abstract static class a {
        /** The video ended. */
        public void a() {
        }
    }
}
