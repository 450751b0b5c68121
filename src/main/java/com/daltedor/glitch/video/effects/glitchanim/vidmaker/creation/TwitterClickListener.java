/*
 * Wraps the player's videoPath in a content URI from the app's FileProvider and offers it as an
 * mp4 to the app chosen.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.creation;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

import java.io.File;

/**
 * Shares the video open in the player through the system chooser.
 */
public class TwitterClickListener implements View.OnClickListener {
    public final VideoPlay_Activity activity;

    public TwitterClickListener(VideoPlay_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        // The authority must be the package name plus .fileprovider, and the file must sit in a
        // path that provider exposes, or getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.videoPath)));
        // Lets the receiving app read the URI without a storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share video using"));
    }
}
