/*
 * Measures the default display in pixels into screenSize and, only when the window is not
 * fullscreen, looks up the system status_bar_height dimension. The context must be an Activity,
 * because its window flags are read through a cast.
 */
package app.lyrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfo {
    public Point screenSize = new Point();

    public DisplayInfo(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        this.screenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int statusBarHeight = 0;
        if ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
    }
}
