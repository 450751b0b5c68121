/*
 * Volley error callback that keeps the start activity but does nothing on error, so a failed
 * request leaves the song lists as they were.
 */
package app.lyrics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;

public class ProductsErrorListener implements Response.ErrorListener {
    public final StartActivity activity;

    public ProductsErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
