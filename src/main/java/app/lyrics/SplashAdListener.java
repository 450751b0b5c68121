package app.lyrics;

import c.e.b.b.a.o;
import c.e.b.b.a.v.c_2;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.SplashActivity;

/**
 * Load callback for the splash interstitial: a loaded ad is kept in the activity for the title's
 * click, a failed load leaves none.
 */
public class SplashAdListener extends c.e.b.b.a.v.d {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(o error) {
        activity.interstitialAd = null;
    }

    @Override
    public void b(Object ad) {
        activity.interstitialAd = (c_2) ad;
    }
}
