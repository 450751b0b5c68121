// Stand-in for the ad SDK's video options for native ads (start muted).
package c.e.b.b.a;

public final class u {
    /** Builder for the video options. */
    public static final class a_2 {
        /** Start muted; true by default. */
        public boolean a = true;

        public u a() {
            return new u();
        }
    }
}
