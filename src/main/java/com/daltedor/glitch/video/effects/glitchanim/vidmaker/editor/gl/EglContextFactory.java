/*
 * Creates each context as OpenGL ES 2 with no shared context, and destroys it when the GL view
 * releases it.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes OpenGL ES 2 contexts for the preview.
 */
public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * EGL_CONTEXT_CLIENT_VERSION, missing from EGL10; without it in the attribute list the context
     * would default to ES 1.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
