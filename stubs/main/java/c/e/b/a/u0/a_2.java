// Stand-in for ExoPlayer 2.11's AnalyticsCollector (c.e.b.a.u0.a_2): collects nothing.
package c.e.b.a.u0;

import c.e.b.a.g1.e_2;

public class a_2 {
    public a_2(e_2 clock) {
    }
}
