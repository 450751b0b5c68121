/*
 * Plays one saved video, whose path arrives as the "pathVideo" intent extra, and keeps a seek bar
 * and two time labels in step with it. onCreate wires the views and listeners. The player's play
 * and pause callbacks start and stop progressUpdater, which reposts itself on the shared handler
 * every 100 ms while the completed flag is false. Dragging the seek bar halts those ticks and
 * restarts them only if the video is still playing. With a network connection a native ad is
 * requested and shown in a placeholder frame; the shown ad is kept in a field, and a() is called
 * on it when it is replaced and in onDestroy.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.u.u;

import c.e.b.b.a.d0.b_2;
import c.e.b.b.a.d0.c_2;
import c.e.b.b.a.e_2;
import c.e.b.b.a.o;
import c.e.b.b.a.t;
import c.e.b.b.a.v.a_2;
import c.e.b.b.e.a.cm2;
import c.e.b.b.e.a.d_2;
import c.e.b.b.e.a.en2;
import c.e.b.b.e.a.in2;
import c.e.b.b.e.a.lb;
import c.e.b.b.e.a.vn2;
import c.e.b.b.e.a.w;
import c.e.b.b.e.a.wm2;
import c.e.b.b.e.a.xe;
import c.e.b.b.e.a.z2;
import c.e.b.b.e.a.ze;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import app.lyrics.ConnectionUtils;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import app.creations.list.ActivityAdCallback;
import app.creations.list.DeleteClickListener;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.creation.TwitterClickListener;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class VideoPlay_Activity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListener {
    public MyVideoView videoView;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public TextView startDurationText;
    public TextView endDurationText;
    public String  videoPath;
    /**
     * Position in milliseconds, written by progressUpdater from the player and by
     * onStopTrackingTouch from the seek bar's progress.
     */
    public int currentPosition;
    /**
     * The single handler that every start and stop of progress updates goes through, so
     * removeCallbacks here always reaches the pending tick.
     */
    public Handler handler = new Handler();
    public long elapsedMillis = 0;
    /**
     * Set by the completion listener and cleared only when a click starts playback; while true,
     * progressUpdater does nothing and stops reposting itself.
     */
    public boolean completed;
    public LinearLayout shareButton,deleteButton;
    public View overlayView;
    /**
     * The ad currently on screen, held so a() can be called on it when a newer ad arrives or the
     * activity is destroyed.
     */
    public b_2 nativeAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_creationvideo_play);

        this.videoView = (MyVideoView) findViewById(R.id.MyvideoView);
        this.startDurationText = (TextView) findViewById(R.id.tvStartDuration);
        this.endDurationText = (TextView) findViewById(R.id.tvEndDuration);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar) findViewById(R.id.VideoSeekbar);
        shareButton = (LinearLayout) findViewById(R.id.twitter);
        deleteButton = (LinearLayout) findViewById(R.id.facebook);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        shareButton.setOnClickListener(new TwitterClickListener(this));

        // No check is made on this value; it is handed straight to the video view below.
        this.videoPath = getIntent().getStringExtra("pathVideo");

        // Any exception from the ad setup is swallowed, so the player wiring that follows still
        // runs.
        try {
            RelativeLayout relbanner = (RelativeLayout) findViewById(R.id.relAds);
            // Offline, the ad area's height is set to 0 so it takes no space, and no ad is
            // requested.
            if (ConnectionUtils.isConnected(getApplicationContext())) {
                u.U(this, new c.e.b.b.a.a0.c_2() {
                    public void a(c.e.b.b.a.a0.b_2 initializationStatus) {
                    }
                });
                loadNativeAd();
            } else {
                relbanner.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnPlayPauseListener(this);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(100);
                // With the max equal to the duration, progress is measured in milliseconds; this
                // matches seekTo(seekBar.getProgress()) on release and
                // setProgress(currentPosition) in the updater.
                seekBar.setMax(mediaPlayer.getDuration());
                progressToPosition(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                startDurationText.setText(formatDuration((long) mediaPlayer.getCurrentPosition()));
                endDurationText.setText(formatDuration((long) mediaPlayer.getDuration()));
            }
        });
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Setting the flag and removing the queued tick keeps a late tick from overwriting
                // both labels, which now show the full duration.
                completed = true;
                handler.removeCallbacks(progressUpdater);
                startDurationText.setText(formatDuration((long) mp.getDuration()));
                endDurationText.setText(formatDuration((long) mp.getDuration()));
            }
        });
    }

    // Treats progress as a percentage of the duration, truncated to whole seconds, in milliseconds.
    public int progressToPosition(int progress, int duration) {
        // For progress 50 and duration 90500: 90500 / 1000 = 90 seconds, 50 / 100 * 90 = 45.0,
        // truncated to 45, times 1000 gives 45000.
        return ((int) (((double) progress) / 100.0d * ((double) (duration / 1000)))) * 1000;
    }

    public void startProgressUpdates() {
        try {
            // Dropping any pending tick first keeps at most one updater chain queued, so repeated
            // play callbacks do not multiply the update rate.
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Ticks stop while the user drags, so setProgress does not pull the thumb back to the
        // playing position.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressUpdater);
        this.currentPosition = progressToPosition(seekBar.getProgress(), this.videoView.getDuration());
        // Progress is already in milliseconds because of the max set in onPrepared, so it goes to
        // seekTo unchanged.
        this.videoView.seekTo(seekBar.getProgress());
        // Updates resume only if playback is running; when paused, onVideoPlay restarts them on
        // the next start.
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                // Any of the three views toggles playback. Starting also clears completed, so
                // ticks do work again after the video ended. Icon changes and updates are handled
                // in onVideoPlay and onVideoPause through the PlayPauseListener registered in
                // onCreate.
                if (!this.videoView.isPlaying()) {
                    this.videoView.start();
                    this.completed = false;
                    return;
                }
                this.videoView.pause();
                return;
            case R.id.back:
                finish();
                return;
            default:
                return;
        }
    }

    // The player's start and pause: progress updates follow playback and the button shows the state.
    public void onVideoPlay() {
        this.playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        startProgressUpdates();
    }

    public void onVideoPause() {
        this.playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        // Removing the pending tick ends the chain, since each tick only schedules the next one
        // itself.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    public static String formatDuration(long millies) {
        // Durations under one second are formatted from two zeros rather than computed.
        if (millies < 1000) {
            return String.format("", new Object[]{Integer.valueOf(0), Integer.valueOf(0)});
        }
        long totalSeconds = millies / 1000;
        long hours = totalSeconds / 3600;
        long hourSeconds = hours * 3600;
        // Seconds is what remains after whole hours and whole minutes are subtracted. For 3725000
        // ms: totalSeconds 3725, hours 1, hourSeconds 3600, (3725 - 3600) / 60 = 2 minutes, so
        // seconds = 3725 - (120 + 3600) = 5.
        long seconds = totalSeconds - (((totalSeconds - hourSeconds) / 60) * 60 + hourSeconds);
        // Without hours the result is formatted from a zero and the seconds; with hours, from
        // hours, a zero and the seconds.
        if (hours == 0) {
            return String.format("", Long.valueOf(0L), Long.valueOf(seconds));
        }
        return String.format("", Long.valueOf(hours), Long.valueOf(0L), Long.valueOf(seconds));
    }

    /**
     * Each tick copies the player's position into currentPosition, refreshes both labels and the
     * seek bar, then posts itself again 100 ms later. The chain ends when completed is true or its
     * callbacks are removed.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (!VideoPlay_Activity.this.completed) {
                currentPosition = videoView.getCurrentPosition();
                elapsedMillis += 100;
                startDurationText.setText(formatDuration(videoView.getCurrentPosition()));
                endDurationText.setText(formatDuration(videoView.getDuration()));
                seekBar.setProgress(currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    };

    // Decodes Base64 text and decrypts it with DES; returns the input unchanged on failure.
    public static String decrypt(String encryptedText) {
        try {
            KeySpec kspec = new DESKeySpec("".getBytes(StandardCharsets.UTF_8));
            SecretKey skey = SecretKeyFactory.getInstance("DES").generateSecret(kspec);
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedBytes = Base64.decode(encryptedText, 0);
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE. The bare transformation "DES" leaves block mode and
            // padding to the provider's defaults.
            cipher.init(2, skey);
            // The plaintext bytes become a String in the platform default charset, while the key
            // bytes above are taken as UTF-8.
            return new String(cipher.doFinal(decodedBytes));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return encryptedText;
        } catch (InvalidKeySpecException e2) {
            e2.printStackTrace();
            return encryptedText;
        } catch (NoSuchAlgorithmException e3) {
            e3.printStackTrace();
            return encryptedText;
        } catch (BadPaddingException e4) {
            e4.printStackTrace();
            return encryptedText;
        } catch (NoSuchPaddingException e5) {
            e5.printStackTrace();
            return encryptedText;
        } catch (IllegalBlockSizeException e6) {
            e6.printStackTrace();
            return encryptedText;
        }
    }

    /**
     * Reads the ad unit id from resources and builds a loader service from it. It registers the
     * loaded-ad listener, the ad options and the failure listener on that service, in that order
     * and all before b2() is called, then builds e_2 from the service and calls a() with a new
     * request.
     */
    public final void loadNativeAd() {
        String adUnitId = getResources().getString(R.string.NativeAdvance_Video);
        u.m(this, "context cannot be null");
        wm2 adClient = in2.j.b;
        lb adapterFactory = new lb();
        // throw null raises a NullPointerException here, before any listener is registered.
        if (adClient == null) {
            throw null;
        }
        vn2 adLoaderService = (vn2) new en2(adClient, this, adUnitId, adapterFactory).b(this, false);
        b_2.c_2 loadedListener = new b_2.c_2() {
            @Override
            public void a(b_2 nativeAd) {
                // If the activity is going away, a() is called on the new ad and it is not shown.
                // Otherwise a() is called on the previous ad before the field is replaced, so only
                // one ad is held.
                if (VideoPlay_Activity.this.isDestroyed()
                        || VideoPlay_Activity.this.isFinishing()
                        || VideoPlay_Activity.this.isChangingConfigurations()) {
                    nativeAd.a();
                } else {
                    b_2 previousAd = VideoPlay_Activity.this.nativeAd;
                    if (previousAd != null) {
                        previousAd.a();
                    }
                    VideoPlay_Activity.this.nativeAd = nativeAd;
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                    VideoPlay_Activity.this.populateNativeAdView(nativeAd, adView);
                    // Old views are removed first so the frame holds only the newest ad view.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        };
        try {
            // A RemoteException at this or any later registration step is passed with a message to
            // u.O2 or u.L2, and the method carries on with the remaining steps.
            adLoaderService.R7(new ze(loadedListener));
        } catch (RemoteException e1) {
            u.O2("Failed to add google native ad listener", e1);
        }
        c.e.b.b.a.u.a_2 videoOptionsBuilder = new c.e.b.b.a.u.a_2();
        videoOptionsBuilder.a = true;
        c_2.a_2 adOptionsBuilder = new c_2.a_2();
        // The built video options go into field d of the ad-options builder. The fields of the
        // resulting options are then copied into z2, with e wrapped in w only when it is non-null.
        adOptionsBuilder.d = videoOptionsBuilder.a();
        c_2 adOptions = adOptionsBuilder.a();
        try {
            adLoaderService.q2(new z2(4, adOptions.a, -1, adOptions.c, adOptions.d, adOptions.e != null ? new w(adOptions.e) : null, adOptions.f, adOptions.b));
        } catch (RemoteException e2) {
            u.O2("Failed to specify native ad options", e2);
        }
        c.e.b.b.a.c_2 adListener = new c.e.b.b.a.c_2() {
            @Override
            public void u(o loadAdError) {
                // The error's domain, code and message are shown to the user in a short toast.
                String errorMessage = String.format("domain: %s, code: %d, message: %s", loadAdError.c_4, loadAdError.a, loadAdError.b);
                Toast.makeText(VideoPlay_Activity.this, "Failed to load native ad: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        try {
            adLoaderService.s7(new cm2(adListener));
        } catch (RemoteException e3) {
            u.O2("Failed to set AdListener.", e3);
        }
        e_2 adLoader = null;
        try {
            adLoader = new e_2(this, adLoaderService.b2());
        } catch (RemoteException e4) {
            u.L2("Failed to build AdLoader.", e4);
        }
        adLoader.a(new a_2.a_3().a());
    }

    /**
     * Binds each subview by id to its role in adView, then fills headline and media. For each
     * optional field it hides the view when the ad's value is null, and shows and fills it
     * otherwise. Body, call to action, price, store, stars and advertiser become INVISIBLE and
     * keep their space; the icon becomes GONE. setNativeAd runs only after every view is bound.
     */
    private void populateNativeAdView(b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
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
        // The cast to xe exposes field c_4, which the icon check and the drawable both read.
        xe adImpl = (xe) nativeAd;
        if (adImpl.c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c_4.b_4);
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        // A controller is taken from the media content; only when its a() returns true is an
        // ActivityAdCallback for this activity passed to its b().
        t videoController = ((d_2) nativeAd.f()).a();
        if (videoController.a()) {
            videoController.b(new ActivityAdCallback(this));
        }
    }

    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; nothing here resumes it, so
        // the user starts it again with a click.
        this.videoView.pause();
    }

    public void onDestroy() {
        // The player and the update chain are stopped before super.onDestroy, so no tick runs
        // against a destroyed activity. The call to a() on the held ad is wrapped so a failure
        // there cannot skip super.onDestroy().
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        try {
            if (nativeAd != null) {
                nativeAd.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
