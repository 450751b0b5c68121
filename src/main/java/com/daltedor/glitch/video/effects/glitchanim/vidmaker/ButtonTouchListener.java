package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed; the touch is not consumed, so its click still runs.
 */
public class ButtonTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
        }
        return false;
    }
}
