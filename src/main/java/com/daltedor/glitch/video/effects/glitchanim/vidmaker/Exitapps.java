/*
 * Screen with two image buttons and a web view. The home button relaunches StartActivity with
 * task-clearing flags and closes this screen, while the close button only finishes it. The web
 * view is configured and loaded only when ConnectionUtils reports a connection; otherwise it is
 * hidden. Any exception during that setup is swallowed, so the buttons still work without it.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.lyrics.ConnectionUtils;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

public class Exitapps extends Activity {
    public ImageView homeButton;
    public ImageView closeButton;
    public WebView webView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exitpas);
        this.closeButton = (ImageView) findViewById(R.id.imgvclose);
        this.homeButton = (ImageView) findViewById(R.id.shaoeapps);
        this.homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("InlinedApi")
            public void onClick(View view) {
                Intent intent = new Intent(Exitapps.this, StartActivity.class);
                // setFlags replaces every flag already on the intent, so it must come before
                // addFlags or CLEAR_TOP would be wiped out.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Exitapps.this.startActivity(intent);
                // Finishing here keeps this screen off the back stack behind StartActivity.
                Exitapps.this.finish();
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Exitapps.this.finish();
            }
        });
        try {
            this.webView = (WebView) findViewById(R.id.adawebs);
            // The web view's existing layout params are read here and set back unchanged in the
            // connected branch.
            ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();

            boolean connected = ConnectionUtils.isConnected(getApplicationContext());


            if (connected) {
                this.webView.setLayoutParams(layoutParams);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setLoadWithOverviewMode(true);
                this.webView.getSettings().setUseWideViewPort(true);
                this.webView.getSettings().setDomStorageEnabled(true);
                // The address is built by passing an encrypted prefix through
                // VideoPlay_Activity.decrypt and appending a page name.
                this.webView.loadUrl(VideoPlay_Activity.decrypt("d4GpIfgEVQviDAl+0XPdPunHJ6PStUywZPnVTn2AmJo=") + "banneradsgameron.html");
                this.webView.setBackgroundColor(Color.TRANSPARENT);
                this.webView.setVisibility(View.VISIBLE);
            } else {
                this.webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
