/*
 * Parses the server's JSON product list for one OnlineSongFragment and builds an OnlineSong for
 * each product. It keeps only the songs whose uid equals the fragment's selectedUid, then hides
 * the progress bar and installs a new OnlineSongAdapter over fragment.songs.
 */
package app.lyrics.music;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSongsResponseListener implements Response.Listener<String> {
    public final OnlineSongFragment fragment;

    public OnlineSongsResponseListener(OnlineSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("products");
            for (int i = 0; i < array.length(); i++) {
                JSONObject productObject = array.getJSONObject(i);
                String onlinemusic = productObject.getString("mp3file");
                String uid = productObject.getString("uid");
                String category = productObject.getString("category");
                OnlineSong song = new OnlineSong();
                song.mp3File = onlinemusic;
                song.uid = uid;
                song.category = category;
                String imageUrl = "http://songs-server.example/lyricalmoivemaker/image/" + onlinemusic.replace(" ", "%20");
                song.imageUrl = imageUrl;

                // Exact string match: with selectedUid "3", products with uid "3" are kept and
                // those with "03" or "5" are dropped.
                if (uid.equals(fragment.selectedUid))
                    fragment.songs.add(song);

            }

            fragment.progressBar.setVisibility(View.GONE);

            // Created after the loop, so the adapter sees the full filtered list; the inner class
            // needs the fragment as its outer instance.
            fragment.adapter = fragment.new OnlineSongAdapter(fragment.getActivity(), fragment.songs);
            fragment.recyclerView.setAdapter(fragment.adapter);


        } catch (JSONException e) {
            // On malformed JSON no adapter is installed, so nothing is shown.
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
