// Stand-in for the ad SDK's ad error (code, message, domain).
package c.e.b.b.a;

public class a {
    /** Error code. */
    public int a;
    /** Error message. */
    public String b;
    /** Error domain. */
    public String c_4;
}
