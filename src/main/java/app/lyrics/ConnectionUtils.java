/*
 * Reports whether the device has an active network that is connected right now, by asking the
 * system connectivity service.
 */
package app.lyrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check shared by the screens.
 */
public class ConnectionUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
