/*
 * Tests the saved-creations list and its video player. openFromHome sets up Host online or
 * offline, optionally copies two example clips into externalAppDir as a.mp4 and b.mp4, and opens
 * the list from the home screen's creation button. play builds the player from the intent the list
 * started. The tests check the list's count and how its interstitial is used up, playback and
 * seeking, share and delete, and the offline empty list with the ad area at zero height.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.creations.list.VideoStatusAdapter;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;
import host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowHostVideoView.class)
public class MyCreationTest {

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** My creations opened from the home screen, with the example clips saved as a.mp4 and b.mp4 (or none). */
    private MyCreation openFromHome(boolean online, boolean saved) throws Exception {
        Host.setUp(Host.exampleFolder(), online);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The copies are made after the home screen is set up and before the list opens, so the
        // list sees them when it is built.
        if (saved) {
            Files.copy(new File(Host.externalStorage(), "Camera/clip1.mp4").toPath(), new File(StartActivity.externalAppDir, "a.mp4").toPath());
            Files.copy(new File(Host.externalStorage(), "Movies/clip2.mp4").toPath(), new File(StartActivity.externalAppDir, "b.mp4").toPath());
        }
        Host.click(home.findViewById(R.id.creation_imgview));
        MyCreation list = Robolectric.buildActivity(MyCreation.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs pending main-looper work so that the list's contents are in place before it is
        // returned.
        Host.settle();
        return list;
    }

    /**
     * Settles first so the tap's intent is queued, then settles again after building, so the
     * player's setup work has run before assertions.
     */
    private VideoPlay_Activity play(Activity from) {
        Host.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        VideoPlay_Activity player = Robolectric.buildActivity(VideoPlay_Activity.class, intent).setup().get();
        Host.settle();
        return player;
    }

    /**
     * Two saved files give two adapter items. The adapter holds an interstitial until a.mp4 is
     * tapped and then drops it, and the player intent carries the full path as pathVideo with key
     * 1.
     */
    @Test
    public void listsSavedVideosAndOpensThePlayer() throws Exception {
        MyCreation list = openFromHome(true, true);
        assertEquals(2, list.videoList.getAdapter().getItemCount());
        VideoStatusAdapter adapter = (VideoStatusAdapter) list.videoList.getAdapter();
        assertNotNull(adapter.interstitialAd);
        Host.click(Host.findByText(list, "a.mp4", 1));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(new File(StartActivity.externalAppDir, "a.mp4").getPath(), intent.getStringExtra("pathVideo"));
        assertEquals(1, intent.getIntExtra("key", 0));
        assertNull(adapter.interstitialAd);
    }

    @Test
    public void playerPlaysPausesSeeksAndStops() throws Exception {
        MyCreation list = openFromHome(true, true);
        Host.click(Host.findByText(list, "a.mp4", 1));
        VideoPlay_Activity p = play(list);
        // A max of 3000 matches clip1's 3 s length in milliseconds.
        assertEquals(3000, p.seekBar.getMax());
        assertEquals(1, ((FrameLayout) p.findViewById(R.id.fl_adplaceholder)).getChildCount());

        Host.click(p.playPauseButton);
        assertTrue(p.videoView.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(p.playPauseButton.getDrawable()).getCreatedFromResId());
        Host.waitFor(1000);
        // After 1 s of playback, a progress of at least 800 allows slack for the update interval.
        assertTrue(p.seekBar.getProgress() >= 800);
        Host.click(p.videoView);
        assertFalse(p.videoView.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(p.playPauseButton.getDrawable()).getCreatedFromResId());

        // Drives the bar's own listener as a user drag would: start tracking, set 2500, stop
        // tracking, which seeks the video to 2500.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(p.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(p.seekBar);
        p.seekBar.setProgress(2500);
        drag.onStopTrackingTouch(p.seekBar);
        Host.settle();
        assertEquals(2500, p.videoView.getCurrentPosition());
        // ClickVideo resumes from 2500, so 1 s later the 3000 ms clip has reached its end,
        // playback has stopped and the progress updater is no longer posted.
        Host.click(p.findViewById(R.id.ClickVideo));
        Host.waitFor(1000);
        assertFalse(p.videoView.isPlaying());
        assertFalse(p.handler.hasCallbacks(p.progressUpdater));

        Host.click(p.findViewById(R.id.back));
        assertTrue(p.isFinishing());
    }

    /**
     * Share builds a chooser around ACTION_SEND whose EXTRA_STREAM uri ends in /a.mp4. Delete
     * removes the file, shows a toast and starts a fresh list with one item and no a.mp4.
     */
    @Test
    public void deleteAndShareTheOpenVideo() throws Exception {
        MyCreation list = openFromHome(true, true);
        Host.click(Host.findByText(list, "a.mp4", 1));
        VideoPlay_Activity p = play(list);
        Host.click(p.shareButton);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/a.mp4"));

        Host.click(p.deleteButton);
        assertFalse(new File(p.videoPath).exists());
        assertEquals("Creation Deleted...", ShadowToast.getTextOfLatestToast());
        MyCreation back = Robolectric.buildActivity(MyCreation.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals(1, back.videoList.getAdapter().getItemCount());
        assertNull(Host.findByText(back, "a.mp4", 1));
    }

    /**
     * Offline with nothing saved, the list is empty, and a player opened directly on a copied
     * c.mp4 collapses relAds to zero height.
     */
    @Test
    public void offlineWithoutCreationsTheListIsEmptyAndAdsCollapse() throws Exception {
        MyCreation list = openFromHome(false, false);
        assertEquals(0, list.videoList.getAdapter().getItemCount());
        File saved = new File(StartActivity.externalAppDir, "c.mp4");
        Files.copy(new File(Host.externalStorage(), "Camera/clip1.mp4").toPath(), saved.toPath());
        // Built with only pathVideo and no key extra, unlike the intent the list sends.
        Intent intent = new Intent(list, VideoPlay_Activity.class).putExtra("pathVideo", saved.getPath());
        VideoPlay_Activity p = Robolectric.buildActivity(VideoPlay_Activity.class, intent).setup().get();
        assertEquals(0, p.findViewById(R.id.relAds).getLayoutParams().height);
    }
}
