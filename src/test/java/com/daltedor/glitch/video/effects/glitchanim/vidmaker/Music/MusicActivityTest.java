/*
 * Drives the music screen end to end under Robolectric. setUp builds the home screen, lets the
 * song catalog settle, picks the first gallery video and opens the editor from the intent the
 * picker started. Each test opens the music screen through openMusic, which records the editor's
 * result request so that use can hand the editor a cancelled result once a song is accepted. next
 * turns the music screen's newest started intent into the song popup, and button and icon find the
 * icon drawn beside a song title. The tests cover a local pick, a download from the song server, a
 * failed download and an offline run, with the shared Host state reset in tearDown.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoSelectionActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;
import com.google.android.material.tabs.TabLayout;

import host.Host;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowHostVideoView.class)
public class MusicActivityTest {

    /**
     * The editor opened in setUp; openMusic starts from it, and use delivers the music screen's
     * result back to it.
     */
    private MainActivity editor;
    /**
     * Intent the editor started for result in the latest openMusic call; use and the offline test
     * replay it as the request of the cancelled result.
     */
    private Intent musicIntent;

    @Before
    public void setUp() throws Exception {
        // The second argument starts Host online; the offline test switches to offline only after
        // this, through Host.setOnline(false).
        Host.setUp(Host.exampleFolder(), true);
        StartActivity.externalStorage = Host.externalStorage(); // as a new process reads it
        Robolectric.buildActivity(StartActivity.class).setup();
        Host.settle(); // the song catalog
        Activity picker = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        // Waits 1.5 s of simulated time so the picker's gallery is filled before its first
        // galleryImage is clicked.
        Host.waitFor(1500);
        Host.click(Host.findById(picker, "galleryImage", 1));
        // The editor is built from the exact intent the picker started, so it gets whatever extras
        // the picker attached for the chosen video.
        editor = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        Host.waitFor(300);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Clicks the editor's music button and asserts the music screen was started for result with
     * request code 1. It then stores that intent, builds the music screen from it and waits 300 ms
     * for its song lists. Calling it again starts a fresh music screen and overwrites musicIntent.
     */
    private Activity openMusic() {
        Host.click(Host.findById(editor, "musicButton", 1));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        musicIntent = started.intent;
        Activity music = Robolectric.buildActivity(MusicActivity.class, musicIntent).setup().get();
        Host.waitFor(300);
        return music;
    }

    /**
     * Consumes the newest intent the activity started, asserts it targets AudioPlay_popup and
     * builds that popup. Tests that need the intent's extras must peek before calling this.
     */
    private static AudioPlay_popup next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AudioPlay_popup.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AudioPlay_popup.class, intent).setup().get();
    }

    /**
     * Accepting a song must send the user back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * finish the popup. Activities built separately by Robolectric are not linked, so the editor
     * is given RESULT_CANCELED with null data for the music request by hand.
     */
    private void use(AudioPlay_popup popup) {
        Host.click(Host.findById(popup, "btnUseSong", 1));
        Intent back = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(popup.isFinishing());
        // the cleared music screen hands the editor its result
        shadowOf(editor).receiveResult(musicIntent, Activity.RESULT_CANCELED, null);
    }

    /**
     * The title view's parent is taken as the song's row, so this finds the download icon only
     * while the title and icon share that parent.
     */
    private static ImageView button(Activity a, String song) {
        return ((View) Host.findByText(a, song, 1).getParent()).findViewById(R.id.download);
    }

    /**
     * Resource id the row icon was created from, for example R.drawable.download before a download
     * and R.drawable.icon_pause after it.
     */
    private static int icon(Activity a, String song) {
        return shadowOf(button(a, song).getDrawable()).getCreatedFromResId();
    }

    /**
     * Picks the local song1.mp3: the popup gets key 1 and position 0. After use, temp.m4a matches
     * the song's byte length, player.B is 0, and h0() returns 1000 on both players, the clip's
     * startTime. Pausing and dragging the timeline then gives both players the same new h0().
     */
    @Test
    public void localSongPickedPlaysWithMutedVideoFromKeptStart() {
        Activity music = openMusic();
        // getLatestDialog still returns the dialog after it is dismissed, so this checks that
        // loading ended within openMusic's 300 ms wait.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog(); // shown while the songs load
        assertFalse(loading.isShowing());
        Host.click(Host.findByText(music, "song1.mp3", 1));
        Intent shown = shadowOf(music).peekNextStartedActivity();
        // Peeking leaves the intent queued for next below; key is 1 here for a local song, while
        // the online test sees 3 for a downloaded one.
        assertEquals(1, shown.getIntExtra("key", 0));
        assertEquals(0, shown.getIntExtra("position", -1));
        AudioPlay_popup popup = next(music);
        assertTrue(popup.songPath.endsWith("Music/song1.mp3"));
        assertTrue(popup.mediaPlayer.isPlaying());

        // Set before use so that the editor's handling of the result can be checked against a
        // non-zero start.
        editor.clips.get(0).startTime = 1000; // the kept range starts at 1 s
        use(popup);
        // The chosen song is written to temp.m4a in tempAudioDir whole, byte for byte in length.
        assertEquals(new File(popup.songPath).length(), new File(StartActivity.tempAudioDir, "temp.m4a").length());
        assertEquals(0f, editor.player.B, 0f);
        assertTrue(editor.player.a() && editor.audioPlayer.a());
        assertEquals(1000, editor.player.h0());
        assertEquals(1000, editor.audioPlayer.h0());

        Host.click(Host.findById(editor, "videoPreview", 1)); // pause
        assertFalse(editor.player.a() || editor.audioPlayer.a());
        View timeline = editor.timelineView;
        long t = SystemClock.uptimeMillis();
        float x = timeline.getWidth() / 2f;
        // A 4 px drag to the left from the timeline's centre, with one shared event time, is
        // enough to move h0() off 1000.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 4, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 4, 10, 0));
        assertNotEquals(1000, editor.player.h0());
        assertEquals(editor.player.h0(), editor.audioPlayer.h0());
    }

    /**
     * Tabs follow the catalog's categories in order. Tapping the not-yet-downloaded love1.m4a
     * shows a progress dialog, writes the file to downloadMusicDir with the server copy's length,
     * starts the popup with key 3 and that path, and swaps the row icon to icon_pause. A second
     * tap opens the popup at once. Saving then gives an mp4 whose sound track lasts as long as the
     * song.
     */
    @Test
    public void onlineSongDownloadsOnceAndTheSaveTakesItsSound() throws Exception {
        Activity music = openMusic();
        TabLayout tabs = music.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Party", tabs.getTabAt(1).getText().toString());
        assertEquals(R.drawable.download, icon(music, "love1.m4a"));

        Host.click(Host.findByText(music, "love1.m4a", 1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // 100 ms of simulated time lets the download from Host's song server finish.
        Host.waitFor(100);
        File song = new File(StartActivity.downloadMusicDir, "love1.m4a");
        // Same length as songs/1 Love/love1.m4a under the example folder, the file the song server
        // holds.
        assertEquals(new File(Host.exampleFolder(), "songs/1 Love/love1.m4a").length(), song.length());
        assertEquals(3, shadowOf(music).peekNextStartedActivity().getIntExtra("key", 0));
        assertEquals(song.getPath(), next(music).songPath);
        assertEquals(R.drawable.icon_pause, icon(music, "love1.m4a"));

        // With the file now in downloadMusicDir, the tap goes straight to the popup without a new
        // progress dialog.
        Host.click(Host.findByText(music, "love1.m4a", 1));
        AudioPlay_popup popup = next(music); // at once, no new download
        use(popup);
        Host.click(Host.findById(editor, "saveButton", 1));
        // The save runs in the background; 2 s of simulated time lets it finish writing
        // outputPath.
        Host.waitFor(2000);
        Movie saved = MovieCreator.build(editor.outputPath);
        double sound = 0;
        // Reads each track of the saved file with mp4parser. The track with handler soun is the
        // audio, and its duration over the timescale gives seconds, for example 88200 units at
        // 44100 gives 2.0 s. Every track is closed to release the file.
        for (Track track : saved.getTracks()) {
            if ("soun".equals(track.getHandler())) {
                sound = track.getDuration() / (double) track.getTrackMetaData().getTimescale();
            }
            track.close();
        }
        assertEquals(2.0, sound, 0.2); // the song's 2 s, not the clip's 3 s
    }

    /**
     * Stops Host's song server after the catalog has loaded, so the download fails. A toast
     * reports the failure, no popup is started and no love1.m4a is left behind. Opening the music
     * screen again then reports that the songs could not be loaded.
     */
    @Test
    public void failedOnlineLoadsAreShownAndLeaveNoSong() {
        Activity music = openMusic();
        Host.songsServer().stop();
        // Drops the intents queued so far, so the null check below sees only what the failed tap
        // started.
        shadowOf(music).clearNextStartedActivities();
        Host.click(Host.findByText(music, "love1.m4a", 1));
        Host.waitFor(100);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(music).getNextStartedActivity());
        assertFalse(new File(StartActivity.downloadMusicDir, "love1.m4a").exists());

        Activity again = openMusic();
        assertEquals("Songs could not be loaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.findById(again, "progressBar1", 1)); // no longer shown
    }

    /**
     * Offline, the online songs are absent and a toast says so. Tapping song1.mp3's icon still
     * opens the popup, and cancelling it writes no temp.m4a. After the cancelled result, player.B
     * stays 1 and audioPlayer.g0() returns 1.
     */
    @Test
    public void offlineNoSongsAndLeavingKeepsTheVideoSound() {
        Host.setOnline(false);
        Activity music = openMusic();
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.findByText(music, "love1.m4a", 1));
        Host.click(button(music, "song1.mp3"));
        AudioPlay_popup popup = next(music);
        Host.click(Host.findById(popup, "btnCancelSong", 1));
        assertTrue(popup.isFinishing());
        assertFalse(new File(StartActivity.tempAudioDir, "temp.m4a").exists());
        shadowOf(editor).receiveResult(musicIntent, Activity.RESULT_CANCELED, null);
        assertEquals(1f, editor.player.B, 0f);
        assertEquals(1, editor.audioPlayer.g0()); // no sound prepared
    }
}
