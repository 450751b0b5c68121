/*
 * Parses the server's JSON product list and fills two shared lists on the start activity. It adds
 * one CategoryItem to activity.products for each category name not seen before, and one OnlineSong
 * to StartActivity.creations for every product. Each song's image URL is the image base path
 * followed by its mp3 file name with spaces encoded.
 */
package app.lyrics;

import com.android.volley.Response;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;

import app.lyrics.music.CategoryItem;
import app.lyrics.music.OnlineSong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductResponseListener implements Response.Listener<String> {
    public final StartActivity activity;

    public ProductResponseListener(StartActivity activity) {
        this.activity = activity;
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
                boolean known = false;
                // Scans every existing item without stopping early, and known ends true if any
                // category string matches exactly, so "Pop" and "pop" count as different
                // categories.
                for (CategoryItem product : activity.products) {
                    known |= product.category.equals(category);
                }
                if (!known) {
                    CategoryItem item = new CategoryItem();
                    item.category = productObject.getString("category");
                    // The first product seen in a category supplies that category's uid.
                    item.uid = productObject.getString("uid");
                    activity.products.add(item);
                }

                OnlineSong song = new OnlineSong();
                song.mp3File = onlinemusic;
                song.uid = uid;
                song.category = category;
                // Only spaces are escaped, so "my song.mp3" becomes "my%20song.mp3".
                String imageUrl = "http://songs-server.example/lyricalmoivemaker/image/" + onlinemusic.replace(" ", "%20");
                song.imageUrl = imageUrl;
                StartActivity.creations.add(song);
            }
        } catch (JSONException e) {
            // A missing key or malformed JSON stops the loop, and the products handled before it
            // stay in both lists.
            e.printStackTrace();
        }
    }
}
