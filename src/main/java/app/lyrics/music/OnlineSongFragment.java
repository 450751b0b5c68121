/*
 * Shows the online songs for one tab and plays or downloads them. onCreateView reads the tab's uid
 * from the arguments and, when a network is connected, sends a Volley GET for the full product
 * list. OnlineSongsResponseListener then keeps the matching songs and installs OnlineSongAdapter,
 * whose row icons show whether each file is already in StartActivity.downloadMusicDir. A tap makes
 * a listener set fileName, songName and selectedSong and then call playOrDownloadSong. That method
 * opens AudioPlay_popup for a saved file, or runs DownloadSongTask to save the file and then open
 * it.
 */
package app.lyrics.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music.AudioPlay_popup;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OnlineSongFragment extends Fragment {
    /**
     * Server file name of the last tapped song, set by the click listeners.
     */
    public String fileName;
    public RecyclerView recyclerView;
    public OnlineSongAdapter adapter;
    /**
     * Filled by OnlineSongsResponseListener and shared by reference with the adapter.
     */
    public ArrayList<OnlineSong> songs = new ArrayList<>();
    public ProgressBar progressBar;
    /**
     * Must be set before playOrDownloadSong, which reads its mp3File and imageUrl.
     */
    public OnlineSong selectedSong;
    /**
     * Base name for the saved file; createAudioFile appends ".m4a" to it.
     */
    public String songName;
    public String selectedUid;
    /**
     * Static, so it holds the last path sent to the player across fragment instances.
     */
    public static String playingPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlinesong, container, false);
        // Requires the arguments set by CategoryPagerAdapter.getItem; without them getArguments
        // returns null and this line throws.
        selectedUid = getArguments().getString("someInt");
        // Cleared so that a recreated view does not show songs twice when the response appends to
        // the list again.
        songs.clear();
        recyclerView= (RecyclerView) view.findViewById(R.id.onlinesong);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        RecyclerView.LayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);

        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // disconnected.
        boolean isConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
        //If Connected get Internet Data
        if (!isConnected) {
            Toast.makeText(getActivity(), "No Internet connection!", Toast.LENGTH_LONG).show();
        }
        if (isConnected) {
            String URL = "http://songs-server.example/lyricalmoivemaker/get_all_products.php";
            songs.clear();
            Response.Listener<String> onlineSongsResponseListener = new OnlineSongsResponseListener(OnlineSongFragment.this);
            Response.ErrorListener onlineSongsErrorListener = new OnlineSongsErrorListener(OnlineSongFragment.this);
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, URL, onlineSongsResponseListener, onlineSongsErrorListener);
            Volley.newRequestQueue(getActivity().getApplicationContext());
            // Volley delivers the response or the error on the main thread, so the listeners can
            // touch views directly.
            Volley.newRequestQueue(getActivity()).add(stringRequest);
        }
        return view;
    }
    public class OnlineSongAdapter extends RecyclerView.Adapter {
        // Outer fragment, read and updated by the item click listeners
        public final OnlineSongFragment fragment = OnlineSongFragment.this;
        public ArrayList<OnlineSong> songs;


        public OnlineSongAdapter(Context context, ArrayList<OnlineSong> songs) {

            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new OnlineSongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_adapter, parent, false));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            OnlineSongViewHolder holder = (OnlineSongViewHolder) viewHolder;
            holder.title.setText(songs.get(i).mp3File);

            // Existence is checked on every bind, so notifyDataSetChanged after a download
            // refreshes the icon.
            File musicFile = new File(StartActivity.downloadMusicDir, songs.get(i).mp3File);
            if (musicFile.exists()) {
                holder.downloadButton.setImageResource(R.drawable.icon_pause);
            }else {
                holder.downloadButton.setImageResource(R.drawable.download);
            }
            // The row listener and the button listener both capture position i and have the same
            // effect.
            holder.itemView.setOnClickListener(new OnlineSongSelectListener(OnlineSongAdapter.this, i));

            holder.downloadButton.setOnClickListener(new OnlineSongDownloadListener(OnlineSongAdapter.this, i));
        }


        public class OnlineSongViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView downloadButton;

            public OnlineSongViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_audio_title);
                downloadButton = (ImageView) itemView.findViewById(R.id.download);

            }
        }

        /**
         * When the file named by selectedSong.mp3File is already saved, opens the player with
         * "key" 3. Otherwise downloads from the song's imageUrl, and the task saves the result
         * under songName plus ".m4a".
         */
        public void playOrDownloadSong() {
            String imageUrl = selectedSong.imageUrl;
            File songFile = new File(StartActivity.downloadMusicDir, selectedSong.mp3File);
            if (!songFile.exists()) {
                new DownloadSongTask(null).execute(imageUrl);
            } else {
                playingPath = songFile.getAbsolutePath();
                Intent intent = new Intent(getActivity(), AudioPlay_popup.class);
                intent.putExtra("Result", (String) songFile.getAbsolutePath());
                intent.putExtra("key", 3);
                getActivity().startActivity(intent);
            }
        }

        /**
         * Runs the download behind a progress dialog and passes the saved path, or null on any
         * failure, to onPostExecute.
         */
        public class DownloadSongTask extends AsyncTask<String, String, String> {
            public ProgressDialog progressDialog;

            public DownloadSongTask(OnlineSongsResponseListener onlineSongsResponseListener) {
                // The dialog is built when the task is constructed, which requires the fragment to
                // be attached.
                progressDialog = new ProgressDialog(OnlineSongFragment.this.getActivity(), R.style.MyAlertDialogStyle);

            }

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Downloading....");
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... aurl) {
                String path = createAudioFile();
                try {
                    // Rejects a name that resolves outside the download folder. With the folder at
                    // /d/Music, a songName of "../x" resolves to /d/x.m4a and fails the check.
                    if (!isInDownloadDir(new File(path))) {
                        throw new IOException("File name outside download folder");
                    }
                    URL url = new URL(aurl[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // Total size in bytes, used only to compute the progress percentage.
                    int fileLength = connection.getContentLength();
                    // try-with-resources closes both streams before the outer catch runs,
                    // including when a read or write fails.
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         FileOutputStream output = new FileOutputStream(path)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // At 512000 of 1024000 bytes this publishes "50"; onProgressUpdate
                            // ignores the values.
                            publishProgress("" + (int) ((total * 100) / fileLength));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    } catch (Exception e) {
                        // A failed download leaves no partial file to be taken as downloaded.
                        new File(path).delete();
                        throw e;
                    }
                } catch (Exception e) {
                    // Every failure, including the folder check, ends as a null path, which
                    // onPostExecute reports as a failed download.
                    return null;
                }
                return path;
            }

            protected void onProgressUpdate(String... progress) {
            }

            @Override
            protected void onPostExecute(String path) {
                // Runs before the null check, so rows rebind and re-check their files even after a
                // failure.
                OnlineSongAdapter.this.notifyDataSetChanged();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (path == null) {
                    Toast.makeText(getActivity(), "Download failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                File finalFile = new File(path);
                Intent intent = new Intent(OnlineSongFragment.this.getActivity(), AudioPlay_popup.class);
                intent.putExtra("Result", (String) finalFile.getAbsolutePath());
                playingPath = path;
                intent.putExtra("key", 3);
                intent.putExtra("position", 1);
                getActivity().startActivity(intent);
            }

            /**
             * Makes sure the download folder exists and returns the absolute path of songName plus
             * ".m4a" inside it; FileOutputStream then creates or overwrites that file.
             */
            private String createAudioFile() {
                StartActivity.downloadMusicDir.mkdirs();
                File musicFile = new File(StartActivity.downloadMusicDir, songName + ".m4a");
                if (musicFile.exists()) {
                    try {
                        musicFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String path = musicFile.getAbsolutePath();
                return path;
            }

            /**
             * Compares canonical paths, which resolve ".." and symbolic links. The trailing
             * separator stops /d/Music2/a.m4a from passing as inside /d/Music.
             */
            private boolean isInDownloadDir(File file) throws IOException {
                String base = StartActivity.downloadMusicDir.getCanonicalPath();
                String target = file.getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.startsWith(prefix);
            }
        }
    }
}
