// Host stand-in (not the app): sets up the phone around the app under Robolectric, for the start command
// (StartApp) and the project's tests. Host.setUp(folder, online) puts <folder>/device/** on external storage,
// serves <folder>/songs (SongsServer, through the JVM's HTTP proxy setting), registers the media store
// (MediaStoreProvider) and the media facts (MediaFacts), sets the network on or off and grants the storage
// permissions as the user's answer. The other methods are the user's hands and eyes: wait (clock and background
// work), find a view by id name or text, click, hold, answer a permission request, list the texts on screen and
// take a picture of it. Never used by the app.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public final class Host {
  public static final String[] STORAGE_PERMISSIONS = {
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
  };

  private static SongsServer songsServer;

  private Host() {}

  /** The phone for a run or a test: the folder's device files and songs, online or not, storage allowed. */
  public static void setUp(File folder, boolean online) throws IOException {
    setUp(folder, online, true);
  }

  public static void setUp(File folder, boolean online, boolean storageAllowed) throws IOException {
    copyTree(new File(folder, "device"), externalStorage());
    if (songsServer != null) {
      songsServer.stop();
    }
    songsServer = new SongsServer(new File(folder, "songs"));
    songsServer.useAsProxy();
    MediaFacts.reset();
    answered.clear();
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    MediaFacts.registerAll(externalStorage());
    setOnline(online);
    warmUpGraphics();
    if (storageAllowed) {
      shadowOf(application()).grantPermissions(STORAGE_PERMISSIONS);
    } else {
      shadowOf(application()).denyPermissions(STORAGE_PERMISSIONS);
    }
  }

  /**
   * Decodes a picture on the main thread before the app's threads do (Glide decodes on its own threads):
   * Robolectric's native graphics set up their JNI tables on first use, and a first use on two background threads
   * at once can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer").
   */
  public static void warmUpGraphics() {
    Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    java.nio.ByteBuffer pixels = java.nio.ByteBuffer.allocate(b.getByteCount());
    b.copyPixelsToBuffer(pixels); // the NIO buffer helpers: where those JNI tables are set up
    pixels.rewind();
    b.copyPixelsFromBuffer(pixels);
    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, png);
    b.recycle();
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(png.toByteArray()), null, bounds);
    Bitmap decoded = BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(png.toByteArray()));
    if (decoded != null) {
      decoded.recycle();
    }
    BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}), null, bounds);
  }

  /** The example folder kept with the tests (src/test/resources/host-folder, on the test class path). */
  public static File exampleFolder() {
    java.net.URL url = Host.class.getClassLoader().getResource("host-folder");
    try {
      return url != null && "file".equals(url.getProtocol()) ? new File(url.toURI()) : new File("src/test/resources/host-folder");
    } catch (java.net.URISyntaxException e) {
      return new File("src/test/resources/host-folder");
    }
  }

  /** Stops the songs server (the rest is reset by Robolectric between tests). */
  public static void tearDown() {
    if (songsServer != null) {
      songsServer.stop();
      songsServer = null;
    }
  }

  public static SongsServer songsServer() {
    return songsServer;
  }

  public static Application application() {
    return RuntimeEnvironment.getApplication();
  }

  public static File externalStorage() {
    return Environment.getExternalStorageDirectory();
  }

  /** Makes one file (a saved export, a downloaded song) known to the media players now. */
  public static MediaFacts.Facts register(File file) {
    return MediaFacts.register(file);
  }

  /** Online: Robolectric's default connected network. Offline: no active network. */
  @SuppressWarnings("deprecation")
  public static void setOnline(boolean online) {
    ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (!online) {
      shadowOf(cm).setActiveNetworkInfo(null);
      shadowOf(cm).setDefaultNetworkActive(false);
    }
  }

  /** Copies a folder's files under another, keeping sub-folders and file times. */
  public static void copyTree(File from, File to) throws IOException {
    if (!from.isDirectory()) {
      return;
    }
    Path src = from.toPath();
    try (Stream<Path> paths = Files.walk(src)) {
      for (Path p : (Iterable<Path>) paths::iterator) {
        Path target = to.toPath().resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(target);
        } else {
          Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
      }
    }
  }

  // ---- time and background work ----

  /** Lets ms of the phone's time pass (main looper clock, 50 ms at a time), then waits for background work. */
  public static void waitFor(long ms) {
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    for (long t = 0; t < ms; t += 50) {
      main.idleFor(Duration.ofMillis(Math.min(50, ms - t)));
      sleep(2);
      main.idle();
    }
    settle();
  }

  /**
   * Runs the main looper while waiting in real time (at most 10 s) until the background threads that do the
   * app's work (AsyncTask, executors, Volley, Glide, plain threads) have not been running for 100 ms in a row:
   * they deliver their results through the main looper.
   */
  public static void settle() {
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    long deadline = System.currentTimeMillis() + 10_000;
    int quiet = 0;
    while (quiet < 5 && System.currentTimeMillis() < deadline) {
      main.idle();
      sleep(20);
      quiet = busyThreads().isEmpty() ? quiet + 1 : 0; // (a timer may keep posting: the looper is idled anyway)
    }
    main.idle();
    if (quiet < 5) {
      System.out.println("host: still busy after 10 s: " + busyThreads());
    }
  }

  private static final String[] WORK_THREADS = {"AsyncTask", "glide-", "Volley", "pool-", "Thread-"};

  /** The app's background threads that are running now (an idle worker waits on its queue). */
  public static List<String> busyThreads() {
    List<String> busy = new ArrayList<>();
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      Thread.State state = t.getState();
      if (t == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED)) {
        continue;
      }
      for (String prefix : WORK_THREADS) {
        if (t.getName().startsWith(prefix)) {
          busy.add(t.getName());
        }
      }
    }
    return busy;
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  // ---- permissions ----

  /** The system's permission screen (Activity.requestPermissions starts it for a result). */
  public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

  /**
   * Answers the activity's latest permission request (if not answered yet) as the user would: grants or denies
   * the permissions and delivers onRequestPermissionsResult. Returns the request answered, or null.
   */
  public static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean grant) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (request == null || answered.contains(request)) {
      return null;
    }
    answered.add(request);
    int[] results = new int[request.requestedPermissions.length];
    for (int i = 0; i < results.length; i++) {
      results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
    if (grant) {
      shadowOf(application()).grantPermissions(request.requestedPermissions);
    } else {
      shadowOf(application()).denyPermissions(request.requestedPermissions);
    }
    // delivered the way the system's permission screen answers, so the activity may ask again later
    Intent answer = new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    shadowOf(activity).internalCallDispatchActivityResult(
        "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    return request;
  }

  private static final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

  // ---- finding and touching views ----

  /** The dialogs showing now, oldest first. */
  public static List<Dialog> showingDialogs() {
    List<Dialog> out = new ArrayList<>();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && !out.contains(d)) {
        out.add(d);
      }
    }
    return out;
  }

  /** Where the user looks: the showing dialogs' windows (top-most first), then the activity's window. */
  public static List<View> roots(Activity activity) {
    List<View> roots = new ArrayList<>();
    List<Dialog> dialogs = showingDialogs();
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      if (dialogs.get(i).getWindow() != null) {
        roots.add(dialogs.get(i).getWindow().getDecorView());
      }
    }
    roots.add(activity.getWindow().getDecorView());
    return roots;
  }

  /** The n-th (1-based) view on screen with this R.id name (the app's ids, then android's), or null. */
  public static View findById(Activity activity, String idName, int n) {
    int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    if (id == 0) {
      id = activity.getResources().getIdentifier(idName, "id", "android");
    }
    if (id == 0) {
      return null;
    }
    List<View> found = new ArrayList<>();
    for (View root : roots(activity)) {
      collect(root, found, id, null);
    }
    return n <= found.size() ? found.get(n - 1) : null;
  }

  /** The n-th (1-based) view on screen showing this text (exactly, else ignoring case, else containing it). */
  public static View findByText(Activity activity, String text, int n) {
    for (int pass = 0; pass < 3; pass++) {
      List<View> found = new ArrayList<>();
      for (View root : roots(activity)) {
        collect(root, found, 0, new Object[] {text, pass});
      }
      if (n <= found.size()) {
        return found.get(n - 1);
      }
    }
    return null;
  }

  private static void collect(View v, List<View> out, int id, Object[] text) {
    if (!onScreen(v)) {
      return;
    }
    if (id != 0 && v.getId() == id) {
      out.add(v);
    }
    if (text != null) {
      CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : null;
      CharSequence desc = v.getContentDescription();
      if (matches(shown, (String) text[0], (Integer) text[1]) || matches(desc, (String) text[0], (Integer) text[1])) {
        out.add(v);
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        collect(g.getChildAt(i), out, id, text);
      }
    }
  }

  private static boolean matches(CharSequence s, String text, int pass) {
    if (s == null) {
      return false;
    }
    String a = s.toString().trim();
    switch (pass) {
      case 0:
        return a.equals(text);
      case 1:
        return a.equalsIgnoreCase(text);
      default:
        return a.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
  }

  /** Shown and at least partly inside its window. */
  public static boolean onScreen(View v) {
    return v.isShown() && v.getGlobalVisibleRect(new Rect());
  }

  /**
   * Taps a view as a finger would: the view itself or its nearest ancestor that listens to clicks; an item of a
   * list or grid goes to the list's item-click listener.
   */
  public static void click(View view) {
    for (View v = view; v != null; ) {
      if (v.hasOnClickListeners()) {
        v.performClick();
        return;
      }
      ViewParent parent = v.getParent();
      if (parent instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return;
      }
      v = parent instanceof View ? (View) parent : null;
    }
    view.performClick();
  }

  /**
   * Presses a view for ms of the phone's time as a finger would (touch down at its centre, time passes, touch up),
   * the events going through its window, so the view under the finger or a parent gets them (touch listeners).
   */
  public static void hold(View view, long ms) {
    View root = view.getRootView();
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
    root.dispatchTouchEvent(e);
    e.recycle();
    waitFor(ms);
    e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
    root.dispatchTouchEvent(e);
    e.recycle();
  }

  // ---- what the screen shows ----

  /**
   * The texts on screen (shown TextViews, Buttons, ...) in reading order (top to bottom, left to right): the
   * activity's, then its dialogs'.
   */
  public static List<String> texts(Activity activity) {
    List<String> out = new ArrayList<>();
    List<View> roots = roots(activity);
    for (int i = roots.size() - 1; i >= 0; i--) {
      List<TextView> views = new ArrayList<>();
      textViews(roots.get(i), views);
      List<int[]> at = new ArrayList<>();
      for (TextView v : views) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        at.add(xy);
      }
      Integer[] order = new Integer[views.size()];
      for (int k = 0; k < order.length; k++) {
        order[k] = k;
      }
      java.util.Arrays.sort(order, (p, q) -> at.get(p)[1] != at.get(q)[1]
          ? Integer.compare(at.get(p)[1], at.get(q)[1]) : Integer.compare(at.get(p)[0], at.get(q)[0]));
      for (int k : order) {
        out.add(views.get(k).getText().toString().trim().replaceAll("\\s*\\n\\s*", " / "));
      }
    }
    return out;
  }

  private static void textViews(View v, List<TextView> out) {
    if (!onScreen(v)) {
      return;
    }
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.toString().trim().length() > 0) {
        out.add((TextView) v);
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        textViews(g.getChildAt(i), out);
      }
    }
  }

  /** A picture of the screen: the activity's window, with its showing dialogs drawn centred over a dim. */
  public static Bitmap screenshot(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    int w = Math.max(decor.getWidth(), 1);
    int h = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    decor.draw(canvas);
    for (Dialog d : showingDialogs()) {
      if (d.getWindow() == null) {
        continue;
      }
      View dv = d.getWindow().getDecorView();
      canvas.drawColor(0x99000000);
      canvas.save();
      canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
      dv.draw(canvas);
      canvas.restore();
    }
    return bitmap;
  }

  public static void saveScreenshot(Activity activity, File png) throws IOException {
    png.getAbsoluteFile().getParentFile().mkdirs();
    Bitmap b = screenshot(activity);
    try (OutputStream out = new FileOutputStream(png)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    b.recycle();
  }
}
