package app.lyrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check shared by the screens, and the publisher texts the home screen uses.
 */
public class ConnectionUtils {
    public static String developerName = "ExampleStudio";
    public static String infoText = "Make glitch videos";

    public static boolean isConnected(Context context) {
        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
