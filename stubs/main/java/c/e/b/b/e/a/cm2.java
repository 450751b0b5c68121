// Stand-in for the ad SDK's wrapper around an ad listener.
package c.e.b.b.e.a;

public class cm2 {
    public cm2(c.e.b.b.a.c_2 listener) {
    }
}
