package app.lyrics.music;

import android.view.View;

import app.lyrics.music.OnlineSongFragment.OnlineSongAdapter;

public class OnlineSongDownloadListener implements View.OnClickListener {
    public final OnlineSongAdapter holder;
    public final int position;


    public OnlineSongDownloadListener(OnlineSongAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.fileName = holder.songs.get(position).mp3File;
        holder.fragment.songName = holder.fragment.fileName.replace(".m4a", "");
        holder.fragment.selectedSong = holder.songs.get(position);
        holder.playOrDownloadSong();

    }
}
