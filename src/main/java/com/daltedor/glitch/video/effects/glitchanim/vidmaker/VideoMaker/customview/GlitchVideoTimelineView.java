/*
 * Draws a horizontally scrolling timeline of media clips and filter segments around a red playhead
 * at the center, and turns touch drags into scrolling or trimming. ACTION_DOWN picks a DragMode
 * from the trim handle rectangles last set by onDraw, records the start point and time, and pauses
 * the players through the PlayerControl behind the callback. ACTION_MOVE then changes currentTime
 * or the selected clip's startTime or endTime through dragTo, and ACTION_UP passes currentTime to
 * the players in commitSeek. Both touch paths cast and use the callback, so it must be set before
 * any touch. Every drawn position maps time to pixels through visibleDuration divided by width.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.control.PlayerControl;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.control.SeekCallback;
import app.maker.media.MediaThumbnailer;
import app.maker.media.TimeSegment;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.ui.FilterColors;
import c.e.b.a.r0;

import java.util.ArrayList;
import java.util.List;

public class GlitchVideoTimelineView extends SurfaceView {

    public SeekCallback callback;
    /**
     * currentTime is the playhead time in ms at the view's horizontal center. dragStartTrim holds
     * the selected clip's trim value when a trim drag begins, so each move adds its offset to that
     * base instead of adding up offsets.
     */
    public long currentTime,dragStartTrim;
    public List<MediaThumbnailer> mediaList;
    public List<TimeSegment> filterUsedList;
    public TimeSegment filterUsedTemp;
    public TimelineMode mode;
    /**
     * Point of the latest ACTION_DOWN; dragTo measures every drag offset from its x.
     */
    public PointF touchStart;
    public int height, width;
    /**
     * A minor tick is drawn every tickInterval ms, and ticks that are also multiples of
     * majorTickInterval get a wider mark and a seconds label.
     */
    public int tickInterval = 2000;//ms
    public int majorTickInterval = 10000;//ms
    public DragMode dragMode;
    /**
     * currentTime at ACTION_DOWN, the base that a scroll drag offsets from.
     */
    public long scrollStartTime = 0;
    /**
     * Time shown across the full width; a 1200 px view gives 50 ms per pixel.
     */
    public int visibleDuration = 60000;// ms 1 minute
    /**
     * Index into mediaList of the clip whose trim handles are drawn and dragged.
     */
    public int selectedIndex = 0;
    /**
     * Touch areas for the trim handles, set by onDraw. Each is 0.4*height wide and centered on its
     * yellow bar, so a 200 px tall view gives 80 px wide targets.
     */
    public Rect trimStartHandle,trimEndHandle;


    public void setMode(TimelineMode input){
        mode = input;
    }

    public TimelineMode getMode(){
        return mode;
    }

    public enum TimelineMode{

        EFFECT,FILTER,TRIM,MUSIC;
    }
    
    public enum DragMode{

        TRIMSTART, TRIMEND, SCROLL;
    }


    public GlitchVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaList = new ArrayList<>();
        filterUsedList = new ArrayList<>();
        mode = TimelineMode.TRIM;
        currentTime = 0;
        dragMode = DragMode.SCROLL;
        setWillNotDraw(false);
    }

    /**
     * Draws a segment as a colored strip between 85% and 95% of the height. Its start and end are
     * made relative to renderedStartTime, the time at the left edge, and then divided by ms per
     * pixel. The color comes from FilterColors.colors at the segment's index, so that index must
     * lie within the array.
     */
    public final void drawFilterBar(Canvas canvas, long renderedStartTime, TimeSegment filterUsed) {
        long ampStartTime = filterUsed.startMs - renderedStartTime;
        long ampEndTime = filterUsed.endMs - renderedStartTime;
        long barStartTime = ampStartTime;
        long barEndTime = ampEndTime;
        float pixel2Ms = (float) visibleDuration / width;
        Rect barRect = new Rect((int)(barStartTime/pixel2Ms),(int)(0.85*height),(int)(barEndTime/pixel2Ms),(int)(0.95f*height));
        fillRect(canvas,barRect, Color.parseColor(FilterColors.colors[filterUsed.index]));
    }

    public final void fillRect(Canvas canvas, Rect barRect,int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(barRect, paint);
    }

    public void dragTo(float x){
        if(dragMode==DragMode.SCROLL){
            // Dragging right moves back in time. With visibleDuration 60000 and width 1200 (50
            // ms/px), a 100 px drag to the right sets currentTime to scrollStartTime - 5000,
            // clamped at 0.
            currentTime = scrollStartTime - (long) ((x-touchStart.x)*(visibleDuration/(float)width));
            if(currentTime<0) currentTime = 0;
        }else if(dragMode==DragMode.TRIMSTART){
            // Uses the same pixel-to-ms scaling as scrolling but adds the offset, so the left
            // handle follows the finger. The value is clamped at 0, the clip's own beginning.
            long newTrim = dragStartTrim + (long)((x-touchStart.x)*(visibleDuration/(float)width));
            if(newTrim<0)newTrim = 0;
            // The left trim position is the kept range's startTime.
            mediaList.get(selectedIndex).startTime = newTrim;
        }
        else if(dragMode==DragMode.TRIMEND){
            long newTrim = dragStartTrim + (long)((x-touchStart.x)*(visibleDuration/(float)width));
            // The right trim position is the kept range's endTime, clamped so it never passes the
            // clip's duration.
            if(newTrim>mediaList.get(selectedIndex).duration)newTrim = mediaList.get(selectedIndex).duration;
            mediaList.get(selectedIndex).endTime = newTrim;
        }
    }

    /**
     * Called on ACTION_UP. Calls j0 on the video player with its p0 result and currentTime, does
     * the same on the audio player if there is one, and then calls g(true) on both only if
     * wasPlaying was recorded at ACTION_DOWN.
     */
    public void commitSeek(){
        // The callback must be a PlayerControl, or this cast throws ClassCastException.
        PlayerControl control = (PlayerControl) callback;
        r0 videoPlayer = control.videoPlayer;
        videoPlayer.j0(videoPlayer.p0(), currentTime);
        r0 audioPlayer = control.audioPlayer;
        // The audio player is optional, and a null one is skipped here and again when resuming.
        if (audioPlayer != null) {
            audioPlayer.j0(audioPlayer.p0(), currentTime);
        }
        // resume playback if it was playing before the drag
        if (control.wasPlaying) {
            control.videoPlayer.g(true);
            r0 resumedAudioPlayer = control.audioPlayer;
            if (resumedAudioPlayer != null) {
                resumedAudioPlayer.g(true);
            }
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept so drawing and dragging can compute the ms-per-pixel factor visibleDuration/width.
        width = w; height = h;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        // Every event is reported as handled, so this view receives the MOVE and UP events that
        // follow its DOWN.
        boolean handled = true;
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            touchStart = point;
            // Each touch starts as a scroll unless it lands inside a trim handle.
            dragMode = DragMode.SCROLL;
            if(mode == TimelineMode.TRIM && trimStartHandle != null){
                // The handle rectangles are set only in onDraw in TRIM mode while a clip is
                // selected, so a touch before such a draw finds them null and scrolls.
                if(trimStartHandle.contains((int)point.x, (int)point.y)){
                    dragMode = DragMode.TRIMSTART;
                    dragStartTrim = mediaList.get(selectedIndex).startTime;
                }else if(trimEndHandle.contains((int)point.x, (int)point.y)){
                    dragMode = DragMode.TRIMEND;
                    dragStartTrim = mediaList.get(selectedIndex).endTime;
                }
            }
            // Recorded for every drag mode; only a scroll drag reads it.
            scrollStartTime = currentTime;
            // pause before scrolling timeline
            PlayerControl control = (PlayerControl) callback;
            // Stores the video player's a() result so commitSeek knows whether to call g(true)
            // afterwards.
            control.wasPlaying = control.videoPlayer.a();
            control.videoPlayer.g(false);
            r0 audioPlayer = control.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.g(false);
            }
        }else if(action == MotionEvent.ACTION_UP){
            commitSeek();
        }else if(action == MotionEvent.ACTION_MOVE){
            dragTo(point.x);
        }
        return handled;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Counts clips in list order, including skipped ones, so it equals selectedIndex for the
        // selected clip.
        int rectCount = 0;
        for (MediaThumbnailer clip: mediaList) {
            // Skips clips lying wholly outside half a span on either side of currentTime. The
            // left-side test uses the kept end, trimStart+endTime.
            if(clip.trimStart>=(currentTime+(visibleDuration/2))||clip.trimStart+clip.endTime<=(currentTime-(visibleDuration/2))){
                rectCount++;
                continue; }
            // Time at the left edge, half a span before the playhead. For currentTime 10000 and
            // visibleDuration 60000 it is -20000, so time 0 is drawn a third of the way across.
            long renderedStartTime = currentTime - visibleDuration / 2;
            // A clip's timeline offset is trimStart; the kept range runs from trimStart+startTime to
            // trimStart+endTime, and the whole clip from trimStart to trimStart+duration.
            long rectStartTime = clip.trimStart + clip.startTime;
            long rectEndTime = clip.trimStart + clip.endTime;
            // The amp times cover the whole clip and the bar times only the kept range, both
            // relative to the left edge.
            long ampStartTime = clip.trimStart - renderedStartTime;
            long ampEndTime = clip.trimStart + clip.duration - renderedStartTime;

            long barStartTime = rectStartTime - renderedStartTime;
            long barEndTime = rectEndTime - renderedStartTime;
            // draw media

            float pixel2Ms = (float) visibleDuration / width;

            // barRect (kept range) and videRect (whole clip) share the band from 25% to 75% of the
            // height.
            Rect barRect = new Rect((int)(barStartTime/pixel2Ms),(int)(0.25*height),(int)(barEndTime/pixel2Ms),height/2+(int)(0.25*height));
            Rect videRect = new Rect((int)(ampStartTime/pixel2Ms),(int)(0.25*height),(int)(ampEndTime/pixel2Ms),height/2+(int)(0.25*height));

            Bitmap bitmap = clip.bitmap;
            // In TRIM mode the whole clip's thumbnail is drawn and its cut-off parts are darkened.
            // In other modes only the kept part of the bitmap is cropped and stretched onto the
            // kept range: duration 10000, startTime 2000 and endTime 8000 on a 500 px bitmap use
            // columns 100 to 400.
            if(mode==TimelineMode.TRIM) {

                canvas.drawBitmap(bitmap,new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), videRect, null);

                // The shading runs from the top down to the bitmap's own height, not the view's,
                // with alpha 200 of 255.
                Rect blackRectStart = new Rect((int)(ampStartTime/pixel2Ms),0,(int)(barStartTime/pixel2Ms),bitmap.getHeight());
                fillRect(canvas, blackRectStart, Color.argb(200,0,0,0));
                Rect blackRectEnd = new Rect((int)(barEndTime/pixel2Ms),0,(int)(ampEndTime/pixel2Ms),bitmap.getHeight());
                fillRect(canvas, blackRectEnd, Color.argb(200,0,0,0));
            }else
                canvas.drawBitmap(bitmap,
                        new Rect((int)(clip.startTime/(float)clip.duration*bitmap.getWidth())+0,
                                0,
                                bitmap.getWidth()-(int)((clip.duration-clip.endTime)/(float)clip.duration*bitmap.getWidth()),
                                bitmap.getHeight()),
                        barRect, null);

            // Handles are drawn only for the selected clip and only while it is on screen, because
            // skipped clips never reach this point. This is the only place the handle touch
            // rectangles are updated, so they keep their last positions until the next such draw.
            if (mode == TimelineMode.TRIM&&selectedIndex==rectCount){
                renderedStartTime = currentTime - visibleDuration / 2;
                rectStartTime = clip.trimStart + clip.startTime - renderedStartTime;
                // Each visible handle bar is 0.02*height wide and sits just outside the kept
                // range, with a circle of radius 0.07*height at its left edge. The touch rectangle
                // around it is much wider.
                barRect = new Rect((int)(rectStartTime/pixel2Ms)-(int)(0.02*height),(int)(0.22*height),(int)(rectStartTime/pixel2Ms),(int)(0.56*height+(int)(0.22*height)));
                trimStartHandle = new Rect((int)(rectStartTime/pixel2Ms)-(int)(0.2*height),(int)(0.22*height),(int)(rectStartTime/pixel2Ms)+(int)(0.2*height),(int)(0.56*height+(int)(0.22*height)));
                fillRect(canvas,barRect,Color.YELLOW);
                drawCircle(canvas,(int)(0.005*height+barRect.left),(int)(0.25*height+barRect.top),(int)(0.07*height));
                rectEndTime = clip.trimStart + clip.endTime - renderedStartTime;
                barRect = new Rect((int)(rectEndTime/pixel2Ms),(int)(0.22*height),(int)(rectEndTime/pixel2Ms)+(int)(0.02*height),(int)(0.56*height+(int)(0.22*height)));
                trimEndHandle = new Rect((int)(rectEndTime/pixel2Ms)-(int)(0.2*height),(int)(0.22*height),(int)(rectEndTime/pixel2Ms)+(int)(0.2*height),(int)(0.56*height+(int)(0.22*height)));
                fillRect(canvas,barRect,Color.YELLOW);
                drawCircle(canvas,(int)(0.005*height+barRect.left),(int)(0.25*height+barRect.top),(int)(0.07*height));
            }
            rectCount++;
        }

        long renderedStartTime = currentTime - visibleDuration / 2;
        // Committed segments are drawn first, then filterUsedTemp on top of them.
        for(TimeSegment ampUsed: filterUsedList){
            drawFilterBar(canvas, renderedStartTime, ampUsed);
        }
        drawFilterBar(canvas, renderedStartTime, filterUsedTemp);

        // The white tick band covers the top 20% and is drawn after the clips and bars, followed
        // by the two-pixel red playhead at the center.
        Rect tickBand = new Rect(0, 0,width,(int)(0.2*height));
        fillRect(canvas,tickBand,Color.WHITE);
        Rect playheadLine = new Rect(width/2, 0,width/2+2,height);
        fillRect(canvas,playheadLine,Color.RED);
        //draw tick
        long firstTickTime = (currentTime - visibleDuration/2) - (currentTime - visibleDuration/2) %tickInterval;
        float pixel2Ms = (float) visibleDuration / width;
        // Runs one tick past the right edge, so ticks that are only partly in view at either end
        // are still drawn.
        for(long tickTime = firstTickTime; tickTime<=firstTickTime+visibleDuration+tickInterval;tickTime+=tickInterval){
            int tickPos = (int) ((tickTime-(currentTime - visibleDuration/2))/pixel2Ms);
            if(tickTime%majorTickInterval==0){
                Rect tickRect = new Rect(tickPos, (int)(0.15*height),tickPos+4,(int)(0.20*height));
                fillRect(canvas, tickRect,Color.GRAY);
                // draw time label
                String timeLabel = (tickTime/1000) +"";
                int timeLabelPos = (int)(0.10*height);
                drawText(canvas,tickPos,timeLabelPos,timeLabel);
            }else {
                Rect tickRect = new Rect(tickPos, (int) (0.15 * height), tickPos + 2, (int) (0.20 * height));
                fillRect(canvas, tickRect, Color.GRAY);
            }
        }
    }

    public void setMediaList(List<MediaThumbnailer> mediaList) {
        this.mediaList = mediaList;
    }

    public void setFilterUsedList(List<TimeSegment> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public void setFilterUsedTemp(TimeSegment filterUsedTemp) {
        this.filterUsedTemp = filterUsedTemp;
    }

    private void drawText(Canvas canvas, int px, int py, String timeLabel) {
        Paint p = new Paint();
        p.setColor(Color.GRAY);
        p.setTextSize(12);
        canvas.drawText(timeLabel, px, py, p);
    }

    private void drawCircle(Canvas canvas, int px, int py, int radius) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(px, py, radius, paint);
    }

    public void setCurrentTime(long ms){
        currentTime = ms;
    }

    public void setCallback(SeekCallback callback) {
        this.callback = callback;
    }
}
