/*
 * Runs the app's home screen. onCreate resolves the app's storage folders into static fields and
 * requests a product list over Volley when a network is up. While connected it also shows a web
 * panel and a native ad, and it wires five image buttons to other screens, sharing, the store and
 * a rating dialog. The two storage buttons check hasStoragePermission and otherwise call
 * requestStoragePermission, whose answer returns in onRequestPermissionsResult under request code
 * 1. The ad shown is kept in nativeAd: loadNativeAd's callback releases the old one before
 * replacing it, and onDestroy releases the last one.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.u.u;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import c.e.b.b.a.d0.b_2;
import c.e.b.b.a.d0.c_2;
import c.e.b.b.a.e_2;
import c.e.b.b.a.o;
import c.e.b.b.a.t;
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
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.MyCreation;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;
import app.lyrics.ConnectionUtils;
import app.lyrics.ProductResponseListener;
import app.lyrics.ProductsErrorListener;
import app.lyrics.music.CategoryItem;
import app.lyrics.music.OnlineSong;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {

    /**
     * The folder fields are public static, so they are reachable without an instance; apart from
     * externalStorage they stay null until onCreate assigns them.
     */
    public static File appFolder;
    public static File downloadMusicDir;
    public static File externalAppDir;
    /**
     * Computed once when the class loads, from the external storage root; appFolder is built on
     * top of it.
     */
    public static File externalStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Replaced with a new empty list on every onCreate, so anything added by an earlier instance
     * is dropped.
     */
    public static List<OnlineSong> creations;
    public static File tempAudioDir;
    public static String appName;
    public File appDir;
    public WebView adWebView;
    public View viewLines;
    public ImageView autoCutImage;
    public ImageView creationImage;
    public ImageView shareImage;
    public ImageView moreImage;
    public ImageView rateImage;
    /**
     * Set to a new empty list in onCreate before the product request is queued.
     */
    public List<CategoryItem> products;
    /**
     * The ad currently shown, or null before the first load succeeds; replaced in the load
     * callback and released in onDestroy.
     */
    public b_2 nativeAd;

    /**
     * Both read and write access must be granted; if either is missing this returns false, so a
     * user who granted only one is asked again.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a loader for the ad unit id in R.string.NativeAdvance_Video, then attaches the load
     * callback, the ad options and the error listener in that order, and finally starts one
     * request. Each setup step that throws RemoteException is caught, logged through u with a
     * message, and skipped so the later steps still run.
     */
    public final void loadNativeAd() {
        String adUnitId = getResources().getString(R.string.NativeAdvance_Video);
        u.m(this, "context cannot be null");
        wm2 clientFactory = in2.j.b;
        lb adapterCreator = new lb();
        e_2 adLoader = null;
        vn2 loaderBuilder = (vn2) new en2(clientFactory, this, adUnitId, adapterCreator).b(this, false);
        b_2.c_2 loadedListener = new b_2.c_2() {
            @Override
            public void a(b_2 loadedAd) {
                // A result that arrives after the screen is destroyed, finishing or being
                // recreated for a configuration change is not shown; control falls to loadedAd.a()
                // at the end, the same call used on a replaced ad.
                if (!StartActivity.this.isDestroyed() && !StartActivity.this.isFinishing()
                        && !StartActivity.this.isChangingConfigurations()) {
                    // Release the previously shown ad before keeping the new one
                    if (StartActivity.this.nativeAd != null) {
                        StartActivity.this.nativeAd.a();
                    }
                    StartActivity.this.nativeAd = loadedAd;
                    // The ad layout is inflated with no parent, so it is attached only by the
                    // addView at the end of this block.
                    FrameLayout placeholder = (FrameLayout) StartActivity.this.findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) StartActivity.this.getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                    // Every asset view is registered with the NativeAdView before setNativeAd is
                    // called, so the view knows which child shows which part of the ad.
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(loadedAd.e());
                    adView.getMediaView().setMediaContent(loadedAd.f());
                    // Optional text parts follow one pattern: a null value hides the view with
                    // INVISIBLE, which keeps its space so the layout does not shift; only the icon
                    // uses GONE and gives up its space.
                    if (loadedAd.c() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(loadedAd.c());
                    }
                    if (loadedAd.d() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(loadedAd.d());
                    }
                    // The icon is reached through the concrete xe type; when its c_4 is present,
                    // the drawable in c_4.b_4 is put on the icon view.
                    xe adImpl = (xe) loadedAd;
                    if (adImpl.c_4 == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c_4.b_4);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (loadedAd.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(loadedAd.g());
                    }
                    if (loadedAd.i() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(loadedAd.i());
                    }
                    if (loadedAd.h() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(loadedAd.h().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (loadedAd.b() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(loadedAd.b());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Called only after all asset views are filled, so the ad is bound to a fully
                    // populated view.
                    adView.setNativeAd(loadedAd);
                    // The controller comes from the media content cast to d_2; NativeVideoListener
                    // is attached only when its a() returns true.
                    t videoController = ((d_2) loadedAd.f()).a();
                    if (videoController.a()) {
                        videoController.b(new NativeVideoListener(StartActivity.this));
                    }
                    // Clearing first keeps at most one ad view in the placeholder when a newer ad
                    // replaces an older one.
                    placeholder.removeAllViews();
                    placeholder.addView(adView);
                    return;
                }
                loadedAd.a();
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
        c_2.a_2 adOptionsBuilder = new c_2.a_2();
        adOptionsBuilder.d = videoOptions;
        c_2 adOptions = adOptionsBuilder.a();
        try {
            // The video options are wrapped in w only when present, so a null e is passed to z2 as
            // null.
            c.e.b.b.a.u optionsVideo = adOptions.e;
            z2 nativeOptions = new z2(4, adOptions.a, -1, adOptions.c, adOptions.d, optionsVideo != null ? new w(optionsVideo) : null, adOptions.f, adOptions.b);
            loaderBuilder.q2(nativeOptions);
        } catch (RemoteException e) {
            u.O2("Failed to specify native ad options", e);
        }
        c.e.b.b.a.c_2 adListener = new c.e.b.b.a.c_2() {
            @Override
            public void u(o error) {
                // The toast shows the error's domain from c_4, its numeric code from a and its
                // text from b, in that order.
                Toast.makeText(StartActivity.this, "Failed to load native ad: " + String.format("domain: %s, code: %d, message: %s", error.c_4, error.a, error.b), Toast.LENGTH_SHORT).show();
            }
        };
        try {
            loaderBuilder.s7(new cm2(adListener));
        } catch (RemoteException e) {
            u.O2("Failed to set AdListener.", e);
        }
        try {
            adLoader = new e_2(this, loaderBuilder.b2());
        } catch (RemoteException e) {
            u.L2("Failed to build AdLoader.", e);
        }
        // A new request object is built on each call, so every call to loadNativeAd starts one
        // fresh load.
        adLoader.a(new c.e.b.b.a.v.a_2.a_3().a());
    }

    /**
     * Write and read access are requested together under code 1, the code
     * onRequestPermissionsResult checks for.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When connected, the Exitapps screen is opened before this activity finishes; offline the
        // activity just finishes.
        if (ConnectionUtils.isConnected(getApplicationContext())) {
            startActivity(new Intent(this, Exitapps.class));
            finish();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // appFolder, appDir and externalAppDir all name the same folder, the app name under the
        // external storage root. Only appDir is created here, and mkdir creates just that last
        // level; downloadMusicDir and tempAudioDir are only named, not created.
        appFolder = new File(externalStorage, getString(R.string.app_name));
        downloadMusicDir = new File(appFolder, "downloadmusic");
        tempAudioDir = new File(appFolder, "temp_audio");
        appName = getString(R.string.app_name);
        this.appDir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
        if (!this.appDir.exists()) {
            this.appDir.mkdir();
        }
        externalAppDir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
        creations = new ArrayList();
        this.products = new ArrayList();
        // The product list is requested only when there is an active, connected network; the
        // response goes to ProductResponseListener and failures go to ProductsErrorListener, each
        // given this activity.
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            StringRequest productsRequest = new StringRequest(Request.Method.GET, "http://publisher.example/catalog/get_all_products.php", new ProductResponseListener(this), new ProductsErrorListener(this));
            Volley.newRequestQueue(getApplicationContext());
            Volley.newRequestQueue(this).add(productsRequest);
        }
        // Any exception while setting up the web panel is swallowed, so the button wiring below
        // still runs.
        try {
            this.adWebView = (WebView) findViewById(R.id.adwebs);
            this.viewLines = findViewById(R.id.viewlines);
            if (ConnectionUtils.isConnected(getApplicationContext())) {
                // JavaScript and DOM storage are enabled for the page, and overview mode with a
                // wide viewport scales it to fit the view width. The page address is the value
                // returned by VideoPlay_Activity.decrypt for a fixed string, with start.html
                // appended.
                this.adWebView.getSettings().setJavaScriptEnabled(true);
                this.adWebView.getSettings().setLoadWithOverviewMode(true);
                this.adWebView.getSettings().setUseWideViewPort(true);
                this.adWebView.getSettings().setDomStorageEnabled(true);
                this.adWebView.loadUrl(VideoPlay_Activity.decrypt("d4GpIfgEVQviDAl+0XPdPunHJ6PStUywZPnVTn2AmJo=") + "start.html");
                // A transparent background lets the layout behind the page show through.
                this.adWebView.setBackgroundColor(Color.TRANSPARENT);
                // The web view and the viewlines view are always shown or hidden together,
                // depending on the connection.
                this.adWebView.setVisibility(View.VISIBLE);
                this.viewLines.setVisibility(View.VISIBLE);
            } else {
                this.adWebView.setVisibility(View.GONE);
                this.viewLines.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        this.autoCutImage = (ImageView) findViewById(R.id.auto_cut_imgview);
        this.creationImage = (ImageView) findViewById(R.id.creation_imgview);
        this.shareImage = (ImageView) findViewById(R.id.share_app_imgview);
        this.moreImage = (ImageView) findViewById(R.id.more_imgview);
        this.rateImage = (ImageView) findViewById(R.id.rate_imgview);
        try {
            RelativeLayout relads = (RelativeLayout) findViewById(R.id.relAds);
            // Offline, the ad container's height is set to 0 so it takes no space. Online, u.U is
            // called with an empty callback and then loadNativeAd starts the ad request.
            if (ConnectionUtils.isConnected(getApplicationContext())) {
                u.U(this, new c.e.b.b.a.a0.c_2() {
                    @Override
                    public void a(c.e.b.b.a.a0.b_2 initializationStatus) {
                    }
                });
                loadNativeAd();
            } else {
                relads.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        this.autoCutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Permission is checked on every tap; without it the tap only starts the
                    // request, and the user must tap again after granting.
                    if (StartActivity.this.hasStoragePermission()) {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, VideoSelectionActivity.class));
                    } else {
                        StartActivity.this.requestStoragePermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (StartActivity.this.hasStoragePermission()) {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, MyCreation.class));
                    } else {
                        StartActivity.this.requestStoragePermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The store link is built from getPackageName, so it follows the installed
                    // package id; the chooser lets the user pick the sharing app.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "-" + StartActivity.this.getResources().getString(R.string.app_name) + "\n\nNow Android App on Google Play Store\n\n\n" + "https://play.google.com/store/apps/details?id=" + StartActivity.this.getPackageName());
                    StartActivity.this.startActivity(Intent.createChooser(shareIntent, "Share app using"));
                } catch (Exception e) {
                }
            }
        });
        this.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast. Online, ActivityNotFoundException is caught when
                // no installed app handles the market: link.
                if (ConnectionUtils.isConnected(StartActivity.this.getApplicationContext())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
                    try {
                        StartActivity.this.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(StartActivity.this, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(StartActivity.this.getApplicationContext(), "Please Connect Internet....", Toast.LENGTH_SHORT).show();
            }
        });
        this.rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The rating dialog opens only while connected; otherwise a toast asks the
                    // user to connect.
                    if (ConnectionUtils.isConnected(StartActivity.this.getApplicationContext())) {
                        RateDialog.show(StartActivity.this, "Rate Us", "Tell others what you think about this app", "Submit", "Maybe next time", "Thanks for the feedback", StartActivity.this.getResources().getColor(R.color.colorAccent), 4);
                    } else {
                        Toast.makeText(StartActivity.this.getApplicationContext(), "Please Connect Internet....", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad is released before super.onDestroy, and any exception is printed rather than
        // thrown so that super.onDestroy still runs.
        try {
            if (this.nativeAd != null) {
                this.nativeAd.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in requestStoragePermission; other request codes are
        // ignored.
        if (requestCode == 1) {
            // Only the first result is checked, which for that request is write access; an empty
            // array, as when the request is interrupted, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder;
                boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                // If the system still offers a rationale for either permission, a dialog that
                // cannot be cancelled gives an OK button wired to RequestPermissionListener and a
                // cancel button wired to CancelPermissionListener.
                if (showWriteRationale || showReadRationale) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("Required Permission");
                    builder.setMessage("Give permission to access storage audio file");
                    builder.setCancelable(false);
                    android.content.DialogInterface.OnClickListener ok = new RequestPermissionListener(this);
                    builder.setPositiveButton("OK", ok);
                    android.content.DialogInterface.OnClickListener cancel = new CancelPermissionListener(this);
                    builder.setNegativeButton("Cancle", cancel);
                    AlertDialog alert = builder.create();
                    alert.setTitle("Required Permission");
                    alert.show();
                    return;
                }
                // With no rationale left for either permission, a second dialog offers a settings
                // button wired to OpenSettingsListener and a cancel button wired to
                // CancelSettingsListener.
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Required Permissions");
                builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                android.content.DialogInterface.OnClickListener onClick = new OpenSettingsListener(this);
                builder.setPositiveButton("Take Me To SETTINGS", onClick);
                android.content.DialogInterface.OnClickListener cancelSettings = new CancelSettingsListener(this);
                builder.setNegativeButton("Cancel", cancelSettings);
                builder.create().show();
                return;
            }
            // Reached only when the first result is PERMISSION_GRANTED.
            Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
        }
    }
}
