// Stand-in for the ad SDK's ad client factory (no network).
package c.e.b.b.e.a;

public class wm2 {
}
