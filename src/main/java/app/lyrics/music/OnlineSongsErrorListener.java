/*
 * Handles a failed song-list request by hiding the fragment's progress bar and showing a toast; no
 * adapter is set, so the list stays empty.
 */
package app.lyrics.music;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class OnlineSongsErrorListener implements Response.ErrorListener {
    public final OnlineSongFragment fragment;

    public OnlineSongsErrorListener(OnlineSongFragment onlineSongFragment) {
        this.fragment = onlineSongFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.progressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), "Songs could not be loaded!", Toast.LENGTH_LONG).show();
    }
}
