// Stand-in for the ad SDK's load-ad error (an ad error reported when a load fails).
package c.e.b.b.a;

public class o extends a {
    public o(int code, String message, String domain) {
        super(code, message, domain);
    }
}
