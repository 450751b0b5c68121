// Stand-in for the ad SDK's parcel form of the native ad options.
package c.e.b.b.e.a;

public class z2 {
    public z2(int version, boolean returnUrlsForImageAssets, int imageOrientation,
              boolean requestMultipleImages, int adChoicesPlacement, w videoOptions,
              boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
