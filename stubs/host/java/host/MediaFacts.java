// Host stand-in (not the app): the media facts a phone's decoders would give, read from the files themselves.
// Robolectric decodes no media, so this reads each file's length (and a video's frame size) and registers them
// with Robolectric's ShadowMediaMetadataRetriever (metadata + a plain frame of that size) and ShadowMediaPlayer
// (media info: length). MP4/M4A through org.mp4parser's isoparser, MP3 from its frame headers. Used by the start
// command and tests only, never by the app.
package host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.HandlerBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class MediaFacts {
  public static final String[] VIDEO_EXTENSIONS = {".mp4"};
  public static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a"};

  /** What a file holds: length in ms, frame size (0 for sound only). */
  public static final class Facts {
    public final long durationMs;
    public final int width;
    public final int height;
    public final boolean video;
    public final boolean audio;
    public final String mime;

    Facts(long durationMs, int width, int height, boolean video, boolean audio, String mime) {
      this.durationMs = durationMs;
      this.width = width;
      this.height = height;
      this.video = video;
      this.audio = audio;
      this.mime = mime;
    }
  }

  /** Facts read so far, by path, with the size and time they were read at (a file rewritten is read again). */
  private static final Map<String, Object[]> read = new HashMap<>();
  /** Files registered with the shadows in this test, and the facts they were registered with. */
  private static final Map<String, Facts> registered = new HashMap<>();

  private MediaFacts() {}

  /** Forgets the registrations (Robolectric resets its shadows' tables between tests). Host.setUp calls it. */
  public static synchronized void reset() {
    registered.clear();
    // a file that is not yet registered (a saved export, a downloaded song) is registered when played
    ShadowMediaPlayer.setMediaInfoProvider(MediaFacts::provide);
    // a file opened as a FileDescriptor (Glide's video thumbnails) is keyed by its path, like the other keys
    DataSource.setFileDescriptorTransform((fd, offset) -> {
      String path = offset == 0 ? pathOf(fd) : null;
      return path != null ? path : fd + "@" + offset; // Robolectric's own form otherwise
    });
  }

  /**
   * The file a descriptor reads: the path kept by what opened it (ParcelFileDescriptor.open's RandomAccessFile; still
   * there once the JVM's FileInputStream(fd).close() has closed the descriptor, as Glide's header parsers do), else
   * (Linux) /proc/self/fd; null when that cannot be told.
   */
  static String pathOf(java.io.FileDescriptor fd) {
    try {
      Field parent = java.io.FileDescriptor.class.getDeclaredField("parent");
      parent.setAccessible(true); // needs --add-opens java.base/java.io=ALL-UNNAMED (Robolectric's descriptors need it too)
      Object opener = parent.get(fd);
      if (opener instanceof RandomAccessFile || opener instanceof java.io.FileInputStream) {
        Class<?> kind = opener instanceof RandomAccessFile ? RandomAccessFile.class : java.io.FileInputStream.class;
        Field path = kind.getDeclaredField("path");
        path.setAccessible(true);
        if (path.get(opener) != null) {
          return new File((String) path.get(opener)).getAbsolutePath();
        }
      }
      Field f = java.io.FileDescriptor.class.getDeclaredField("fd");
      f.setAccessible(true);
      int n = f.getInt(fd);
      java.nio.file.Path link = java.nio.file.Paths.get("/proc/self/fd/" + n);
      return n >= 0 && java.nio.file.Files.isSymbolicLink(link) ? java.nio.file.Files.readSymbolicLink(link).toString() : null;
    } catch (Exception e) { // includes InaccessibleObjectException
      return null;
    }
  }

  public static boolean isVideo(String name) {
    return endsWithAny(name, VIDEO_EXTENSIONS);
  }

  public static boolean isAudio(String name) {
    return endsWithAny(name, AUDIO_EXTENSIONS);
  }

  private static boolean endsWithAny(String name, String[] extensions) {
    String lower = name.toLowerCase(Locale.ROOT);
    for (String e : extensions) {
      if (lower.endsWith(e)) {
        return true;
      }
    }
    return false;
  }

  /** Reads a media file's facts (cached while the file is unchanged). Unknown or unreadable: length 0. */
  public static synchronized Facts of(File file) {
    String path = file.getAbsolutePath();
    Object[] cached = read.get(path);
    if (cached != null && (Long) cached[0] == file.length() && (Long) cached[1] == file.lastModified()) {
      return (Facts) cached[2];
    }
    Facts facts;
    try {
      facts = readFacts(file);
    } catch (Exception | LinkageError e) {
      System.err.println("host: cannot read media facts of " + file + ": " + e);
      facts = new Facts(0, 0, 0, isVideo(file.getName()), !isVideo(file.getName()), mimeOf(file.getName()));
    }
    read.put(path, new Object[] {file.length(), file.lastModified(), facts});
    return facts;
  }

  /**
   * Registers one file's facts with Robolectric's media shadows under every key the app can use for it: the plain
   * path (setDataSource(path), setVideoPath(path), Uri.parse(path)), Uri.fromFile(file) and file://path.
   * Registers again when the file changed since. Returns the facts.
   */
  public static synchronized Facts register(File file) {
    String path = file.getAbsolutePath();
    Facts facts = of(file);
    if (registered.get(path) == facts) {
      return facts;
    }
    ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) facts.durationMs, 0);
    Bitmap frame = null;
    if (facts.video && facts.width > 0 && facts.height > 0) {
      frame = Bitmap.createBitmap(facts.width, facts.height, Bitmap.Config.ARGB_8888);
      frame.eraseColor(colorFor(file.getName()));
    }
    for (String key : keysFor(file)) {
      DataSource ds = DataSource.toDataSource(key);
      ShadowMediaPlayer.addMediaInfo(ds, info);
      ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(facts.durationMs));
      ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, facts.mime);
      ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, facts.audio ? "yes" : null);
      if (facts.video) {
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, Integer.toString(facts.width));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, Integer.toString(facts.height));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
      }
      if (frame != null) {
        // The shadow answers a frame only at the exact time asked: getFrameAtTime() asks at 1 us (its default),
        // getFrameAtTime(t) at t; the app asks at whole milliseconds, so every millisecond of the length is covered.
        // One bitmap serves all (the shadow hands out copies).
        ShadowMediaMetadataRetriever.addFrame(ds, -1, frame);
        ShadowMediaMetadataRetriever.addFrame(ds, 1, frame);
        for (long us = 0; us <= facts.durationMs * 1000; us += 1000) {
          ShadowMediaMetadataRetriever.addFrame(ds, us, frame);
        }
      }
    }
    registered.put(path, facts);
    return facts;
  }

  /** Registers every media file under a folder (sub-folders too). */
  public static void registerAll(File folder) {
    File[] files = folder.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      if (f.isDirectory()) {
        registerAll(f);
      } else if (isVideo(f.getName()) || isAudio(f.getName())) {
        register(f);
      }
    }
  }

  /** The data-source keys Robolectric builds for this file (DataSource.toDataSource keys by Uri.toString()). */
  public static List<String> keysFor(File file) {
    String path = file.getAbsolutePath();
    List<String> keys = new ArrayList<>();
    keys.add(path);
    addOnce(keys, Uri.parse(path).toString());
    addOnce(keys, Uri.fromFile(file).toString());
    addOnce(keys, "file://" + path);
    return keys;
  }

  private static void addOnce(List<String> keys, String key) {
    if (!keys.contains(key)) {
      keys.add(key);
    }
  }

  /** MediaPlayer's fallback for a source not registered: a media file that exists is registered on the spot. */
  private static ShadowMediaPlayer.MediaInfo provide(DataSource ds) {
    File file = fileOf(ds);
    if (file == null || !file.isFile() || !(isVideo(file.getName()) || isAudio(file.getName()))) {
      return null;
    }
    return new ShadowMediaPlayer.MediaInfo((int) register(file).durationMs, 0);
  }

  private static File fileOf(DataSource ds) {
    try {
      Field f = DataSource.class.getDeclaredField("dataSource");
      f.setAccessible(true);
      String s = (String) f.get(ds);
      if (s == null) {
        return null;
      }
      if (s.startsWith("file:")) {
        return new File(Uri.parse(s).getPath());
      }
      return s.startsWith("/") ? new File(s) : null;
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  private static int colorFor(String name) {
    int h = name.hashCode();
    return 0xFF000000 | (0x40 + ((h >> 16) & 0x7F)) << 16 | (0x40 + ((h >> 8) & 0x7F)) << 8 | (0x40 + (h & 0x7F));
  }

  static String mimeOf(String name) {
    String n = name.toLowerCase(Locale.ROOT);
    if (n.endsWith(".mp4")) return "video/mp4";
    if (n.endsWith(".mp3")) return "audio/mpeg";
    if (n.endsWith(".m4a")) return "audio/mp4";
    return "application/octet-stream";
  }

  private static Facts readFacts(File file) throws IOException {
    String n = file.getName().toLowerCase(Locale.ROOT);
    String mime = mimeOf(n);
    if (n.endsWith(".mp4") || n.endsWith(".m4a")) {
      return readIso(file, mime);
    }
    if (n.endsWith(".mp3")) {
      return new Facts(mp3DurationMs(file), 0, 0, false, true, mime);
    }
    return new Facts(0, 0, 0, isVideo(n), isAudio(n), mime);
  }

  /** ISO base media (MP4, M4A): length from the movie header, frame size from the video track's header. */
  private static Facts readIso(File file, String mime) throws IOException {
    try (IsoFile iso = new IsoFile(file)) {
      if (iso.getMovieBox() == null) {
        throw new IOException("no moov box");
      }
      MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
      long durationMs = mvhd.getTimescale() == 0 ? 0 : mvhd.getDuration() * 1000 / mvhd.getTimescale();
      int width = 0;
      int height = 0;
      boolean video = false;
      boolean audio = false;
      for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
        HandlerBox hdlr = track.getMediaBox() == null ? null : track.getMediaBox().getHandlerBox();
        String type = hdlr == null ? "" : hdlr.getHandlerType();
        if ("vide".equals(type)) {
          video = true;
          TrackHeaderBox tkhd = track.getTrackHeaderBox();
          width = (int) tkhd.getWidth();
          height = (int) tkhd.getHeight();
        } else if ("soun".equals(type)) {
          audio = true;
        }
      }
      return new Facts(durationMs, width, height, video, audio, video ? mime : "audio/mp4");
    }
  }

  private static final int[][] MP3_BITRATES = { // kbps: [MPEG-1 L1, L2, L3, MPEG-2/2.5 L1, L2/L3][index]
    {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
    {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
  private static final int[] MP3_RATES = {44100, 48000, 32000};

  /** An MP3's length: the sum of its audio frames' samples (frame headers), not counting a Xing/Info/VBRI frame. */
  static long mp3DurationMs(File file) throws IOException {
    byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
    int pos = 0;
    if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') { // ID3v2 tag: 10-byte header, syncsafe size
      pos = 10 + ((b[6] & 0x7F) << 21 | (b[7] & 0x7F) << 14 | (b[8] & 0x7F) << 7 | (b[9] & 0x7F));
      if ((b[5] & 0x10) != 0) pos += 10; // footer
    }
    double seconds = 0;
    boolean first = true;
    while (pos + 4 <= b.length) {
      int h = (b[pos] & 0xFF) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
      int version = (h >> 19) & 3; // 0: MPEG-2.5, 2: MPEG-2, 3: MPEG-1
      int layer = (h >> 17) & 3; // 1: III, 2: II, 3: I
      int bitrateIndex = (h >> 12) & 15;
      int rateIndex = (h >> 10) & 3;
      if ((h & 0xFFE00000) != 0xFFE00000 || version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
        pos++; // not a frame header (junk, a tag): look further
        continue;
      }
      boolean mpeg1 = version == 3;
      int rate = MP3_RATES[rateIndex] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
      int table = mpeg1 ? 3 - layer : (layer == 3 ? 3 : 4);
      int bitrate = MP3_BITRATES[table][bitrateIndex] * 1000;
      int padding = (h >> 9) & 1;
      int samples;
      int length;
      if (layer == 3) { // Layer I
        samples = 384;
        length = (12 * bitrate / rate + padding) * 4;
      } else {
        samples = layer == 2 || mpeg1 ? 1152 : 576;
        length = samples / 8 * bitrate / rate + padding;
      }
      boolean mono = ((h >> 6) & 3) == 3;
      boolean infoFrame = false;
      if (first && layer == 1) {
        int side = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        infoFrame = tagAt(b, pos + 4 + side, "Xing") || tagAt(b, pos + 4 + side, "Info") || tagAt(b, pos + 36, "VBRI");
      }
      first = false;
      if (!infoFrame) {
        seconds += (double) samples / rate;
      }
      pos += Math.max(length, 1);
    }
    return Math.round(seconds * 1000);
  }

  private static boolean tagAt(byte[] b, int at, String tag) {
    if (at + 4 > b.length) return false;
    for (int i = 0; i < 4; i++) {
      if (b[at + i] != tag.charAt(i)) return false;
    }
    return true;
  }
}
