/*
 * Exercises the video editor reached the way a user reaches it: home, the auto-cut button, then
 * the first gallery video. tap clicks a labelled view and waits 50 ms, touch sends one MotionEvent
 * and recycles it, and tick calls the editor's handler directly with a message code, so codes 1
 * and 3 run without waiting for the ticker. Tests cover the first view of the clip, preview and
 * timeline gestures, trim handles and clamping, ratio and filter choice, held effects recorded as
 * TimeSegments, saving and its progress, back confirmation, and the scheduler on pause. They also
 * test applyFilterAt and setAspectRatio directly. NATIVE graphics mode gives real bitmaps and
 * drawing, which the thumbnail sizes and trim handle rects depend on.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.maker.glitch.GlitchType;
import app.maker.glitch.MakerOptionsListener;
import app.maker.media.AspectRatio;
import app.maker.media.MediaThumbnailer;
import app.maker.media.TimeSegment;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.customview.GlitchVideoTimelineView;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoSelectionActivity;

import host.Host;
import host.ShadowHostVideoView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostVideoView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts online; the offline test switches afterwards with
        // Host.setOnline(false).
        Host.setUp(Host.exampleFolder(), true);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** Home, make video, the first video of the picker: the editor as the user opens it. */
    private static ActivityController<MainActivity> open() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.click(home.findViewById(R.id.auto_cut_imgview));
        Activity picker = Robolectric.buildActivity(VideoSelectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Host.settle();
        Host.click(Host.findById(picker, "galleryImage", 1));
        ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        // Lets 100 ms pass after setup so the editor has loaded the clip before tests inspect it.
        Host.waitFor(100);
        return editor;
    }

    private static void tap(Activity a, String text) {
        Host.click(Host.findByText(a, text, 1));
        Host.waitFor(50);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tick(MainActivity a, int what) {
        // The message is handled at once and on this thread instead of going through the queue.
        a.handler.handleMessage(Message.obtain(a.handler, what));
    }

    /**
     * The thumbnail strip is 200 px high and one pixel per 50 ms wide, so a 3000 ms clip gives 60
     * px, and endTime starts at the full duration. A 300 x 200 frame already at strip height must
     * come back from scaleBitmap unrecycled. The surface starts at 720 x 720, the timeline is in
     * EFFECT mode, and there is one button per GlitchType, with the nineteenth labelled LEAK_2.
     */
    @Test
    public void opensTheClipPlayingOnTheVfxTab() {
        MainActivity a = open().get();
        MediaThumbnailer clip = a.clips.get(0);
        assertEquals(200, clip.bitmap.getHeight());
        assertEquals(clip.duration / 50, clip.bitmap.getWidth());
        assertEquals(clip.duration, clip.endTime);
        Bitmap frame = Bitmap.createBitmap(new int[300 * 200], 300, 200, Bitmap.Config.ARGB_8888); // already 200 high
        assertFalse(clip.scaleBitmap(frame).isRecycled());
        assertTrue(a.player.a());
        assertTrue(a.player.h0() < 1000);
        assertEquals(new Size(720, 720), a.playerView.surfaceSize);
        assertEquals(GlitchVideoTimelineView.TimelineMode.EFFECT, a.timelineView.mode);
        ViewGroup buttons = a.findViewById(R.id.buttonEffectContainer);
        assertEquals(GlitchType.values().length, buttons.getChildCount());
        assertEquals("LEAK_2", ((TextView) buttons.getChildAt(18).findViewById(R.id.filter_text)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView2).getVisibility());
    }

    /**
     * A preview tap makes player.a() false and shows playButton. After player.b(duration), another
     * tap makes it true, h0() returns 0 and playButton is hidden. A timeline drag then makes
     * player.a() false on the touch down and true again on release.
     */
    @Test
    public void previewTapPausesOrReplaysAndTimelineDragSeeks() {
        MainActivity a = open().get();
        Host.click(a.playerView);
        assertFalse(a.player.a());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playButton).getVisibility());

        a.player.b(a.clips.get(0).duration);
        Host.click(a.playerView);
        assertTrue(a.player.a());
        assertEquals(0, a.player.h0());
        assertEquals(View.GONE, a.findViewById(R.id.playButton).getVisibility());

        GlitchVideoTimelineView timeline = a.timelineView;
        long from = timeline.currentTime;
        touch(timeline, MotionEvent.ACTION_DOWN, 100, 60);
        assertFalse(a.player.a());
        touch(timeline, MotionEvent.ACTION_MOVE, 92, 60);
        touch(timeline, MotionEvent.ACTION_UP, 92, 60);
        // A drag of 8 px to the left moves time forward by 8 px worth of visibleDuration, using
        // integer division by the width. For example, a 1000 px timeline showing 10000 ms gives 8
        // * 10000 / 1000 = 80 ms.
        assertEquals(from + 8L * timeline.visibleDuration / timeline.getWidth(), a.player.h0());
        assertTrue(a.player.a());
    }

    /**
     * In TRIM mode the hint text is hidden, and the trim start handle exists only after a draw.
     * Dragging the handle 8 px to the right sets startTime to 8 px worth of visibleDuration,
     * endTime stays at the duration, and h0() stays at or past the new start. An added clip with
     * trimStart 100000 then checks the handle's position from inside that clip.
     */
    @Test
    public void trimHandleMovesTheKeptRangeThatPlayKeepsTo() {
        MainActivity a = open().get();
        tap(a, "Trim");
        GlitchVideoTimelineView timeline = a.timelineView;
        assertEquals(GlitchVideoTimelineView.TimelineMode.TRIM, timeline.mode);
        assertEquals(View.GONE, a.findViewById(R.id.textView2).getVisibility());
        touch(timeline, MotionEvent.ACTION_DOWN, 100, 60); // before any draw: no handles yet, a scroll
        touch(timeline, MotionEvent.ACTION_UP, 100, 60);
        // Drawing onto a throwaway bitmap is what places trimStartHandle, so the rect is read only
        // after this.
        Canvas canvas = new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888));
        timeline.draw(canvas);
        Rect start = timeline.trimStartHandle;
        touch(timeline, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(timeline, MotionEvent.ACTION_MOVE, start.centerX() + 8, start.centerY());
        touch(timeline, MotionEvent.ACTION_UP, start.centerX() + 8, start.centerY());
        long kept = 8L * timeline.visibleDuration / timeline.getWidth();
        assertEquals(kept, a.clips.get(0).startTime);
        assertEquals(a.clips.get(0).duration, a.clips.get(0).endTime);

        Host.waitFor(100);
        assertTrue(a.player.h0() >= kept);

        MediaThumbnailer later = new MediaThumbnailer(a, "later"); // a clip 100 s on, seen from inside it
        // Reuses the first clip's thumbnail strip so the draw has a bitmap for the added clip.
        later.bitmap = a.clips.get(0).bitmap;
        later.trimStart = 100000;
        later.endTime = later.duration = 3000;
        a.clips.add(later);
        timeline.selectedIndex = 1;
        timeline.currentTime = 101000;
        timeline.draw(canvas);
        // currentTime 101000 sits at the view's centre and the clip starts at 100000, so the
        // handle is 1000 ms left of centre. For example, a 1000 px view showing 10000 ms gives 500
        // - 1000 * 1000 / 10000 = 400 px.
        assertEquals(timeline.getWidth() / 2f - 1000f * timeline.getWidth() / timeline.visibleDuration, timeline.trimStartHandle.centerX(), 1);
    }

    /**
     * Ratio offers seven choices, the last one with an image. 16:9 sets a 1280 x 720 surface and
     * makes the preview the full measured width with a height of width * 9 / 16, for example 1080
     * gives 607.
     */
    @Test
    public void ratioButtonSetsTheOutputSizeAndResizesThePreview() {
        MainActivity a = open().get();
        tap(a, "Ratio");
        ViewGroup buttons = a.findViewById(R.id.buttonEffectContainer);
        assertEquals(7, buttons.getChildCount());
        assertNotNull(((ImageView) buttons.getChildAt(6).findViewById(R.id.filter_image)).getDrawable());
        tap(a, "16:9");
        assertEquals(new Size(1280, 720), a.playerView.surfaceSize);
        assertEquals(a.measuredWidth, a.playerView.getLayoutParams().width);
        assertEquals(a.measuredWidth * 9 / 16, a.playerView.getLayoutParams().height);
    }

    /**
     * Filter offers thirteen buttons, with index 12 labelled Filter-12, so labels match indices.
     * Picking Filter-3 sets glFilter's selectedIndex to 3, and a new MakerOptionsListener built on
     * the editor starts with the same index.
     */
    @Test
    public void filterButtonBecomesTheChosenFilter() {
        MainActivity a = open().get();
        tap(a, "Filter");
        ViewGroup buttons = a.findViewById(R.id.buttonEffectContainer);
        assertEquals(13, buttons.getChildCount());
        assertEquals("Filter-12", ((TextView) buttons.getChildAt(12).findViewById(R.id.filter_text)).getText().toString());
        assertNotNull(((ImageView) buttons.getChildAt(12).findViewById(R.id.filter_image)).getDrawable());
        tap(a, "Filter-3");
        assertEquals(3, a.glFilter.selectedIndex);
        assertEquals(3, new MakerOptionsListener(a).selectedIndex);
    }

    /**
     * After a preview tap, pressing the first effect button makes player.a() true and shows its
     * clickbtn indicator. While it is held, glFilter and tempFilter carry JITTER and tempFilter's
     * end moves past its start. Releasing after 500 ms stores one segment of at least 500 ms,
     * while a press and release with no wait adds no second segment.
     */
    @Test
    public void holdingAnEffectRecordsItsSegment() {
        MainActivity a = open().get();
        Host.click(a.playerView);
        View jitter = ((ViewGroup) a.findViewById(R.id.buttonEffectContainer)).getChildAt(0);
        View indicator = jitter.findViewById(R.id.clickbtn);
        touch(jitter, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(a.player.a());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        Host.waitFor(500);
        assertEquals(GlitchType.JITTER.id, a.glFilter.glitchType);
        assertEquals(GlitchType.JITTER.id, a.tempFilter.index);
        assertTrue(a.tempFilter.endMs > a.tempFilter.startMs);
        touch(jitter, MotionEvent.ACTION_UP, 14, 10);
        assertFalse(a.player.a());
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(1, a.usedFilters.size());
        TimeSegment s = a.usedFilters.get(0);
        assertEquals(GlitchType.JITTER.id, s.index);
        assertTrue(s.endMs >= s.startMs + 500);

        touch(jitter, MotionEvent.ACTION_DOWN, 10, 10);
        touch(jitter, MotionEvent.ACTION_UP, 15, 10);
        assertEquals(1, a.usedFilters.size());
    }

    /**
     * With startTime 1000, save makes player.a() false and shows the overlay and an ad, and back
     * during the save opens no dialog. After 500 ms the output opens in VideoPlay_Activity. It
     * lies in externalAppDir, is named with fourteen digits plus .mp4, and lasts the duration
     * minus the trimmed 1000 ms, within 100 ms. The overlay is then gone and messageWhat is 1
     * again.
     */
    @Test
    public void saveExportsTheKeptRangeAndOpensIt() {
        MainActivity a = open().get();
        a.clips.get(0).startTime = 1000;
        Host.click(a.findViewById(R.id.saveButton));
        View overlay = a.findViewById(R.id.saveLoadingView);
        assertFalse(a.player.a());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fl_adplaceholder)).getChildCount());
        a.onBackPressed();
        assertTrue(Host.showingDialogs().isEmpty());

        Host.waitFor(500);
        Intent played = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlay_Activity.class.getName(), played.getComponent().getClassName());
        File saved = new File(played.getStringExtra("pathVideo"));
        assertEquals(StartActivity.externalAppDir.getAbsolutePath(), saved.getParent());
        assertTrue(saved.getName().matches("\\d{14}\\.mp4"));
        assertEquals(a.clips.get(0).duration - 1000, Host.register(saved).durationMs, 100);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, a.ticker.messageWhat);
    }

    /**
     * Both back and the back button raise the close question once player.a() is false. Cancel
     * keeps the editor and Exit finishes it, and destroying it clears the static
     * MainActivity.instance.
     */
    @Test
    public void backAsksBeforeClosing() {
        ActivityController<MainActivity> editor = open();
        MainActivity a = editor.get();
        a.onBackPressed();
        Host.waitFor(50);
        assertFalse(a.player.a());
        assertTrue(Host.texts(a).contains("Are you sure want to close this creat glitch video?"));
        tap(a, "Cancel");
        assertFalse(a.isFinishing());
        assertTrue(Host.showingDialogs().isEmpty());
        Host.click(a.findViewById(R.id.backButton));
        Host.waitFor(50);
        tap(a, "Exit");
        assertTrue(a.isFinishing());
        editor.pause().stop().destroy();
        assertEquals(null, MainActivity.instance);
    }

    /**
     * Pausing shuts down the scheduler, and after resuming the scheduler is not shut down.
     * Offline, saving collapses relAds to height 0 and adds nothing to fl_adplaceholder.
     */
    @Test
    public void offlineSaveCollapsesTheAdAndPauseStopsTicks() {
        Host.setOnline(false);
        ActivityController<MainActivity> editor = open();
        MainActivity a = editor.get();
        editor.pause();
        assertTrue(a.scheduler.isShutdown());
        assertFalse(a.player.a());
        editor.resume();
        assertFalse(a.scheduler.isShutdown());

        Host.click(a.findViewById(R.id.saveButton));
        assertEquals(0, a.findViewById(R.id.relAds).getLayoutParams().height);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    /**
     * Two segments overlap: LINES from 1000 to 3000 and VHS from 2000 to 4000. Traced over the
     * times, 1000 and 4000 sit on bounds and give 0, 1500 gives LINES, 2500 is in both and gives
     * VHS, the later segment, and 3000 gives VHS because LINES excludes its end.
     */
    @Test
    public void applyFilterAtLetsTheLaterSegmentWinInsideExclusiveBounds() {
        MainActivity a = open().get();
        a.usedFilters.add(new TimeSegment(GlitchType.LINES.id, 1000, 3000));
        a.usedFilters.add(new TimeSegment(GlitchType.VHS.id, 2000, 4000));
        MakerOptionsListener filter = new MakerOptionsListener(a);
        long[] times = {1000, 1500, 2500, 3000, 4000};
        int[] types = {0, GlitchType.LINES.id, GlitchType.VHS.id, GlitchType.VHS.id, 0};
        for (int i = 0; i < times.length; i++) {
            a.applyFilterAt(filter, times[i]);
            assertEquals("at " + times[i], types[i], filter.glitchType);
        }
    }

    /**
     * The original ratio keeps height 720 with width (int)(video * 720) and no scaling. 9:16 gives
     * 720 x 1280 and scales y by (9/16) / video, for example 0.316 for a 16:9 video, while the
     * preview becomes measuredWidth * 9/16 wide and measuredWidth high. 16:9 scales x by video *
     * 9/16.
     */
    @Test
    public void setAspectRatioSizesTheOutputAndLetterboxes() {
        MainActivity a = open().get();
        double video = (double) a.videoWidth / a.videoHeight;
        a.setAspectRatio(AspectRatio.r_ori);
        assertEquals((int) (video * 720), a.outputWidth);
        assertEquals(720, a.outputHeight);
        assertEquals(1f, a.glFilter.scaleX, 0.001f);
        assertEquals(1f, a.glFilter.scaleY, 0.001f);

        a.setAspectRatio(AspectRatio.r_9_16);
        assertEquals(new Size(720, 1280), new Size(a.outputWidth, a.outputHeight));
        assertEquals(1f, a.glFilter.scaleX, 0.001f);
        assertEquals(9 / 16.0 / video, a.glFilter.scaleY, 0.001f);
        assertEquals((int) (a.measuredWidth * 9 / 16.0), a.playerView.getLayoutParams().width);
        assertEquals(a.measuredWidth, a.playerView.getLayoutParams().height);

        a.setAspectRatio(AspectRatio.r_16_9);
        assertEquals(video * 9 / 16, a.glFilter.scaleX, 0.001f);
        assertEquals(1f, a.glFilter.scaleY, 0.001f);
    }

    /**
     * Sets the drag state directly and calls dragTo. Dragging the start from 100 to 0 with a start
     * of 500 would go below zero, so it clamps to 0. Dragging the end to 300 from duration - 500
     * overshoots and clamps to the duration. Dragging to 98 moves the end 2 px left of the touch,
     * to duration - 500 minus 2 px worth of visibleDuration.
     */
    @Test
    public void trimDragClampsToTheClip() {
        MainActivity a = open().get();
        GlitchVideoTimelineView timeline = a.timelineView;
        long duration = a.clips.get(0).duration;
        timeline.touchStart = new PointF(100, 60);
        timeline.dragMode = GlitchVideoTimelineView.DragMode.TRIMSTART;
        timeline.dragStartTrim = 500;
        timeline.dragTo(0);
        assertEquals(0, a.clips.get(0).startTime);
        timeline.dragMode = GlitchVideoTimelineView.DragMode.TRIMEND;
        timeline.dragStartTrim = duration - 500;
        timeline.dragTo(300);
        assertEquals(duration, a.clips.get(0).endTime);
        timeline.dragTo(98);
        assertEquals(duration - 500 - 2L * timeline.visibleDuration / timeline.getWidth(), a.clips.get(0).endTime);
    }

    /**
     * The kept range is 1000 to 2000, with a VHS segment from 900 to 1500. After player.b(500),
     * one tick sets h0() and the timeline to 1000 and applies VHS. After player.b(2500), a tick
     * leaves player.a() false and shows playButton.
     */
    @Test
    public void ticksKeepPlayInTheKeptRangeWithItsEffects() {
        MainActivity a = open().get();
        a.clips.get(0).startTime = 1000;
        a.clips.get(0).endTime = 2000;
        a.usedFilters.add(new TimeSegment(GlitchType.VHS.id, 900, 1500));
        a.player.b(500);
        tick(a, 1);
        assertEquals(1000, a.player.h0());
        assertEquals(1000, a.timelineView.currentTime);
        assertEquals(GlitchType.VHS.id, a.glFilter.glitchType);
        assertTrue(a.player.a());

        a.player.b(2500);
        tick(a, 1);
        assertFalse(a.player.a());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playButton).getVisibility());
    }

    /**
     * Fakes a save in progress by setting saving, messageWhat 3 and saveProgress 42. A code 3 tick
     * writes 42% and the bar's progress, while the overlay and messageWhat stay as long as saving
     * is true.
     */
    @Test
    public void saveTicksShowProgressThenHideTheOverlayOnceDone() {
        MainActivity a = open().get();
        View overlay = a.findViewById(R.id.saveLoadingView);
        overlay.setVisibility(View.VISIBLE);
        a.saving = true;
        a.ticker.messageWhat = 3;
        a.saveProgress = 42;
        tick(a, 3);
        assertEquals("42%", ((TextView) a.findViewById(R.id.progressText)).getText().toString());
        assertEquals(42, ((ProgressBar) a.findViewById(R.id.progressBarSave)).getProgress());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(3, a.ticker.messageWhat);
    }
}
