// Stand-in for the ad SDK's initialisation status (no adapter details).
package c.e.b.b.a.a0;

public class b_2 {
}
