/*
 * Lists the device's .mp3 music in a RecyclerView. onCreateView inflates the layout and starts
 * LoadLocalSongsTask. That task shows a progress dialog, scans the MediaStore off the main thread
 * through getMP3Files, stores the result in the static localSongs and currentSong, and sets
 * selectedPath. onPostExecute then attaches a LocalSongAdapter unless nothing was found. Tapping a
 * row or its button opens that song in the AudioPlay_popup screen.
 */
package app.lyrics.music;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;

import java.util.ArrayList;

public class LocalMusicFragment extends Fragment {

    /**
     * Static, so the last scan stays reachable after the fragment is gone; each load replaces the
     * list instead of appending to it.
     */
    public static ArrayList<LocalSong> localSongs;
    /**
     * First song of the last scan, which is sorted by title; it is left unchanged when a scan
     * finds nothing.
     */
    public static LocalSong currentSong;
    public RecyclerView recyclerView;
    public LocalSongAdapter adapter;
    // "record" marks that no mp3 file was found
    public String selectedPath;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_song, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvMusicList);

        // The scan runs in the task so the MediaStore query stays off the main thread, and the
        // adapter is attached only when the task finishes.
        new LoadLocalSongsTask().execute();


        return view;
    }

    public class LoadLocalSongsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs the fragment to be attached, because getActivity supplies the dialog's
            // context.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("please_wait_");
            progressDialog.setMessage("loading_music_");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<LocalSong> localSongs = getMP3Files();
            LocalMusicFragment.localSongs = localSongs;
            // selectedPath becomes the first song's path, or the marker "record" when the list is
            // empty, and onPostExecute branches on it.
            if (localSongs.size() > 0) {
                currentSong = localSongs.get(0);
                selectedPath = currentSong.path;
            } else {
                selectedPath = "record";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // With no songs the RecyclerView gets no adapter and stays empty.
            if (selectedPath.equals("record")) {
                localSongs.size();
            } else {
                adapter = new LocalSongAdapter(getActivity(), localSongs);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        }
    }


    /**
     * Queries external audio for rows flagged as music, sorted by title, and keeps only paths
     * ending in ".mp3", so the result follows the title order. Returns an empty list when nothing
     * matches.
     */
    public ArrayList<LocalSong> getMP3Files() {

        ArrayList<LocalSong> songs = new ArrayList<>();
        ContentResolver musicResolver = getActivity().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String DSC = MediaStore.Audio.Media.DATA;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor cursor = musicResolver.query(
                musicUri,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, DSC, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION},
                selection,
                null,
                "title ASC");
        // Column indexes are looked up once, from the projection above, rather than on every row.
        int nameIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME);
        int pathIndex = cursor.getColumnIndex(DSC);
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathIndex);
            // The suffix test is case-sensitive, so "song.MP3" is skipped, and empty or null paths
            // are skipped too.
            if (!TextUtils.isEmpty(path) && path.endsWith(".mp3")) {
                LocalSong song = new LocalSong();
                song.path = path;
                // The text shown in the list is the file's display name, not the TITLE column.
                song.displayName = cursor.getString(nameIndex);
                songs.add(song);

            }
        }
        cursor.close();
        return songs;
    }


    /**
     * Binds each song's display name to a row and gives the row and its button click listeners
     * that hold the row position.
     */
    public class LocalSongAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<LocalSong> songs;

        public LocalSongAdapter(Context context, ArrayList<LocalSong> songs){
            this.context = context;
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new LocalSongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_items, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            LocalSongViewHolder holder = (LocalSongViewHolder) viewHolder;

            holder.title.setText(songs.get(i).displayName);

            // The row and the button open the same player screen; each listener captures position
            // i and reads the song at that index when clicked.
            holder.itemView.setOnClickListener(new LocalSongOpenListener(LocalSongAdapter.this, i));
            holder.downloadButton.setOnClickListener(new LocalSongOpenTapListener(LocalSongAdapter.this, i));
        }

        @Override
        public int getItemCount() {

            return songs.size();
        }


        /**
         * Caches the title text and the button image of a music_list_items row.
         */
        public class LocalSongViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public ImageView downloadButton;

            public LocalSongViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.radioMusicName);
                downloadButton = itemView.findViewById(R.id.download);
            }
        }
    }
}
