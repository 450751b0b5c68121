// Stand-in for the ad SDK's native ad MediaView: a FrameLayout that keeps its media content (no video is played).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.e.b.b.e.a.d_2;

public class MediaView extends FrameLayout {
    private d_2 mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(d_2 mediaContent) {
        this.mediaContent = mediaContent;
    }
}
