package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import c.e.b.b.a.t;

/**
 * Ad video callback for the home screen; a() does nothing.
 */
public class NativeVideoListener extends t.a {

    public final StartActivity activity;

    public NativeVideoListener(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
