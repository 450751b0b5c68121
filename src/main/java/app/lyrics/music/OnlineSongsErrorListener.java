package app.lyrics.music;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OnlineSongsErrorListener implements Response.ErrorListener {
    public OnlineSongsErrorListener(OnlineSongFragment onlineSongFragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
