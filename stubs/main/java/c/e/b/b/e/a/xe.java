// Stand-in for the ad SDK's native ad (no network): a plain ad with a headline, media content without video, no icon.
package c.e.b.b.e.a;

import android.graphics.drawable.Drawable;

import c.e.b.b.a.d0.b_2;

public class xe extends b_2 {
    /** The icon, or null (the plain ad has none). */
    public final Icon c_4 = null;
    private final d_2 mediaContent = new d_2();

    @Override
    public void a() {
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return "Ad";
    }

    @Override
    public d_2 f() {
        return mediaContent;
    }

    @Override
    public String g() {
        return null;
    }

    @Override
    public Double h() {
        return null;
    }

    @Override
    public String i() {
        return null;
    }

    /** A native ad image. */
    public static final class Icon {
        /** The image. */
        public Drawable b_4;
    }
}
