// Stand-in for ExoPlayer 2.11's DefaultLoadErrorHandlingPolicy (c.e.b.a.f1.t): no policy.
package c.e.b.a.f1;

public class t {
    public t() {
    }
}
