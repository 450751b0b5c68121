// Stand-in for the ad SDK's ad error (code, message, domain).
package c.e.b.b.a;

public class a {
    /** Error code. */
    public final int a;
    /** Error message. */
    public final String b;
    /** Error domain. */
    public final String c_4;

    public a(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c_4 = domain;
    }
}
