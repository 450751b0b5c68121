// Stand-in for the ad SDK's ad request (no targeting); built with a_2.a_3.
package c.e.b.b.a.v;

public class a_2 extends c.e.b.b.a.f {
    private a_2() {
    }

    /** Builder for the ad request. */
    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
