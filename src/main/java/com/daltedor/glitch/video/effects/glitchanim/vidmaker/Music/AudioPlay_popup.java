/*
 * A song path arrives as an extra and plays at once through one MediaPlayer kept for the screen's
 * life. On Use, the file is copied with file channels before the editor is brought back, and a
 * failed copy keeps the user here with a toast.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Plays the song given as "Result". Use keeps it as the editor's sound (temp.m4a in
 * StartActivity.tempAudioDir) and returns to the editor; Cancel returns to the list.
 */
public class AudioPlay_popup extends Activity {
    public MediaPlayer mediaPlayer;
    public String songPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audioplay_popup);
        // The path must be present, since a null path makes the File constructor on the next line
        // throw.
        songPath = getIntent().getStringExtra("Result");
        ((TextView) findViewById(R.id.tvSongName)).setText(new File(songPath).getName());
        mediaPlayer = new MediaPlayer();
        // If the song cannot be loaded or prepared, only a toast is shown; the screen stays open
        // and Use still tries to copy the file.
        try {
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.btnUseSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // mkdirs creates the folder when it is absent; its result is ignored, so a
                    // failure shows up as an IOException from the streams below.
                    StartActivity.tempAudioDir.mkdirs();
                    // Both channels close through try-with-resources; transferFrom copies from
                    // position 0 for the source's full size, and the output stream replaces any
                    // earlier temp.m4a.
                    try (FileChannel in = new FileInputStream(songPath).getChannel();
                         FileChannel out = new FileOutputStream(new File(StartActivity.tempAudioDir, "temp.m4a")).getChannel()) {
                        out.transferFrom(in, 0, in.size());
                    }
                } catch (IOException e) {
                    Toast.makeText(AudioPlay_popup.this, "Cannot use this song", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the popup open so the user can cancel or try again.
                    return;
                }
                // Clearing the music screens above the editor hands the editor its result.
                Intent intent = new Intent(AudioPlay_popup.this, MainActivity.class);
                // SINGLE_TOP reuses the running editor instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.btnCancelSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the player whether or not the song played.
        mediaPlayer.release();
        super.onDestroy();
    }
}
