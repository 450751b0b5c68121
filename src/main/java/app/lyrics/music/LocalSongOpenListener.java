/*
 * Click handler for a local song row. It looks up the song at its captured position in the
 * adapter's list and starts AudioPlay_popup with the absolute file path as "Result", "key" 1 and
 * the row position.
 */
package app.lyrics.music;

import android.content.Intent;
import android.view.View;

import app.lyrics.music.LocalMusicFragment.LocalSongAdapter;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music.AudioPlay_popup;

import java.io.File;

public class LocalSongOpenListener implements View.OnClickListener {
    public final LocalSongAdapter adapter;
    public final int position;

    public LocalSongOpenListener(LocalSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LocalSong localSong = adapter.songs.get(position);
        // Wrapping the stored path in a File gives an absolute path even when the stored path is
        // relative.
        File file = new File(localSong.path);
        Intent intent = new Intent(adapter.context, AudioPlay_popup.class);
        intent.putExtra("Result", (String) file.getAbsolutePath());
        intent.putExtra("key", 1);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
