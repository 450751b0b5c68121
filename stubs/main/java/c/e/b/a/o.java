// Stand-in for ExoPlayer 2.11's AudioBecomingNoisyManager (c.e.b.a.o): context, receiver and "registered" flag, never set.
package c.e.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;

public class o {
    /** Context the receiver would be registered with. */
    public Context a;
    /** The noisy-intent receiver (none here). */
    public BroadcastReceiver b;
    /** Whether {@link #b} is currently registered with {@link #a}; always false here. */
    public boolean c;

    public o(Context context) {
    }
}
