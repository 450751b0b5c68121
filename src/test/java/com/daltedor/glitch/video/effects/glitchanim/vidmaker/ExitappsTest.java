/*
 * Robolectric tests of the exit screen. Each test sets up Host with an example folder and an
 * online or offline flag, builds the activity, and checks its banner and buttons. Host.tearDown
 * runs after every test so one test's setup does not carry into the next.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.ShadowHostVideoView.class)
public class ExitappsTest {

    /**
     * setup() runs create, start and resume, so the views are ready to click.
     */
    private Exitapps open(boolean online) throws Exception {
        Host.setUp(Host.exampleFolder(), online);
        return Robolectric.buildActivity(Exitapps.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void onlineShowsBannerHomeReturnsAndCloseFinishes() throws Exception {
        Exitapps exit = open(true);
        assertEquals(View.VISIBLE, exit.webView.getVisibility());
        assertTrue(shadowOf(exit.webView).getLastLoadedUrl().endsWith("banneradsgameron.html"));
        Host.click(exit.homeButton);
        assertEquals(StartActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A second instance checks close: finishing with no started activity shows that close does
        // nothing else.
        exit = Robolectric.buildActivity(Exitapps.class).setup().get();
        Host.click(exit.closeButton);
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void offlineHidesBanner() throws Exception {
        // Offline, the banner WebView is hidden.
        assertEquals(View.GONE, open(false).webView.getVisibility());
    }
}
