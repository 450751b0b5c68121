// Stand-in for Mp4Composer's export settings (c.d.a.e.d_2): source, output, sound and range for one export job run by e_2.
package c.d.a.e;

import android.net.Uri;
import android.util.Size;

import java.util.concurrent.ExecutorService;

import c.d.a.c_2;
import c.d.a.f.a_2;

public class d_2 {
    /** Source video (file:// Uri). */
    public final Uri a;
    /** Output file path. */
    public final String b;
    /** Sound to use instead of the source's own (.m4a/.mp4 AAC or .mp3), or null to keep the source's. */
    public final Uri d;

    /** Executor the export runs on; may be null until the caller creates one. */
    public ExecutorService f;
    /** Fill mode (not applied: no pixel work is done). */
    public c_2 g;
    /** Filter called with each frame time during the export. */
    public a_2 i;
    /** Export listener. */
    public d.b l;
    /** Output size (not applied: the video track is copied, not re-encoded). */
    public Size o;
    /** Rotation (not applied). */
    public c.d.a.d_2 p;
    /** End of the exported range in ms (exclusive); 0 or less means the end of the source. */
    public long t;
    /** Start of the exported range in ms. */
    public long u;

    public d_2(Uri source, String outputPath, android.content.Context context, Uri audioOrNull) {
        this.a = source;
        this.b = outputPath;
        this.d = audioOrNull;
    }
}
