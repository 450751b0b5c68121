// Stand-in for the ad SDK's parcel form of the video options.
package c.e.b.b.e.a;

public class w {
    public w(c.e.b.b.a.u options) {
    }
}
