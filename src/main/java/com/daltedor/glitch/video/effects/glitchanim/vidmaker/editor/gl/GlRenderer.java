package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import c.d.a.f.a_2;
import c.d.a.h.b_2;
import c.e.b.a.r0;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Preview renderer: hands the player a Surface on its texture, then per frame only clears the view
 * and updates the texture; the frames are not drawn with the filter here.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    public final GLSurfaceView glView;
    public a_2 glFilter;
    public b_2 previewTexture;
    public r0 player;

    public GlRenderer(GLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        previewTexture = new b_2(textures[0]);
        if (player != null) {
            player.s_2 = new Surface(previewTexture.c);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        previewTexture.c.updateTexImage();
    }
}
