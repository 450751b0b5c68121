// Host stand-in (not the app): the device's video view (android.widget.VideoView) for Robolectric, which has no
// surface to play on. Robolectric's own ShadowVideoView only records calls; this one drives a real
// android.media.MediaPlayer (simulated by Robolectric's ShadowMediaPlayer from the media facts: preparing, a
// playing clock, completion) and forwards its events to the listeners the app set, as VideoView does: prepared
// (then a pending seek and start), completion. Load it with @Config(shadows = ShadowHostVideoView.class).
// Used by the start command and tests only, never by the app.
package host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;
import java.io.File;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(VideoView.class)
public class ShadowHostVideoView extends ShadowSurfaceView {
  @RealObject private VideoView realView;

  private MediaPlayer player;
  private Uri uri;
  private boolean prepared;
  private boolean startWhenPrepared;
  private int seekWhenPrepared;
  private MediaPlayer.OnPreparedListener preparedListener;
  private MediaPlayer.OnCompletionListener completionListener;

  @Implementation
  protected void setVideoPath(String path) {
    setVideoURI(Uri.parse(path));
  }

  @Implementation
  protected void setVideoURI(Uri uri) {
    setVideoURI(uri, null);
  }

  @Implementation
  protected void setVideoURI(Uri uri, Map<String, String> headers) {
    this.uri = uri;
    seekWhenPrepared = 0;
    startWhenPrepared = false;
    open(headers);
  }

  private void open(Map<String, String> headers) {
    release();
    if (uri == null) {
      return;
    }
    String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.getScheme() == null ? uri.toString() : null;
    if (path != null && new File(path).isFile()) {
      MediaFacts.register(new File(path)); // a file added since setup (a saved export) is known from here on
    }
    Context context = realView.getContext();
    MediaPlayer mp = new MediaPlayer();
    player = mp;
    prepared = false;
    mp.setOnPreparedListener(p -> {
      if (p != player) return;
      prepared = true;
      if (preparedListener != null) {
        preparedListener.onPrepared(p);
      }
      if (seekWhenPrepared != 0) {
        p.seekTo(seekWhenPrepared);
        seekWhenPrepared = 0;
      }
      if (startWhenPrepared) {
        startWhenPrepared = false;
        p.start();
      }
    });
    mp.setOnCompletionListener(p -> {
      if (p == player && completionListener != null) {
        completionListener.onCompletion(p);
      }
    });
    try {
      mp.setDataSource(context, uri, headers);
      mp.prepareAsync();
    } catch (Exception e) { // unknown source
      System.err.println("host: VideoView cannot open " + uri + ": " + e);
      release();
    }
  }

  private void release() {
    if (player != null) {
      MediaPlayer p = player;
      player = null;
      prepared = false;
      p.release();
    }
  }

  @Implementation
  protected void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
    preparedListener = l;
  }

  @Implementation
  protected void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
    completionListener = l;
  }

  @Implementation
  protected void start() {
    if (prepared) {
      player.start();
    } else {
      startWhenPrepared = true;
    }
  }

  @Implementation
  protected void pause() {
    if (prepared && player.isPlaying()) {
      player.pause();
    }
    startWhenPrepared = false;
  }

  @Implementation
  protected boolean isPlaying() {
    return prepared && player.isPlaying();
  }

  @Implementation
  protected int getDuration() {
    return prepared ? player.getDuration() : -1;
  }

  @Implementation
  protected int getCurrentPosition() {
    return prepared ? player.getCurrentPosition() : 0;
  }

  @Implementation
  protected void seekTo(int msec) {
    if (prepared) {
      player.seekTo(msec);
    } else {
      seekWhenPrepared = msec;
    }
  }

  @Implementation
  protected void stopPlayback() {
    release();
    startWhenPrepared = false;
  }
}
