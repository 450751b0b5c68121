package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.control;

/**
 * What the timeline seeks when it is dragged; PlayerControl is the one the editor sets.
 */
public interface SeekCallback {
}
