/*
 * Opens the video whose Uri string arrives in the launch extras under "uri", builds a thumbnail
 * strip for the timeline, previews the video through a GPUPlayerView whose MakerOptionsListener
 * filter carries the glitch parameters, and exports a timestamped mp4. Almost everything is set up
 * only when extras are present, and in a fixed order: glFilter and playerView exist before
 * setAspectRatio, and handler exists before the progress ticker starts. applyFilterAt and
 * applyGlitchType turn the TimeSegment list usedFilters into per-frame filter values. A scheduled
 * ticker posts messages to a ProgressHandler every 10 ms. Its message code switches from 1 to 3
 * when the save button starts an export on a single-thread executor. A music pick returns through
 * onActivityResult, which loads temp.m4a into audioPlayer and mutes the video player.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import b.u.u;

import c.e.b.a.b1.p;
import c.e.b.a.b1.s;
import c.e.b.a.f1.q;
import c.e.b.a.g1.a0;
import c.e.b.a.r0;
import c.e.b.a.v;
import c.e.b.a.x0.m;
import c.e.b.a.y;
import c.e.b.a.y0.f;
import c.e.b.a.z;
import c.e.b.b.a.o;
import c.e.b.b.a.t;
import c.e.b.b.e.a.cm2;
import c.e.b.b.e.a.en2;
import c.e.b.b.e.a.in2;
import c.e.b.b.e.a.lb;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.AppUtils;
import c.e.b.b.e.a.vn2;
import c.e.b.b.e.a.w;
import c.e.b.b.e.a.wm2;
import c.e.b.b.e.a.xe;
import c.e.b.b.e.a.z2;
import c.e.b.b.e.a.ze;
import app.lyrics.ConnectionUtils;
import app.maker.ui.ActivityBinder;
import app.maker.ui.MakerAdCallback;
import app.maker.ui.ProgressHandler;
import app.maker.ui.RewardListener;
import app.maker.glitch.GlitchType;
import app.maker.glitch.MakerOptionsListener;
import app.ui.listeners.ActivityHost;
import app.ui.listeners.ClipHost;
import app.ui.listeners.TouchHost;
import app.maker.media.AspectRatio;
import app.maker.media.AspectRatioMap;
import app.maker.media.MediaThumbnailer;
import app.maker.media.TimeSegment;

import effects.vfx.VfxEffectHelper;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.StartActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.customview.GlitchVideoTimelineView;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.player.GPUPlayerView;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.Music.MusicActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.control.PlayerControl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Nearly all state is held in public fields. The activity hands itself to ProgressHandler,
 * RewardListener, ActivityBinder, MakerOptionsListener, MakerAdCallback and
 * MainActivityMenuListener, and a static reference to it is kept in instance.
 */
public class MainActivity extends AppCompatActivity implements ActivityHost, ClipHost, TouchHost
{
    /**
     * The native ad currently on screen. a() is called on it before it is replaced and again in
     * onDestroy, so at most one is held at a time.
     */
    public c.e.b.b.a.d0.b_2 nativeAd;
    /**
     * Reads the ad unit id from R.string.NativeAdvance_Video, then registers a loaded listener,
     * the native options and a failure listener on one builder before building the loader and
     * calling a() on it. Each registration is wrapped on its own for RemoteException and logged,
     * so one failed step does not skip the others.
     */
    public final void loadNativeAd()
    {
        String adUnitIdNativeAdvance = getResources().getString(R.string.NativeAdvance_Video);
        u.m(this, "context cannot be null");
        wm2 adClient = in2.j.b;
        lb adapterCreator = new lb();
        c.e.b.b.a.e_2 adLoader = null;
        vn2 loaderBuilder = (vn2) new en2(adClient, this, adUnitIdNativeAdvance, adapterCreator).b(this, false);

        c.e.b.b.a.d0.b_2.c_2 loadedListener = new c.e.b.b.a.d0.b_2.c_2() {

            @Override
            public void a(c.e.b.b.a.d0.b_2 unifiedNativeAd) {

                // The ad arrives asynchronously. If the activity is finishing, destroyed or being
                // recreated by then, a() is called on the new ad and nothing is inflated, so no
                // view of a dying activity is touched.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    unifiedNativeAd.a();
                    return;
                }


                // The earlier ad gets a() before the field is overwritten, so it is not left
                // referenced after replacement.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = unifiedNativeAd;

                final FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);

                // The layout is inflated without a parent. The placeholder is emptied before the
                // view is added, so repeated loads never stack ad views.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_275, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };

        try {
            loaderBuilder.R7(new ze(loadedListener));
        } catch (RemoteException e) {
            u.O2("Failed to add google native ad listener", e);
        }

        c.e.b.b.a.u.a_2 videoOptionsBuilder = new c.e.b.b.a.u.a_2();
        videoOptionsBuilder.a = true;
        c.e.b.b.a.u videoOptions = videoOptionsBuilder.a();

        c.e.b.b.a.d0.c_2.a_2 adOptionsBuilder = new c.e.b.b.a.d0.c_2.a_2();
        adOptionsBuilder.d = videoOptions;
        c.e.b.b.a.d0.c_2 adOptions = adOptionsBuilder.a();

        try {
            c.e.b.b.a.u adVideoOptions = adOptions.e;
            // The options object is built from the fields of adOptions. Its video options are
            // wrapped in w only when they are non-null; otherwise null is passed.
            z2 nativeOptions = new z2(4, adOptions.a, -1, adOptions.c, adOptions.d,
                    adVideoOptions != null ? new w(adVideoOptions) : null, adOptions.f, adOptions.b);
            loaderBuilder.q2(nativeOptions);
        } catch (RemoteException e) {
            u.O2("Failed to specify native ad options", e);
        }

        c.e.b.b.a.c_2 adListener = new c.e.b.b.a.c_2() {
            @Override
            public void u(o error) {
                // The toast text is built from the three error fields, in the order c_4, a and b,
                // to match the domain, code and message labels.
                String errorText =
                        String.format(
                                "domain: %s, code: %d, message: %s", error.c_4, error.a, error.b);
                Toast.makeText(
                        MainActivity.this,
                        "Failed to load native ad: " + errorText,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        };

        try {
            loaderBuilder.s7(new cm2(adListener));
        } catch (RemoteException e) {
            u.O2("Failed to set AdListener.", e);
        }

        try {
            adLoader = new c.e.b.b.a.e_2(this, loaderBuilder.b2());
        } catch (RemoteException e) {
            u.L2("Failed to build AdLoader.", e);
        }

        // Loading starts only here, after every listener and option has been set on the builder.
        adLoader.a(new c.e.b.b.a.v.a_2.a_3().a());
    }

    /**
     * Registers each asset view with the NativeAdView first, then fills them. An optional asset
     * that is null hides its view: most become INVISIBLE and keep their layout space, but the icon
     * becomes GONE and frees its space. setNativeAd comes after every view is registered and
     * filled.
     */
    private void populateUnifiedNativeAdView(c.e.b.b.a.d0.b_2 nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        adView.getMediaView().setMediaContent(nativeAd.f());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The icon is read through the c_4 field of xe, so this cast requires the ad object to be
        // an xe; any other type throws ClassCastException.
        xe adImpl = (xe) nativeAd;
        if (adImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    adImpl.c_4.b_4);
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }


        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }


        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAd);


