// Stand-in for the ad SDK's request configuration (child-directed tag, under-age tag, max rating, test device ids).
package c.e.b.b.a;

import java.util.List;

public class r {
    public final int a;
    public final int b;
    public final String c;
    public final List<String> d;
    public final Object e;

    public r(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating,
             List<String> testDeviceIds, Object extra) {
        this.a = tagForChildDirectedTreatment;
        this.b = tagForUnderAgeOfConsent;
        this.c = maxAdContentRating;
        this.d = testDeviceIds;
        this.e = extra;
    }
}
