/*
 * Drives the video picker under Robolectric with the Host helpers: an online run opens it from the
 * home screen, checks the grid, switches albums and back, opens the editor from a cell and leaves
 * with the back key, and two short runs cover an empty offline device and denied storage. Each
 * Host.waitFor lets the picker's loading finish before anything is read.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;
import host.Host;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowHostVideoView.class)
public class VideoSelectionActivityTest {

    /**
     * Host.setUp starts a songs server in each test; stopping it here keeps it from running past
     * the test.
     */
    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void showsVideosByAlbumAndOpensTheEditor() throws Exception {
        Host.setUp(Host.exampleFolder(), true);
        File clip1 = new File(Host.externalStorage(), "Camera/clip1.mp4");
        // Stamping clip1 with the current time makes it the newest video, and the grid is then
        // expected to list it first.
        clip1.setLastModified(System.currentTimeMillis());
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.click(home.findViewById(R.id.auto_cut_imgview));
        // Robolectric only records the intent the home button starts; it is replayed here to build
        // the picker with the same extras.
        Intent picker = shadowOf(home).getNextStartedActivity();
        ActivityController<VideoSelectionActivity> screen = Robolectric.buildActivity(VideoSelectionActivity.class, picker).setup();
        VideoSelectionActivity a = screen.get();
        Host.waitFor(500);
        assertEquals(2, a.photosGrid.getCount());
        assertEquals(clip1.getPath(), ((VideoSelectionActivity.GridAdapter) a.photosGrid.getAdapter()).items.get(0).get("path"));
        View cell = Host.findById(a, "galleryImage", 1);
        // Cells are expected to be a third of the screen wide, by integer division: 1080 px gives
        // 360.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 3, cell.getLayoutParams().width);
        assertEquals("All Videos", a.albumName.getText().toString());
        assertEquals(View.VISIBLE, a.albumButton.getVisibility());
        FrameLayout ads = a.findViewById(R.id.ad_view_container);
        assertEquals(1, ads.getChildCount());

        Host.click(a.albumButton);
        Host.waitFor(500);
        assertEquals(View.VISIBLE, a.albumList.getVisibility());
        assertEquals(3, a.albumList.getCount());
        Host.click(Host.findByText(a, "Movies", 1));
        Host.waitFor(500);
        assertEquals(View.GONE, a.albumList.getVisibility());
        assertEquals("Movies", a.albumName.getText().toString());
        assertEquals(1, a.photosGrid.getCount());
        Host.click(a.albumButton);
        Host.waitFor(500);
        // The header now also reads Movies, so the second match is taken as the list row, whose
        // selected mark must be showing.
        View movies = (View) Host.findByText(a, "Movies", 2).getParent();
        assertEquals(View.VISIBLE, movies.findViewById(R.id.list_row_selected_iv).getVisibility());
        screen.pause().resume(); // reloads the albums while the list shows them
        // Reloading must replace the rows rather than add to them, so the count stays at three.
        assertEquals(3, a.albumList.getAdapter().getCount());
        Host.waitFor(500);
        Host.click(Host.findByText(a, "All Videos", 1));
        Host.waitFor(500);
        assertEquals(2, a.photosGrid.getCount());

        // With All Videos shown again the first cell is clip1, whose path the editor must receive
        // as the uri extra.
        Host.click(Host.findById(a, "galleryImage", 1));
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(clip1.getPath(), editor.getStringExtra("uri"));

        // The temporary video and audio folders are created first so the back press can be seen to
        // delete both.
        File temp = new File(AppUtils.tempVideoFolder(a));
        temp.mkdirs();
        new File(AppUtils.tempAudioFolder(a)).mkdirs();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(!temp.exists() && !new File(AppUtils.tempAudioFolder(a)).exists());
    }

    @Test
    public void withoutVideosOfflineShowsMessageAndNoBanner() throws Exception {
        Host.setUp(Host.exampleFolder(), false);
        // Removing both example clips leaves the device with no videos at all.
        new File(Host.externalStorage(), "Camera/clip1.mp4").delete();
        new File(Host.externalStorage(), "Movies/clip2.mp4").delete();
        VideoSelectionActivity a = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        Host.waitFor(500);
        assertEquals(View.VISIBLE, a.noPhotosMessage.getVisibility());
        assertEquals(View.GONE, a.albumButton.getVisibility());
        // Offline, the ad container is expected to be collapsed to zero height.
        assertEquals(0, a.findViewById(R.id.ad_view_container).getLayoutParams().height);
    }

    @Test
    public void closesWithoutStorage() throws Exception {
        // The third argument denies the storage permissions, and the picker must already be
        // finishing once setup returns.
        Host.setUp(Host.exampleFolder(), true, false);
        assertTrue(Robolectric.buildActivity(VideoSelectionActivity.class).setup().get().isFinishing());
    }
}