        // The media content is cast to d_2 and a() returns a t. A MakerAdCallback bound to this
        // activity is attached only when a() on that t returns true.
        t vc = ((c.e.b.b.e.a.d_2) nativeAd.f()).a();


        if (vc.a()) {

            vc.b(new MakerAdCallback(MainActivity.this));
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. While a save runs, the
     * press is ignored entirely; otherwise the exit dialog decides.
     */
    public void
    onBackPressed() {
        if (!saving) {
            showExitDialog();
        }
    }


    /**
     * Captured at construction and used later as the Context for building the data sources.
     */
    public Context context = this;

    public TextView progressText;

    // Indicates the saving stage of the app.
    public boolean saving;

    // Use PlayerView to preview videos.
    public GPUPlayerView playerView;


    // Current rotation angle.
    public int rotation = 0;


    // Represents player state.
    public boolean paused = false;

    /**
     * progressBar and progressText are looked up near the end of onCreate, just before the
     * ProgressHandler is created and the ticker starts.
     */
    public ProgressBar progressBar;



    /**
     * Only declared and initialised in this class; nothing here reads or writes it afterwards.
     */
    public boolean adRequested = false;



    /**
     * onCreate adds exactly one entry. The save, the play toggle and the music handler all read
     * clips.get(0), so that entry's startTime and endTime set the playback and export window.
     */
    public List<MediaThumbnailer> clips = new ArrayList<>();
    public int selectedClip = 0;

    public Handler handler;


    /**
     * Initialised to 0 and not read or written elsewhere in this class.
     */
    public long playheadTime = 0;


    public LinearLayout topLayout;

    /**
     * Filled once by the first global layout of topLayout. Until then it is 0, and setAspectRatio
     * skips resizePreview.
     */
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Defaults to 720x720. setAspectRatio overwrites both fields, and the save uses them as the
     * export size.
     */
    public int outputHeight = 720;
    public int outputWidth = 720;
    public int videoWidth;
    public int videoHeight;
    /**
     * Output width over height, or the video's own ratio for r_ori. resizePreview uses it to
     * derive the preview's shorter side.
     */
    public double aspectRatio;

    public int speed = 1;


    /**
     * Set in onCreate before the extras check. onDestroy clears it only when it still points to
     * this activity, so destroying an older activity does not wipe a newer one.
     */
    public static MainActivity instance;

    /**
     * Segments with startMs, endMs and an effect index. The same list object is given to the
     * timeline view; applyFilterAt scans it from the end, so later entries win where segments
     * overlap.
     */
    public List<TimeSegment> usedFilters;
    public TimeSegment tempFilter;
    /**
     * Fit factors computed by setAspectRatio. They are copied into glFilter there and into the
     * separate export filter when save is pressed.
     */
    public float scaleX;
    public float scaleY;
    /**
     * player plays inputUri and drives the preview view. audioPlayer plays the picked music. All
     * three players are built the same way in onCreate.
     */
    public r0 player;

    public r0 audioPlayer;

    /**
     * In this class this player is only built and then given g(false) in onActivityResult; no
     * media source is set on it here.
     */
    public r0 previewPlayer;

    /**
     * Filter attached to the preview view. setAspectRatio writes its scale, so it must exist
     * before the first call to setAspectRatio.
     */
    public MakerOptionsListener glFilter;
    // The preview filter that the filter tab's choice goes to, and that choice for the save.
    public MakerOptionsListener selector;
    public int currentIndex;
    // Effect button being held: its effect index, and whether its press started playback.
    public int touchIndex;
    public boolean touching;
    public boolean playingFromTouch;
    // Save progress in percent, shown by ProgressHandler.
    public int saveProgress;
    /**
     * Parsed from the "uri" extra. It feeds the metadata reads, the playback source and the export
     * source.
     */
    public Uri inputUri;
    public GlitchVideoTimelineView timelineView;
    /**
     * Built with player and null. Its audioPlayer field is set only after a music pick in
     * onActivityResult.
     */
    public PlayerControl timelineCallback;

    /**
     * Runnable run by the scheduler that posts an empty message with code messageWhat. The save
     * click sets messageWhat from 1 to 3 in place, so the already scheduled task starts sending
     * the save code without being rescheduled.
     */
    public class MessageTicker implements Runnable {
        public  int messageWhat =1;
        public MessageTicker(int what){
            this.messageWhat =  what;
        }

        @Override
        public void run() {
            // handler must be non-null before the first tick; onCreate assigns it just before
            // startProgressTimer.
            handler.sendEmptyMessage(messageWhat);
        }
    }

    /**
     * Created once and reused by every scheduler that startProgressTimer makes, so a messageWhat
     * changed to 3 survives a pause and resume.
     */
    public MessageTicker ticker;

    /**
     * Null until the first startProgressTimer. onPause shuts it down, and onResume clears the
     * field only when it is shut down.
     */
    public ScheduledExecutorService scheduler;
    public long startTime = 0;

    /**
     * Launch entry point. With no extras only the layout, the keep-screen-on flag and instance are
     * set; every other field stays unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //禁止黑屏
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        // Set before the extras check, so instance points here even when the rest of setup is
        // skipped.
        instance = this;
        if (extras != null){
            inputUri = Uri.parse(extras.getString("uri"));
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(this,inputUri);
            Bitmap b = metaRetriever.getFrameAtTime();

            // The width and height of the frame returned by getFrameAtTime() are taken as the
            // video size. setAspectRatio and the preview's frameSize use them.
            videoWidth = b.getWidth();
            videoHeight = b.getHeight();

            // glFilter and playerView are assigned before setAspectRatio, which writes into both.
            // The 1:1 call runs before layout, so measuredWidth is still 0 and no resize happens
            // yet.
            glFilter = new MakerOptionsListener(this);
            selector = glFilter;

            playerView = findViewById(R.id.videoPreview);
            setAspectRatio(AspectRatio.r_1_1);

            // The duration metadata is in milliseconds and becomes the clip's full range:
            // trimStart and startTime are 0, and endTime and duration equal it. Long.parseLong
            // throws if the key returns null.
            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            MediaThumbnailer mediaThumbnailer = new MediaThumbnailer(this, UUID.randomUUID().toString());
            mediaThumbnailer.uri = inputUri;
            mediaThumbnailer.trimStart = 0;
            mediaThumbnailer.startTime = 0;
            mediaThumbnailer.endTime = duration;
            mediaThumbnailer.duration = duration;

            int width = b.getWidth();
            int height = b.getHeight();

            // Temporary thumbnail 50 px high with its width truncated to the frame ratio. A
            // 1920x1080 frame gives (int)(1.777 * 50) = 88, so the scale factors are 88/1920 and
            // 50/1080. The composite strip replaces it further down.
            float scaleWidth = ((int) ((float) width / height * 50.0f)) / (float) width;
            float scaleHeight = ((float) 50) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap scaledFrame = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
            b.recycle();
            mediaThumbnailer.bitmap = scaledFrame;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaThumbnailer.context, mediaThumbnailer.uri);
            Bitmap bitmap = mediaThumbnailer.scaleBitmap(retriever.getFrameAtTime());
            // scale is width over height of the frame returned by scaleBitmap. Every strip
            // dimension below follows from it.
            float scale = ((float) bitmap.getWidth()) / bitmap.getHeight();
            bitmap.recycle();

            // Thumbnails are 200 px high and about 200 * scale wide, one every 10000 * scale ms,
            // so the strip runs at about 50 ms per pixel whatever the scale. With scale 1.5:
            // thumbnailWidth 300, timeStep 15000, scalar 50, and a 60000 ms clip gives totalWidth
            // 1200.
            int thumbnailWidth = (int) (200 * scale);
            long timeStep = (long) (10 * 1000 * scale);
            float scalar = (float) timeStep / thumbnailWidth;
            int totalWidth = (int) (mediaThumbnailer.duration / scalar);
            // The white fill shows as a 2 px frame around each thumbnail, because each one is
            // drawn inset by 2 on every side within its 200 px cell.
            Bitmap composite = Bitmap.createBitmap(totalWidth, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composite);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, totalWidth, 200), paint);
            // Steps from 0 to the duration inclusive. getFrameAtTime expects microseconds, hence i
            // * 1000. With scalar 50, i = 15000 lands at x = 300. The last thumbnail can extend
            // past totalWidth, and the canvas clips it.
            for (long i = 0; i <= mediaThumbnailer.duration; i += timeStep) {
                Bitmap thumb = mediaThumbnailer.scaleBitmap(retriever.getFrameAtTime(i * 1000));
                int x = (int) (i / scalar);
                canvas.drawBitmap(thumb, new Rect(0, 0, thumb.getWidth(), thumb.getHeight()), new Rect(x + 2, 2, thumbnailWidth + x - 2, 198), null);
                thumb.recycle();
            }
            mediaThumbnailer.bitmap = composite;
            clips.add(mediaThumbnailer);
            // release declares IOException here; it is caught and printed so setup continues.
            try {
                metaRetriever.release();
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            b.recycle();

            // Starts with no segments and a zero-length temporary segment; both objects are handed
            // to the timeline view below.
            usedFilters = new ArrayList<>();
            tempFilter = new TimeSegment(0, 0, 0);

            v playerRenderers = new v(this);
            c.e.b.a.d1.c_2 playerSelector = new c.e.b.a.d1.c_2(this);
            c.e.b.a.t playerLoadControl = new c.e.b.a.t();
            c.e.b.a.f1.o playerMeter = c.e.b.a.f1.o.j(this);
            // Each player takes the calling thread's Looper, or the main Looper when the thread
            // has none. onCreate runs on the main thread, so all three get the main Looper.
            Looper playerMyLooper = Looper.myLooper();
            Looper playerLooper = playerMyLooper == null ? Looper.getMainLooper() : playerMyLooper;
            c.e.b.a.u0.a_2 playerCollector = new c.e.b.a.u0.a_2(c.e.b.a.g1.e_2.a);
            c.e.b.a.g1.e_2 playerClock = c.e.b.a.g1.e_2.a;
            u.r(true);
            player = new r0(this, playerRenderers, playerSelector, playerLoadControl, playerMeter,
                    playerCollector, playerClock, playerLooper);

            v audioRenderers = new v(this);
            c.e.b.a.d1.c_2 audioSelector = new c.e.b.a.d1.c_2(this);
            c.e.b.a.t audioLoadControl = new c.e.b.a.t();
            c.e.b.a.f1.o audioMeter = c.e.b.a.f1.o.j(this);
            Looper audioMyLooper = Looper.myLooper();
            Looper audioLooper = audioMyLooper == null ? Looper.getMainLooper() : audioMyLooper;
            c.e.b.a.u0.a_2 audioCollector = new c.e.b.a.u0.a_2(c.e.b.a.g1.e_2.a);
            c.e.b.a.g1.e_2 audioClock = c.e.b.a.g1.e_2.a;
            u.r(true);
            audioPlayer = new r0(this, audioRenderers, audioSelector, audioLoadControl, audioMeter,
                    audioCollector, audioClock, audioLooper);

            v previewRenderers = new v(this);
            c.e.b.a.d1.c_2 previewSelector = new c.e.b.a.d1.c_2(this);
            c.e.b.a.t previewLoadControl = new c.e.b.a.t();
            c.e.b.a.f1.o previewMeter = c.e.b.a.f1.o.j(this);
            Looper previewMyLooper = Looper.myLooper();
            Looper previewLooper = previewMyLooper == null ? Looper.getMainLooper() : previewMyLooper;
            c.e.b.a.u0.a_2 previewCollector = new c.e.b.a.u0.a_2(c.e.b.a.g1.e_2.a);
            c.e.b.a.g1.e_2 previewClock = c.e.b.a.g1.e_2.a;
            u.r(true);
            previewPlayer = new r0(this, previewRenderers, previewSelector, previewLoadControl, previewMeter,
                    previewCollector, previewClock, previewLooper);

            // Source for the input video. onActivityResult builds the music source the same way,
            // changing only the Uri.
            s mediaSource1 = new s(inputUri,
                    new q(context, a0.E(context, getPackageName())),
                    new f(), m.a, new c.e.b.a.f1.t(), null,1024 * 1024,  null);

            player.d(mediaSource1);

            // Playback starts before the timeline and the preview view are wired up; startPlayback
            // hides the play button and calls g(true) on player and audioPlayer.
            startPlayback();

            timelineView = findViewById(R.id.timelineView);
            timelineView.setMediaList(clips);
            timelineView.setFilterUsedList(usedFilters);
            timelineView.setFilterUsedTemp(tempFilter);

            // The timeline talks to playback through this PlayerControl. Timeline mode EFFECT is
            // set after the callback is installed.
            timelineCallback = new PlayerControl(player, null);
            timelineView.setCallback(timelineCallback);
            timelineView.setMode(GlitchVideoTimelineView.TimelineMode.EFFECT);
            // Type 0 is also the value applyFilterAt uses for a time covered by no segment, so the
            // preview starts unfiltered.
            glFilter.values = AppUtils.noiseValues();
            glFilter.glitchType = 0;
            glFilter.rotation = 0;

            // Release the player previously attached to the preview view, then attach the new one.
            r0 oldPlayer = playerView.player;
            if (oldPlayer != null) {
                oldPlayer.j();
                c.e.b.a.o noisyReceiver = oldPlayer.n;
                if (noisyReceiver.c) {
                    noisyReceiver.a.unregisterReceiver(noisyReceiver.b);
                    noisyReceiver.c = false;
                }
                oldPlayer.o.a(true);
                oldPlayer.p.a = false;
                y internalPlayer = oldPlayer.c_4;
                Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(internalPlayer))
                        + " [" + "ExoPlayerLib/2.11.2" + "] [" + a0.e + "] [" + c.e.b.a.a0.a() + "]");
                z playbackThread = internalPlayer.e;
                // Runs on the playback thread's monitor. When the thread is alive and its x flag
                // is not yet set, a message is posted through h and the code waits until x is set.
                // An interrupt does not end the wait; it is recorded and restored on the current
                // thread afterwards.
                synchronized (playbackThread) {
                    if (!playbackThread.x && playbackThread.i.isAlive()) {
                        playbackThread.h.b(7);
                        boolean interrupted = false;
                        while (!playbackThread.x) {
                            try {
                                playbackThread.wait();
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                internalPlayer.d.removeCallbacksAndMessages(null);
                internalPlayer.s_2 = internalPlayer.d(false, false, false, 1);
                oldPlayer.e();
                // The old surface is released only when the t flag is set; the reference is
                // cleared in both cases.
                Surface surface = oldPlayer.s_2;
                if (surface != null) {
                    if (oldPlayer.t) {
                        surface.release();
                    }
                    oldPlayer.s_2 = null;
                }
                p oldSource = oldPlayer.C;
                if (oldSource != null) {
                    oldSource.g(oldPlayer.m_2);
                    oldPlayer.C = null;
                }
                if (oldPlayer.G) {
                    throw null;
                }
                oldPlayer.l.b(oldPlayer.m_2);
                Collections.emptyList();
                playerView.player = null;
            }
            // The view and its renderer both point to the new player, and the view is added to the
            // player's f collection before the filter is set.
            playerView.player = player;
            player.f.add(playerView);
            playerView.renderer.player = player;
            playerView.setGlFilter(glFilter);

            topLayout = (LinearLayout)findViewById(R.id.topvert);
            // The listener removes itself on its first callback, so measuredWidth and
            // measuredHeight record only the first layout of topLayout.
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    measuredWidth = topLayout.getMeasuredWidth();
                    measuredHeight = topLayout.getMeasuredHeight();
                }
            });

            // Order matters here: playback is paused, the overlay shown, the ad handled, then
            // saving and the ticker code switch, and only then is the export built and started.
            findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pausePlayback();

                    findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                    findViewById(R.id.saveLoadingView).setVisibility(View.VISIBLE);

                    // Any exception from the ad steps is caught and ignored, so the export below
                    // still runs. Online, a RewardListener and a native ad are requested; offline,
                    // the ad container is collapsed to height 0.
                    try {
                        RelativeLayout relAds = (RelativeLayout) findViewById(R.id.relAds);
                        if (ConnectionUtils.isConnected(getApplicationContext())) {
                            u.U(MainActivity.this, new RewardListener(MainActivity.this));
                            loadNativeAd();

                        } else {
                            relAds.getLayoutParams().height = 0;
                        }
                    }
                    catch (Exception e) {
                    }

                    // A clickable overlay consumes touches, so the controls under the loading view
                    // stop receiving them during the save.
                    findViewById(R.id.saveLoadingView).setClickable(true);

                    // Switch the progress ticker to the save message.
                    saving = true;
                    // From here on, each 10 ms tick posts code 3 to the ProgressHandler instead of
                    // 1.
                    ticker.messageWhat = 3;

                    File exportDir = StartActivity.externalAppDir;
                    exportDir.mkdirs();

                    // The name is a timestamp down to the second plus .mp4, so two saves within
                    // the same second write to the same path. outputPath keeps the absolute path.
                    final File file = new File(exportDir, "" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4");
                    outputPath = file.getAbsolutePath();

                    // The export gets its own filter instance with glitchType 1 and the current
                    // rotation and scale, separate from the preview's glFilter.
                    MakerOptionsListener gpuImageFilter = new MakerOptionsListener(MainActivity.this);
                    gpuImageFilter.scaleX = scaleX;
                    gpuImageFilter.scaleY = scaleY;
                    gpuImageFilter.glitchType = 1;

                    gpuImageFilter.rotation = rotation;


                    Uri sourceUri = Uri.fromFile(new File(String.valueOf(inputUri)));
                    // outputUri is passed as the last argument. It stays null until a music pick
                    // sets it in onActivityResult.
                    c.d.a.e.d_2 mediaConfigurator = new c.d.a.e.d_2(sourceUri,
                            file.getAbsolutePath(),
                            MainActivity.this,  outputUri );
                    mediaConfigurator.o = new Size(outputWidth, outputHeight);
                    mediaConfigurator.g = c.d.a.c_2.NOSCALE;
                    mediaConfigurator.p = c.d.a.d_2.NORMAL;
                    mediaConfigurator.i = gpuImageFilter;
                    // The export window is the first clip's startTime to endTime, which onCreate
                    // set to 0 and the full duration.
                    long clipStart = clips.get(0).startTime;
                    long clipEnd = clips.get(0).endTime;
                    mediaConfigurator.u = clipStart;
                    mediaConfigurator.t = clipEnd;
                    mediaConfigurator.l = new ActivityBinder(MainActivity.this, gpuImageFilter);

                    // An executor is created only when the configurator has none. The e_2 task
                    // built from the configurator is run on it, off the main thread.
                    if (mediaConfigurator.f == null) {
                        mediaConfigurator.f = Executors.newSingleThreadExecutor();
                    }
                    mediaConfigurator.f.execute(new c.d.a.e.e_2(mediaConfigurator));
                }
            });

            // Toggles playback. If a() is true it pauses and shows the play button. Otherwise,
            // when g0() returns 4 or h0() exceeds the first clip's endTime, b(0) is called before
            // playback restarts.
            playerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (player.a()) {
                        pausePlayback();
                        findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                    } else {
                        if (player.g0() == 4 || player.h0() > clips.get(0).endTime) {

                            player.b(0);
                        }
                        startPlayback();
                    }
                }
            });

            findViewById(R.id.hideDownloadInBackground).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideDownloadView(MainActivity.this);
                }
            });
            findViewById(R.id.musicButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Request code 1. onActivityResult does not check it and reacts only to the
                    // temp audio file.
                    startActivityForResult(new Intent(MainActivity.this, MusicActivity.class), 1);
                }
            });
            VfxEffectHelper.showEffects(MainActivity.this,MainActivity.this);
            ((BottomNavigationView) findViewById(R.id.bottomNavEdit)).setOnNavigationItemSelectedListener(new MainActivityMenuListener(MainActivity.this));

            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goBack(MainActivity.this);
                }
            });



            // These views must be found before ProgressHandler is built, because that handler
            // receives this activity.
            progressBar = findViewById(R.id.progressBarDownload);
            progressText = findViewById(R.id.progressTextDownload);

            // handler is assigned just before the ticker starts, so the first tick never posts to
            // null.
            handler = new ProgressHandler(this);
            startProgressTimer();
        }
    }




    /**
     * For r_ori the output is 720 high and the width follows the video ratio: 1920x1080 gives
     * 1280x720. Other ratios map through AspectRatioMap.caseIndex to fixed sizes, and unknown
     * cases fall to 1x1. Requires glFilter and playerView to be set, because both receive the
     * results.
     */
    public final void setAspectRatio(AspectRatio ratio) {
        int w, h;
        if (ratio.equals(AspectRatio.r_ori)) {
            w = videoWidth;
            h = videoHeight;

            outputHeight = 720;
            outputWidth = (int)((aspectRatio = (double) w / h) * 720);
        } else {
            Size size;
            switch (AspectRatioMap.caseIndex[ratio.ordinal()]) {
                case 1:
                    size = new Size(720, 720);
                    break;
                case 2:
                    size = new Size(1280, 720);
                    break;
                case 3:
                    size = new Size(720, 1280);
                    break;
                case 4:
                    size = new Size(960, 720);
                    break;
                case 5:
                    size = new Size(720, 960);
                    break;
                case 6:
                    size = new Size(720, 900);
                    break;
                default:
                    size = new Size(1, 1);
                    break;
            }
            outputWidth = size.getWidth();
            h = outputHeight = size.getHeight();
            aspectRatio = (double) outputWidth / outputHeight;
        }
        Size inputSize = new Size(videoWidth, videoHeight);
        Size outputSize = new Size(outputWidth, outputHeight);
        scaleX = scaleY = 1;
        // The wider side is fitted and the other is shrunk. A 1920x1080 video in a 720x720 output
        // gives scaleX 1 and scaleY 0.5625. A 720x1280 video in the same output gives scaleX
        // 0.5625 and scaleY 1. Equal aspects keep both at 1.
        double outputAspect = (double) outputSize.getWidth() / outputSize.getHeight();
        double videoAspect = (double) inputSize.getWidth() / inputSize.getHeight();
        if (videoAspect > outputAspect) {
            scaleY = (float) (outputAspect / videoAspect);
            scaleX = 1;
        }
        if (outputAspect > videoAspect) {
            scaleX = (float) (videoAspect / outputAspect);
            scaleY = 1;
        }
        System.out.println("AAS SCALE NYA" + videoWidth + ":" + videoHeight + " / " + outputWidth + ":" + outputHeight + " / " + scaleX + ":" + scaleY);
        glFilter.scaleX = scaleX;
        glFilter.scaleY = scaleY;
        playerView.frameSize = new Size(videoWidth, videoHeight);
        playerView.surfaceSize = new Size(outputWidth, outputHeight);
        // Before the first layout, measuredWidth is 0 and the preview keeps its current size;
        // later calls resize it right away.
        if (measuredWidth > 0) {
            resizePreview(measuredWidth);
        }
    }

    /**
     * max becomes the longer side of the preview. A portrait output gets height max and width
     * aspectRatio * max: 720x1280 with max 1080 gives about 607x1080. Square and landscape outputs
     * get width max, so 720x720 gives 1080x1080.
     */
    public final void resizePreview(Integer max) {
        GPUPlayerView playerView = findViewById(R.id.videoPreview);
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (this.outputWidth < this.outputHeight) {
            params.width = (int) (this.aspectRatio * ((double) max.intValue()));
            params.height = max.intValue();
        } else {
            params.height = (int) (((double) max.intValue()) / this.aspectRatio);
            params.width = max.intValue();
        }
        playerView.setLayoutParams(params);
    }


    public final void startProgressTimer() {
        // Periodically post progress messages to the handler.
        if (scheduler != null) return;
        // The 10 ms initial delay and period post up to 100 messages a second. The ticker is
        // created only once, so a restart keeps its current message code.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        if (ticker == null) ticker = new MessageTicker(1);
        scheduler.scheduleAtFixedRate(ticker, 10, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Pausing does not show the play button; each caller shows it where needed.
     */
    public void pausePlayback() {
        player.g(false);
        audioPlayer.g(false);
    }

    /**
     * Hides the play button, then calls g(true) on both player and audioPlayer.
     */
    public void startPlayback() {
        findViewById(R.id.playButton).setVisibility(View.GONE);
        player.g(true);
        audioPlayer.g(true);
    }



    /**
     * Resets the type to 0, then scans the segments from last to first and applies the first whose
     * open interval contains time. Bounds are exclusive: with [1000,3000] as A and [2000,4000] as
     * B, time 2500 picks B, and time 1000 matches neither. Fields other than glitchType keep their
     * earlier values unless applyGlitchType overwrites them.
     */
    public void applyFilterAt(MakerOptionsListener gpuImageFilter,long time) {
        gpuImageFilter.glitchType = 0;
        for (int i = usedFilters.size() - 1; i >= 0; i--) {
            TimeSegment usedFilter = usedFilters.get(i);
            if (time > usedFilter.startMs && time < usedFilter.endMs) {
                applyGlitchType(gpuImageFilter, usedFilter.index, time);
                break;
            }

        }
    }


    /**
     * Branches on the segment index. phase and intensity are zeroed first, so effects that leave
     * them alone get 0. values and offset are not reset and keep their last setting. An index that
     * matches no branch leaves glitchType as it was on entry.
     */
    public void applyGlitchType(MakerOptionsListener gpuImageFilter, int index, long time) {
        gpuImageFilter.phase = 0;
        gpuImageFilter.intensity = 0;
        if (index == GlitchType.JITTER.id) {
            gpuImageFilter.glitchType = GlitchType.JITTER.id;
            // Fresh jitter values are taken only when time % 20 is below 10, half of every 20-unit
            // cycle. In the other half the previous array stays.
            if (time % 20 < 10) {
                gpuImageFilter.values = AppUtils.jitterValues();
            }
        } else if (index == GlitchType.JITTER_2.id) {
            // JITTER_2 renders with JITTER's id.
            gpuImageFilter.glitchType = GlitchType.JITTER.id;
            // Values refresh in 10 of every 50 units. The phase ramps from 0 to 1 over each 1000:
            // time 1250 gives 0.25.
            if (time % 50 < 10) {
                gpuImageFilter.values = AppUtils.jitterValues();
            }
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
        } else if (index == GlitchType.LINES.id) {
            // values holds up to 20 records of 6 floats: 0, 1, start position, end position, then
            // two AppUtils.randomBetween draws. 120 is a multiple of 6, so the ptr >= maxNum checks
            // stop exactly at the end of the array. Unused slots stay 0.0.
            gpuImageFilter.glitchType = GlitchType.LINES.id;
            int maxNum = 120;
            float[] lines = new float[maxNum];
            int ptr = 0;
            for (int i = 0; i < 100; i++) {
                // Each row is kept with chance 0.9. After a kept line, (int)(200 * size) rows are
                // skipped: size 0.03 skips 6, so with the loop's own step the next row tried is 7
                // further on.
                if (Math.random() > 0.1d) {
                    float pos = ((float) i) / 100.0f;
                    float size = (float) AppUtils.randomBetween(0.01d, 0.04d);
                    lines[ptr++] = 0.0f;
                    lines[ptr++] = 1.0f;
                    lines[ptr++] = pos;
                    lines[ptr++] = pos + size;
                    lines[ptr++] = (float) AppUtils.randomBetween(0.01d, 0.03d);
                    lines[ptr++] = (float) AppUtils.randomBetween(0.0d, 3.0d);
                    if (ptr >= maxNum) {
                        break;
                    }
                    i += (int) (200.0f * size);
                }
                if (ptr >= maxNum) {
                    break;
                }
            }
            gpuImageFilter.values = lines;
            // The phase stays below 0.1: time 1500 gives 500 / 10000 = 0.05.
            gpuImageFilter.phase = ((float) (time % 1000)) / 10000.0f;
        } else if (index == GlitchType.LINE_WAVES.id) {
            gpuImageFilter.glitchType = GlitchType.LINE_WAVES.id;
            int maxNum = 120;
            float[] lines = new float[maxNum];
            int ptr = 0;
            // Only rows 0 to 29 are tried, so start positions stay below 0.30. Each record is
            // taken with chance 0.7 and skips (int)(110 * size) rows: size 0.015 skips 1.
            for (int i = 0; i < 30; i++) {
                if (Math.random() > 0.3d) {
                    float pos = ((float) i) / 100.0f;
                    float size = (float) AppUtils.randomBetween(0.01d, 0.02d);
                    lines[ptr++] = 0.0f;
                    lines[ptr++] = 1.0f;
                    lines[ptr++] = pos;
                    lines[ptr++] = pos + size;
                    i += (int) (110.0f * size);
                    lines[ptr++] = (float) AppUtils.randomBetween(0.2d, 0.4d);
                    lines[ptr++] = (float) AppUtils.randomBetween(0.0d, 3.0d);
                    if (ptr >= maxNum) {
                        break;
                    }
                }
                if (ptr >= maxNum) {
                    break;
                }
            }
            gpuImageFilter.values = lines;
            // Two clocks run at once: the phase cycles every 3000 and the intensity every 500.
            // Time 3250 gives phase 250 / 3000 ≈ 0.083 and intensity 0.5.
            gpuImageFilter.phase = ((float) (time % 3000)) / 3000.0f;
            gpuImageFilter.intensity = ((float) (time % 500)) / 500.0f;
        } else if (index == GlitchType.VHS.id) {
            gpuImageFilter.glitchType = GlitchType.VHS.id;
            gpuImageFilter.phase = ((float) (time % 3000)) / 3000.0f;
        } else if (index == GlitchType.VHS_2.id) {
            // Uses the VHS id and phase, but the type is replaced by the literal 100 whenever time
            // % 60 is below 30, so the two alternate every 30 units.
            gpuImageFilter.glitchType = GlitchType.VHS.id;
            gpuImageFilter.phase = ((float) (time % 3000)) / 3000.0f;
            if (time % 60 < 30) {
                gpuImageFilter.glitchType = 100;
            }
        } else if (index == GlitchType.SOUL.id) {
            gpuImageFilter.glitchType = GlitchType.SOUL.id;
            // o ramps from 0 to 1 every 500. The phase rises from 1.0 to 1.5 while the intensity
            // falls from 0.25 to 0. Time 250 gives o 0.5, phase 1.25 and intensity 0.125.
            float o = ((float) (time % 500)) / 500.0f;
            gpuImageFilter.phase = (o / 2.0f) + 1.0f;
            gpuImageFilter.intensity = (1.0f - o) / 4.0f;
        } else if (index == GlitchType.HBEAT.id) {
            gpuImageFilter.glitchType = GlitchType.HBEAT.id;
            // o is a triangle wave between 0 and 0.5 with a 500 ms period. Phase and intensity
            // move in opposite directions between 1.0 and 1.05: time 2500 gives phase 1.05 and
            // intensity 1.0, and time 2750 gives phase 1.0 and intensity 1.05.
            float o = Math.abs(250 - (time % 500)) / 500.0f;
            gpuImageFilter.phase = (o / 10.0f) + 1.0f;
            gpuImageFilter.intensity = (Math.abs(0.5f - o) / 10.0f) + 1.0f;
        } else if (index == GlitchType.HBEAT_2.id) {
            // Uses the HBEAT id with a 1000-unit cycle. Below 250, o = |125 - beat| / 125: beat 0
            // gives 1 (phase 1.1), and beat 125 gives 0. From 251 to 499, o is negative: beat 300
            // gives -1.4, so phase 0.86 and intensity 1.19. At exactly 250 and from 500 on, o is 0
            // (phase 1.0, intensity 1.05).
            gpuImageFilter.glitchType = GlitchType.HBEAT.id;
            long beat = time % 1000;
            int sign = Long.signum(beat - 250L);
            float o = (sign < 0 ? Math.abs(125 - beat) : ((sign <= 0 || beat >= 500) ? 0 : -Math.abs(125 - beat))) / 125.0f;
            gpuImageFilter.phase = (o / 10.0f) + 1.0f;
            gpuImageFilter.intensity = (Math.abs(0.5f - o) / 10.0f) + 1.0f;
        } else if (index == GlitchType.CURVES.id) {
            gpuImageFilter.glitchType = GlitchType.CURVES.id;
            int maxNum = 120;
            float[] lines = new float[maxNum];
            int ptr = 0;
            // The outer position only advances when a curve is placed.
            for (int i = 0; i < 100; ) {
                // A band is placed with chance 0.5 and then advances the start by 9 to 27 rows for
                // sizes 0.1 to 0.3. A band can hold at most two records, because each kept record
                // jumps j by 90: a record at j = 3 lets the next try start at j = 94.
                if (Math.random() > 0.5d) {
                    float start = ((float) i) / 100.0f;
                    float size = (float) AppUtils.randomBetween(0.1d, 0.3d);
                    float end = start + size;
                    // The band start advances by (int)(90 * size) rows: size 0.2 moves it 18
                    // rows. Every record in a band shares start and end.
                    i += (int) (90.0f * size);
                    for (int j = 0; j < 100; j++) {
                        if (Math.random() > 0.5d) {
                            float pos = ((float) j) / 100.0f;
                            lines[ptr++] = pos;
                            // The first two floats are pos and 1 + pos, unlike the line effects,
                            // whose records start with 0 and 1.
                            lines[ptr++] = 1.0f + pos;
                            lines[ptr++] = start;
                            lines[ptr++] = end;
                            lines[ptr++] = (float) AppUtils.randomBetween(0.01d, 0.05d);
                            lines[ptr++] = (float) AppUtils.randomBetween(0.0d, 1.0d);
                            j += 90;
                        }
                        if (ptr >= maxNum) {
                            break;
                        }
                    }
                }
                if (ptr >= maxNum) {
                    break;
                }
            }
            gpuImageFilter.values = lines;
            // Both values follow the same 1000-unit ramp: time 1750 gives 0.75 for each.
            gpuImageFilter.phase = gpuImageFilter.intensity = ((float) (time % 1000)) / 1000.0f;
        } else if (index == GlitchType.CURVES_2.id) {
            gpuImageFilter.glitchType = GlitchType.CURVES_2.id;
            int maxNum = 120;
            float[] lines = new float[maxNum];
            int ptr = 0;
            // The outer position only advances when a curve is placed.
            for (int i = 0; i < 100; ) {
                if (Math.random() > 0.5d) {
                    float start = ((float) i) / 100.0f;
                    // Same layout as CURVES with taller bands: size 0.5 advances the band start
                    // 45 rows.
                    float size = (float) AppUtils.randomBetween(0.3d, 0.6d);
                    float end = start + size;
                    i += (int) (90.0f * size);
                    for (int j = 0; j < 100; j++) {
                        if (Math.random() > 0.5d) {
                            float pos = ((float) j) / 100.0f;
                            lines[ptr++] = pos;
                            lines[ptr++] = 1.0f + pos;
                            lines[ptr++] = start;
                            lines[ptr++] = end;
                            lines[ptr++] = (float) AppUtils.randomBetween(0.01d, 0.05d);
                            lines[ptr++] = (float) AppUtils.randomBetween(0.0d, 1.0d);
                            j += 90;
                        }
                        if (ptr >= maxNum) {
                            break;
                        }
                    }
                }
                if (ptr >= maxNum) {
                    break;
                }
            }
            gpuImageFilter.values = lines;
            gpuImageFilter.phase = gpuImageFilter.intensity = ((float) (time % 1000)) / 1000.0f;
        } else if (index == GlitchType.WHITES.id) {
            // WHITES and WHITES_2 differ only in type: both take fresh noise values on every call,
            // a phase on a 1000-unit ramp, intensity 0.1 and an offset drawn from 0 up to but not
            // including 1.
            gpuImageFilter.glitchType = GlitchType.WHITES.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            gpuImageFilter.offset = (float) Math.random();
        } else if (index == GlitchType.WHITES_2.id) {
            gpuImageFilter.glitchType = GlitchType.WHITES_2.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            gpuImageFilter.offset = (float) Math.random();
        } else if (index == GlitchType.SHAKE.id) {
            gpuImageFilter.glitchType = GlitchType.SHAKE.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            // The offset is drawn from -0.1 up to but not including 0.1. Both SHAKE and both
            // OLD_CINEMA variants use this same parameter set and differ only in type.
            gpuImageFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
        } else if (index == GlitchType.SHAKE_2.id) {
            gpuImageFilter.glitchType = GlitchType.SHAKE_2.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            gpuImageFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
        } else if (index == GlitchType.OLD_CINEMA.id) {
            gpuImageFilter.glitchType = GlitchType.OLD_CINEMA.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            gpuImageFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
        } else if (index == GlitchType.OLD_CINEMA_2.id) {
            gpuImageFilter.glitchType = GlitchType.OLD_CINEMA_2.id;
            gpuImageFilter.values = AppUtils.noiseValues();
            gpuImageFilter.phase = ((float) (time % 1000)) / 1000.0f;
            gpuImageFilter.intensity = 0.1f;
            gpuImageFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
        } else if (index == GlitchType.LEAK.id) {
            gpuImageFilter.glitchType = GlitchType.LEAK.id;
            // A triangle wave with a 4000-unit period: time 1000 and time 3000 both give 0.5, time
            // 2000 gives 1.0, and 0 and 4000 give 0.
            long v = time % 4000;
            gpuImageFilter.phase = (v < 2000 ? (float) v : (float) (4000 - v)) / 2000.0f;
        } else if (index == GlitchType.LEAK_2.id) {
            gpuImageFilter.glitchType = GlitchType.LEAK_2.id;
            long v = time % 4000;
            gpuImageFilter.phase = (v < 2000 ? (float) v : (float) (4000 - v)) / 2000.0f;
        }
    }




    /**
     * The request and result codes are ignored. The code acts whenever temp.m4a exists in
     * StartActivity.tempAudioDir, and then sets outputUri, which the next export receives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        final File file = new File(StartActivity.tempAudioDir, "temp.m4a");
        if (file.exists()) {
            previewPlayer.g(false);
            outputUri = Uri.fromFile(file);




            audioPlayer.d(new s(outputUri,
                    new q(context, a0.E(context, getPackageName())),
                    new f(), m.a, new c.e.b.a.f1.t(), null,1024 * 1024,  null));


            // Hands the music player to the timeline control, so it can act on audio as well as
            // video from now on.
            timelineCallback.audioPlayer = audioPlayer;

            // Both players are moved to the first clip's startTime before playback restarts, so
            // they start from the same point.
            player.b(clips.get(0).startTime);

            // Mute the video player.
            player.j();
            // B, f() and the p() calls on the g listeners run only when the value differs from the
            // stored B, so repeated picks do not notify the listeners again.
            float volume = a0.j(0.0f, 0.0f, 1.0f);
            if (player.B != volume) {
                player.B = volume;
                player.f();
                for (c.e.b.a.v0.k audioListener : player.g) {
                    audioListener.p(volume);
                }
            }
            audioPlayer.b(clips.get(0).startTime);

            startPlayback();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Null until a music file is picked. It is then both the audio source and the last argument to
     * the export configurator.
     */
    public Uri outputUri;

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the preview view before the progress timer is restarted.
        playerView.onResume();
        // startProgressTimer returns early while scheduler is non-null. onPause shut the old
        // executor down, and a shut-down executor cannot take new tasks, so clearing that reference
        // makes a fresh one; the one onCreate started is still running and is kept.
        if (scheduler != null && scheduler.isShutdown()) scheduler = null;
        startProgressTimer();
    }

    // Stop the progress ticker and pause playback.
    @Override
    public void onPause() {
        super.onPause();
        // shutdown stops further ticks but leaves the field set to the shut-down executor, which
        // onResume detects and replaces.
        scheduler.shutdown();
        // The play button is shown only when playback was running, as reported by a() on player.
        if (player.a()) {
            pausePlayback();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback is paused before the dialog opens. Exit finishes the activity; Cancel, a tap
     * outside or a back press only close the dialog and leave playback paused.
     */
    public final void showExitDialog() {
        pausePlayback();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Are you sure want to close this creat glitch video?");
        builder.setMessage("Your creation will be lost!");

        DialogInterface.OnClickListener discard = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        builder.setPositiveButton("Exit", discard);

        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        builder.setNegativeButton(getText(android.R.string.cancel), cancel);

        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // Ad cleanup is wrapped so that an exception there cannot stop instance from being cleared
        // or super.onDestroy from running.
        try{
            if (nativeAd!=null) {
                nativeAd.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Static entry point that routes to the same confirmation dialog as the back press.
     */
    public static void goBack(MainActivity activity) {
        activity.showExitDialog();

    }
    /**
     * Hides downloadAudioLoadingView by id; the view shown by the save button is saveLoadingView.
     */
    public static void hideDownloadView(MainActivity activity) {
        activity.findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);

    }

    /**
     * Absolute path of the mp4 from the latest save click; it stays null until a save starts.
     */
    public String outputPath;

    /**
     * Listener set on bottomNavEdit; NavMenuCallback reaches the activity through it.
     */
    public static class MainActivityMenuListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        public final MainActivity mainActivity;

        public MainActivityMenuListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        /**
         * Returns true for every item, which lets the navigation view mark the tapped item as
         * selected; nothing else happens here.
         */
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return true;
        }
    }
    /**
     * Empty override: pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


}
