package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.gl;

/**
 * How the preview fits the video into the view.
 */
public enum ScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT
}
