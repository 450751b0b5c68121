// Stand-in for the ad SDK's client singleton; j.b is its ad client factory.
package c.e.b.b.e.a;

public class in2 {
    /** The singleton. */
    public static final in2 j = new in2();

    /** The ad client factory. */
    public final wm2 b = new wm2();
}
