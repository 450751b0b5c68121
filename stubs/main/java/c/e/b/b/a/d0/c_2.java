// Stand-in for the ad SDK's native ad options (image urls, aspect ratio, multiple images, AdChoices place, video options, custom mute).
package c.e.b.b.a.d0;

public final class c_2 {
    /** Return urls for image assets. */
    public final boolean a;
    /** Media aspect ratio (0 = unknown). */
    public final int b;
    /** Request multiple images. */
    public final boolean c;
    /** AdChoices placement (1 = top right). */
    public final int d;
    /** Video options, or null. */
    public final c.e.b.b.a.u e;
    /** Request custom mute-this-ad. */
    public final boolean f;

    private c_2(a_2 builder) {
        this.a = false;
        this.b = 0;
        this.c = false;
        this.d = 1;
        this.e = builder.d;
        this.f = false;
    }

    /** Builder for the native ad options. */
    public static final class a_2 {
        /** Video options. */
        public c.e.b.b.a.u d;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
