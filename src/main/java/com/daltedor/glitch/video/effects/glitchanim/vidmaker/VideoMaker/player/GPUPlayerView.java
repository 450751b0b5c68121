/*
 * Shows video frames through OpenGL. The constructor installs EglContextFactory and
 * EglConfigChooser before setRenderer starts the render thread with a GlRenderer built on this
 * view, and GLSurfaceView requires that order. setGlFilter hands a new filter to the renderer, and
 * onPause frees the renderer's current filter and preview texture once the surface is paused. Of
 * the callbacks a, w and b from p, only a does anything: it asks for a new layout.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl.EglConfigChooser;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl.EglContextFactory;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl.FilterEvent;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl.GlRenderer;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl.ScaleType;
import c.d.a.f.a_2;
import c.d.a.h.b_2;
import c.e.b.a.h1.p;
import c.e.b.a.r0;

public class GPUPlayerView extends GLSurfaceView implements p {

    /**
     * Holds the glFilter and previewTexture that onPause releases.
     */
    public final GlRenderer renderer;
    public r0 player;
    public Size surfaceSize, frameSize;

    public GPUPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser(false));
        renderer = new GlRenderer(this);
        setRenderer(renderer);

    }

    @Override public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();


        float frameRatio = frameSize.getWidth() / (float) frameSize.getHeight();
        float surfaceRatio = surfaceSize.getWidth() / (float) surfaceSize.getHeight();

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override public void onPause() {
        super.onPause();
        // release the renderer's filter and preview texture
        a_2 glFilter = renderer.glFilter;
        if (glFilter != null) {
            glFilter.d();
        }
        b_2 previewTexture = renderer.previewTexture;
        if (previewTexture != null) {
            previewTexture.c.release();
        }
    }
    @Override
    public void a(int width, int height, int rotationDegrees, float pixelRatio) {
        requestLayout();
    }

    @Override
    public void w(int width, int height) {

    }

    @Override
    public void b() {

    }

    public void setPlayerScaleType(ScaleType scaleType) {
        requestLayout();
    }

    public void setGlFilter(final a_2 filter) {
        // The filter is wrapped in a FilterEvent and queued through glView, so it is applied on
        // the GL thread rather than on the caller's thread.
        renderer.glView.queueEvent(new FilterEvent(renderer, filter));
    }

}
