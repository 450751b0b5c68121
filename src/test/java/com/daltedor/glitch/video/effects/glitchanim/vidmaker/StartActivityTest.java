/*
 * Tests the home screen under different Host setups. open starts Host with online and storage
 * flags, builds StartActivity and settles. started reads the newest started intent as a class
 * name, or as its action plus data. The tests cover the song catalog and ads online, their absence
 * offline, where each button leads, the rating dialog's two outcomes, and the storage permission
 * flow through rationale, settings and grant.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.MyCreation;

import app.lyrics.ProductResponseListener;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowHostVideoView.class)
public class StartActivityTest {

    private StartActivity home;

    private void open(boolean online, boolean storage) throws Exception {
        Host.setUp(Host.exampleFolder(), online, storage);
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.settle();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** The newest screen the app started: its class, else its action. */
    private String started() {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Explicit intents give their class name; implicit ones give the action and the data
        // string joined by a space.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    /**
     * Settles before and after the click, so the view exists and any work its handler posts has
     * run.
     */
    private void click(String text) {
        Host.settle();
        Host.click(Host.findByText(home, text, 1));
        Host.settle();
    }

    /**
     * Online, the catalog lists one entry per song as category/file. A further response with two
     * Rock songs adds Rock to products once, after Love and Party. The ad web view loads a page
     * ending in start.html, fl_adplaceholder gets one child, and back opens Exitapps.
     */
    @Test
    public void onlineHomeFetchesSongsShowsAdsAndBackOpensExitScreen() throws Exception {
        open(true, true);
        assertTrue(StartActivity.externalAppDir.isDirectory());
        List<String> songs = new ArrayList<>();
        StartActivity.creations.forEach(s -> songs.add(s.category + "/" + s.mp3File));
        assertEquals(List.of("Love/love1.m4a", "Party/party1.m4a"), songs);
        // Both products share the category Rock, so the list checked below shows that products
        // keeps one entry per category, not one per song.
        new ProductResponseListener(home).onResponse("{\"products\":[{\"mp3file\":\"a.mp3\",\"uid\":\"3\",\"category\":\"Rock\"},"
                + "{\"mp3file\":\"b.mp3\",\"uid\":\"3\",\"category\":\"Rock\"}]}");
        List<String> categories = new ArrayList<>();
        home.products.forEach(c -> categories.add(c.category));
        assertEquals(List.of("Love", "Party", "Rock"), categories); // one each
        assertEquals(View.VISIBLE, home.adWebView.getVisibility());
        assertTrue(shadowOf(home.adWebView).getLastLoadedUrl().endsWith("start.html"));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());

        home.onBackPressed();
        assertEquals(Exitapps.class.getName(), started());
    }

    /**
     * Offline, nothing is fetched, the ad web view is gone and relAds has height 0. The more
     * button only shows a toast, and back finishes the activity without starting an exit screen.
     */
    @Test
    public void offlineHomeHasNoSongsNorAdsAndBackCloses() throws Exception {
        open(false, true);
        assertTrue(StartActivity.creations.isEmpty());
        assertEquals(View.GONE, home.adWebView.getVisibility());
        assertEquals(0, home.findViewById(R.id.relAds).getLayoutParams().height);
        Host.click(home.moreImage);
        assertEquals("Please Connect Internet....", ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        open(true, true);
        Host.click(home.autoCutImage);
        assertEquals(VideoSelectionActivity.class.getName(), started());
        Host.click(home.creationImage);
        assertEquals(MyCreation.class.getName(), started());
        Host.click(home.shareImage);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text ends with the store details query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
        Host.click(home.moreImage);
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:ExampleStudio", started());
    }

    /** Touches the given star a fifth into it (a star is as wide as the bar's drawable), then Submit. */
    private void rate(double star) {
        Host.click(home.rateImage);
        Host.settle();
        View bar = Host.findById(home, "custom", 1);
        // Follows first children down from the dialog's custom view until it reaches the
        // RatingBar, so the bar must lie on that chain.
        while (!(bar instanceof RatingBar)) {
            bar = ((ViewGroup) bar).getChildAt(0);
        }
        // Touches a fifth of the way into the given star. For example, star 4 with 40 px stars
        // gives 3.2 * 40 = 128 px, inside the fourth star, which spans 120 to 160.
        float x = (float) ((star - 0.8) * ((RatingBar) bar).getProgressDrawable().getIntrinsicWidth());
        // Down, then up, each with a fresh uptime and at half the bar's height, so the bar sees a
        // tap at x.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        click("Submit");
    }

    /**
     * Three stars only shows a thank-you toast; four stars opens the store details page for this
     * package.
     */
    @Test
    public void rateOpensTheStoreFromFourStarsAndThanksBelow() throws Exception {
        open(true, true);
        rate(3);
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        rate(4);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + home.getPackageName(), started());
    }

    /**
     * When a rationale is due, the first denial leads to a dialog whose OK asks again, and a
     * second denial's dialog is dismissed with Cancle, leaving no dialogs. Without a rationale, a
     * denial offers Take Me To SETTINGS, which opens this package's app details settings. A grant
     * shows the success toast.
     */
    @Test
    public void permissionAnswers() throws Exception {
        open(true, false);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Host.STORAGE_PERMISSIONS[0], true);
        Host.click(home.autoCutImage);
        Host.answerPermissions(home, false);
        click("OK");
        assertNotNull(Host.answerPermissions(home, false));
        click("Cancle");
        assertTrue(Host.showingDialogs().isEmpty());

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Host.STORAGE_PERMISSIONS[0], false);
        Host.click(home.autoCutImage);
        Host.answerPermissions(home, false);
        click("Take Me To SETTINGS");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + home.getPackageName(), started());

        Host.click(home.autoCutImage);
        Host.answerPermissions(home, true);
        assertEquals("Permission granted successfully", ShadowToast.getTextOfLatestToast());
    }
}
