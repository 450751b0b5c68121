/*
 * Checks the splash screen on Robolectric's main looper: the title stays invisible until three
 * seconds have been idled, and tapping it starts StartActivity and finishes the splash. The second
 * test hooks a flag into the splash's interstitialAd through P7 and checks that only the tap sets
 * it, not the delay.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import c.e.b.b.a.m;
import c.e.b.b.e.a.kn2;
import c.e.b.b.e.a.t8;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void titleShowsAfterThreeSecondsAndOpensHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.INVISIBLE, splash.titleText.getVisibility());
        // Moves the main looper clock 3 s forward, running the delayed work that reveals the
        // title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.titleText.getVisibility());

        splash.titleText.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void onlineInterstitialIsShownAfterTheTap() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array, so the anonymous class below can set the flag.
        boolean[] shown = {false};
        ((t8) splash.interstitialAd).b.P7(new kn2(new m() {
            @Override
            public void a() {
                shown[0] = true;
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three-second delay alone leaves the flag unset; only the title tap below sets it.
        assertFalse(shown[0]);
        splash.titleText.performClick();
        assertTrue(shown[0]);
    }
}
