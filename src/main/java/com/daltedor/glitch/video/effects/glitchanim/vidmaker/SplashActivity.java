/*
 * Fullscreen, title-less launch screen whose title text appears after a three-second delay and
 * leads to StartActivity on click. When ConnectionUtils reports a connection, it calls u.U and
 * c_2.a, passing the ad unit id from resources and a SplashAdListener; exceptions there are
 * swallowed. Storage read and write permissions are requested at the end of onCreate.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import b.u.u;

import c.e.b.b.a.v.a_2;
import c.e.b.b.a.v.c_2;

import app.lyrics.ConnectionUtils;
import app.lyrics.SplashAdListener;

public class SplashActivity extends Activity {
    public TextView titleText;
    public c_2 interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The delayed Runnable reads titleText only when it fires, three seconds later, after
        // onCreate has assigned it further down.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.titleText.setVisibility(View.VISIBLE);
            }
        }, 3000);
        try {

            if (ConnectionUtils.isConnected(getApplicationContext())) {
                u.U(this, new c.e.b.b.a.a0.c_2() {
                    @Override
                    public void a(c.e.b.b.a.a0.b_2 status) {
                    }
                });
                a_2 build = new a_2.a_3().a();
                c_2.a(this, getResources().getString(R.string.ad_unit_id), build, new SplashAdListener(this));
            }
        } catch (Exception e) {
        }
        this.titleText = (TextView) findViewById(R.id.textname);
        this.titleText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, StartActivity.class));
                SplashActivity.this.finish();
                // interstitialAd is read at click time and skipped when null, so navigation still
                // happens if it was never set.
                c_2 ad = SplashActivity.this.interstitialAd;
                if (ad != null) {
                    ad.b(SplashActivity.this);
                }
            }
        });
        // The result arrives asynchronously under request code 1; onCreate does not wait for it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
