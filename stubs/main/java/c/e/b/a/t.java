// Stand-in for ExoPlayer 2.11's DefaultLoadControl (c.e.b.a.t): no buffering policy here.
package c.e.b.a;

public class t {
    public t() {
    }
}
