/*
 * Handles a tap on an online song row the same way as its download button. It sets the fragment's
 * fileName, songName and selectedSong for the tapped position before calling playOrDownloadSong,
 * which depends on those fields.
 */
package app.lyrics.music;

import android.view.View;

import app.lyrics.music.OnlineSongFragment.OnlineSongAdapter;

public class OnlineSongSelectListener implements View.OnClickListener {
    public final OnlineSongAdapter adapter;
    public final int position;

    public OnlineSongSelectListener(OnlineSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.fileName = adapter.songs.get(position).mp3File;

        adapter.fragment.songName = adapter.fragment.fileName.replace(".m4a", "");
        adapter.fragment.selectedSong = adapter.songs.get(position);

        adapter.playOrDownloadSong();
    }
}
