// Stand-in for ExoPlayer 2.11's Clock (c.e.b.a.g1.e_2): only the DEFAULT instance.
package c.e.b.a.g1;

public class e_2 {
    /** The default (system) clock. */
    public static final e_2 a = new e_2();

    protected e_2() {
    }
}
