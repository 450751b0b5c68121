/*
 * onCreate only sets up the list and its layout manager. onResume scans the folder and builds a
 * fresh adapter from the result, so the list matches the folder's contents each time the screen
 * comes back.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.creations.list.VideoItem;
import app.creations.list.VideoStatusAdapter;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved in StartActivity.externalAppDir; a row opens the player.
 */
public class MyCreation extends Activity {
    public RecyclerView videoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        videoList = (RecyclerView) findViewById(R.id.rvVideoList);
        videoList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a video deleted in the player is gone on return.
        ArrayList<VideoItem> items = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty instead of failing.
        File[] files = StartActivity.externalAppDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders and other file types are skipped; the match is case-sensitive, so a
                // name ending in .MP4 is left out.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    // Each item gets the name twice, the modified time as day-month-year with
                    // 24-hour time, the full path, and the size formatted for the locale.
                    items.add(new VideoItem(file.getName(), DateFormat.format("dd-MM-yyyy HH:mm", file.lastModified()).toString(),
                            file.getAbsolutePath(), Formatter.formatFileSize(this, file.length()), file.getName()));
                }
            }
        }
        // A new adapter replaces the old one on each resume; rows follow listFiles order, which
        // has no set sorting.
        videoList.setAdapter(new VideoStatusAdapter(items, this));
    }
}
