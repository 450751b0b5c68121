package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl;

import c.d.a.f.a_2;

/**
 * Runs on the GL thread: replaces the renderer's filter, releasing the old one.
 */
public class FilterEvent implements Runnable {
    public final GlRenderer renderer;
    public final a_2 filter;

    public FilterEvent(GlRenderer renderer, a_2 filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        if (renderer.glFilter != null && renderer.glFilter != filter) {
            renderer.glFilter.d();
        }
        renderer.glFilter = filter;
    }
}
