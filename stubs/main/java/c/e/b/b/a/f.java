// Stand-in for the ad SDK's ad request base class (holds the request's extras).
package c.e.b.b.a;

import android.os.Bundle;

public class f {
    /** The request data handed to an ad view's loader. */
    public final Bundle a = new Bundle();
}
