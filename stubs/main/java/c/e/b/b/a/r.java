// Stand-in for the ad SDK's request configuration (child-directed tag, under-age tag, max rating, test device ids).
package c.e.b.b.a;

import java.util.List;

public class r {
    public r(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent, String maxAdContentRating,
             List<String> testDeviceIds, Object extra) {
    }
}
