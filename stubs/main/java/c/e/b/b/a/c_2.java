// Stand-in for the ad SDK's ad listener (load failure callback); the stand-in never fails a load.
package c.e.b.b.a;

public abstract class c_2 {
    /** A load failed. */
    public void u(o error) {
    }
}
