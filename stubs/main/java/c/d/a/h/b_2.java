// Stand-in for Mp4Composer's preview texture wrapper (c.d.a.h.b_2): a SurfaceTexture on a GL texture name.
package c.d.a.h;

import android.graphics.SurfaceTexture;

public class b_2 {
    /** The texture that decoded frames would be drawn into. */
    public final SurfaceTexture c;

    public b_2(int textureName) {
        this.c = new SurfaceTexture(textureName);
    }
}
