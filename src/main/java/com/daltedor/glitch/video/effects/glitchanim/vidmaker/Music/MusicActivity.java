/*
 * Holds no state of its own and only adds the two music fragments to their layout containers in a
 * single transaction.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lyrics.music.LocalMusicFragment;
import app.lyrics.music.OnlineCategoryFragment;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;

/**
 * Song picker started by the editor: the device's songs above, the online categories below.
 */
public class MusicActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Adds the fragments only on a fresh start, because after recreation the fragment manager
        // restores both and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.localMusicContainer, new LocalMusicFragment())
                    .add(R.id.onlineMusicContainer, new OnlineCategoryFragment())
                    .commit();
        }
    }
}
