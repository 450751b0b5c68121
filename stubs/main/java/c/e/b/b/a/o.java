// Stand-in for the ad SDK's load-ad error (an ad error reported when a load fails).
package c.e.b.b.a;

public class o extends a {
}
