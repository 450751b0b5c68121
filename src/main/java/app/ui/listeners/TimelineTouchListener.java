/*
 * Turns a press and release on a slot view into a TimeSegment on the host, which is cast to
 * MainActivity. Touch-down may start playback, stores the h0() position as both ends of
 * tempFilter, and shows the indicator. Release or cancel reads h0() again as the end, may append a
 * segment to usedFilters, and resets the shared fields. The touch-down x is kept in the static
 * AppUtils.touchDownX, so every instance shares it.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.maker.media.TimeSegment;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.AppUtils;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Records a time segment for a slot while its view is held down.
 */
public class TimelineTouchListener implements View.OnTouchListener {
    public final TouchHost host;
    public final int slotIndex;
    public final ImageView touchIndicator;

    public TimelineTouchListener(TouchHost host, int slotIndex, ImageView touchIndicator) {
        this.host = host;
        this.slotIndex = slotIndex;
        this.touchIndicator = touchIndicator;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.touchDownX = event.getX();  // touch-down x, compared on release
            // playingFromTouch records whether this press started playback, so that release pauses
            // only in that case.
            if (!((MainActivity) host).player.a()) {
                if (((MainActivity) host).player.g0() == 4) {  // playback ended: seek back to the first clip
                    ((MainActivity) host).player.b(((MainActivity) host).clips.get(0).startTime);
                }
                ((MainActivity) host).startPlayback();
                ((MainActivity) host).playingFromTouch = true;
            } else {
                ((MainActivity) host).playingFromTouch = false;
            }
            ((MainActivity) host).startTime = ((MainActivity) host).player.h0();  // Start position
            ((MainActivity) host).touchIndex = slotIndex;
            ((MainActivity) host).touching = true;
            ((MainActivity) host).tempFilter.index = slotIndex;
            ((MainActivity) host).tempFilter.startMs = ((MainActivity) host).startTime;
            ((MainActivity) host).tempFilter.endMs = ((MainActivity) host).startTime;
            // The indicator is visible only between touch-down and release or cancel.
            touchIndicator.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchIndicator.setVisibility(View.GONE);
            // Horizontal travel since touch-down, in pixels; it is signed, so a leftward drag
            // gives a negative value.
            float totalDistance = event.getX() - AppUtils.touchDownX;
            ((MainActivity) host).playheadTime = ((MainActivity) host).player.h0();  // End time
            // A segment is recorded only when the finger moved less than 5 pixels to the right:
            // down at 100 and up at 103 gives 3 and is kept, up at 110 gives 10 and is dropped,
            // and any leftward move is kept.
            if (totalDistance < 5) {
                ((MainActivity) host).usedFilters.add(new TimeSegment(((MainActivity) host).touchIndex, ((MainActivity) host).startTime, ((MainActivity) host).playheadTime));
            }
            if (((MainActivity) host).playingFromTouch) {
                ((MainActivity) host).pausePlayback();  // Stop if playback was started by this touch
                ((MainActivity) host).findViewById(R.id.playButton).setVisibility(View.VISIBLE);
            }
            // Reset timing
            ((MainActivity) host).touchIndex = 0;
            ((MainActivity) host).touching = false;
            ((MainActivity) host).tempFilter.index = 0;
            ((MainActivity) host).tempFilter.startMs = -1;
            ((MainActivity) host).tempFilter.endMs = -1;
        }
        // Returning true for every action keeps the gesture routed to this view, so the UP or
        // CANCEL that ends it reaches this listener.
        return true;  // Consume event
    }
}
