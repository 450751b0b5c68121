// Stand-in for the ad SDK's video options for native ads (start muted).
package c.e.b.b.a;

public final class u {
    /** Start muted. */
    public final boolean a;

    private u(a_2 builder) {
        this.a = builder.a;
    }

    /** Builder for the video options. */
    public static final class a_2 {
        /** Start muted; true by default. */
        public boolean a = true;

        public u a() {
            return new u(this);
        }
    }
}
