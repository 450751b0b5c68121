// Host stand-in (not the app): the start command. Runs the app under Robolectric the way a user starts it on a
// phone, then follows the user's steps, saving a picture of the screen and printing its texts after each.
//
//   mvn -q test -Dtest=StartApp -Dapp.folder=<DIR> [-Dapp.steps=...] [-Dapp.out=target/screens]
//       [-Dapp.offline=true] [-Dapp.permissions=deny] [-Dapp.qualifiers=w360dp-h740dp-xhdpi (the default: a phone)]
//
// <DIR>/device/** is put on external storage, <DIR>/songs is served as the song catalog (Host.setUp). The launcher
// activity named by the manifest starts (MAIN/LAUNCHER through the PackageManager), the splash's 3 s pass, then
// the steps (comma separated) run:
//   tap:<id name>[#n]       click the (n-th) view on screen with that R.id name
//   tap:"<text>"[#n], text:<text>[#n]   click the (n-th) view showing that text (dialog buttons too)
//   hold:<id name or text>:<ms>         touch down, <ms> of the phone's time, touch up
//   back                    the Back key (the top-most showing dialog takes it first)
//   wait:<ms>               let time pass and background work finish
//   result[:ok|:cancel]     answer the app's pending request to an activity outside the app (not run here)
// An activity the app starts is started the same way and becomes the top; a finished top goes back to the one
// below (its result delivered to the one that asked for it). Permission requests are answered "allow" (or "deny").
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostVideoView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
  /** One activity of the back stack. */
  static final class Screen {
    ActivityController<? extends Activity> controller;
    Intent intent; // as the app sent it (results are matched on it)
    int requestCode;
    Screen caller;
    boolean resumed;
    boolean stopped;

    Activity activity() {
      return controller.get();
    }
  }

  private final List<Screen> stack = new ArrayList<>();
  private Screen pendingCaller;
  private ShadowActivity.IntentForResult pendingExternal;
  private final List<String> errors = new ArrayList<>();
  private boolean allow;
  private File out;
  private int toasts;

  @Test
  public void run() throws Exception {
    String given = System.getProperty("app.folder", "");
    File folder = given.isEmpty() ? Host.exampleFolder() : new File(given).getAbsoluteFile();
    boolean online = !Boolean.getBoolean("app.offline");
    allow = !"deny".equalsIgnoreCase(System.getProperty("app.permissions", "allow"));
    out = new File(System.getProperty("app.out", "target/screens"));
    String qualifiers = System.getProperty("app.qualifiers", "w360dp-h740dp-xhdpi");
    if (!qualifiers.isEmpty()) {
      RuntimeEnvironment.setQualifiers(qualifiers);
    }
    File[] old = out.listFiles((d, name) -> name.matches("\\d\\d-.*\\.png"));
    for (File f : old == null ? new File[0] : old) {
      f.delete(); // the pictures of an earlier run
    }
    Host.setUp(folder, online, allow);
    System.out.println("host: folder " + folder + (online ? ", online" : ", offline") + ", songs server 127.0.0.1:"
        + Host.songsServer().port() + ", storage " + (allow ? "allowed" : "denied"));
    try {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(Host.application().getPackageName());
      List<ResolveInfo> found = Host.application().getPackageManager().queryIntentActivities(launcher, 0);
      if (found.isEmpty()) {
        throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
      }
      launcher.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
      launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      step(0, "launch", () -> {
        start(launcher, -1, null);
        Host.waitFor(3500); // the splash's 3 s timer
      });
      String[] steps = System.getProperty("app.steps", "").split(",");
      int n = 0;
      for (String s : steps) {
        String st = s.trim();
        if (st.isEmpty()) {
          continue;
        }
        if (stack.isEmpty()) {
          System.out.println("host: the app has closed; step '" + st + "' and the rest are not run");
          break;
        }
        step(++n, st, () -> run(st));
      }
    } finally {
      Host.tearDown();
    }
    System.out.println("host: done" + (errors.isEmpty() ? "" : ", " + errors.size() + " step(s) failed"));
    if (!errors.isEmpty()) {
      throw new AssertionError("steps failed: " + errors);
    }
  }

  interface Action {
    void run() throws Exception;
  }

  /** Runs a step, follows what it started or finished, then saves the screen and prints its texts. */
  private void step(int n, String label, Action action) {
    System.out.println();
    System.out.println("== step " + n + ": " + label);
    try {
      action.run();
      Host.settle();
      transitions();
    } catch (Throwable t) {
      errors.add(n + " " + label + ": " + t);
      printError("ERROR", t);
    }
    try {
      report(n, label);
    } catch (Throwable t) {
      errors.add(n + " " + label + " (report): " + t);
      printError("ERROR while reporting", t);
    }
  }

  /** The error and its causes, each with its first frames (a step that finds nothing needs none). */
  private static void printError(String what, Throwable t) {
    System.out.println("  " + what + ": " + t);
    if (t instanceof IllegalStateException || t instanceof IllegalArgumentException) {
      if (t.getStackTrace().length > 0 && t.getStackTrace()[0].getClassName().startsWith("host.")) {
        return;
      }
    }
    for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
      if (c != t) {
        System.out.println("  caused by: " + c);
      }
      StackTraceElement[] frames = c.getStackTrace();
      for (int i = 0; i < Math.min(frames.length, 15); i++) {
        System.out.println("      at " + frames[i]);
      }
    }
  }

  private void run(String step) throws Exception {
    Activity top = top().activity();
    if (step.equals("back")) {
      List<Dialog> dialogs = Host.showingDialogs();
      if (dialogs.isEmpty()) {
        top.onBackPressed();
      } else {
        dialogs.get(dialogs.size() - 1).onBackPressed(); // the top-most dialog takes the key first
      }
    } else if (step.startsWith("wait:")) {
      Host.waitFor(Long.parseLong(step.substring(5).trim()));
    } else if (step.startsWith("tap:") || step.startsWith("text:")) {
      Host.click(find(top, step.startsWith("tap:") ? step.substring(4) : "\"" + step.substring(5) + "\""));
    } else if (step.startsWith("hold:")) {
      int colon = step.lastIndexOf(':');
      Host.hold(find(top, step.substring(5, colon)), Long.parseLong(step.substring(colon + 1).trim()));
    } else if (step.equals("result") || step.startsWith("result:")) {
      if (pendingExternal == null || !stack.contains(pendingCaller)) {
        throw new IllegalStateException("no request to an outside activity is waiting for its result");
      }
      int code = step.endsWith(":cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
      shadowOf(pendingCaller.activity()).receiveResult(pendingExternal.intent, code, null);
      System.out.println("  result " + resultName(code) + " -> " + name(pendingCaller));
      pendingExternal = null;
    } else {
      throw new IllegalArgumentException("unknown step '" + step + "'");
    }
  }

  /** A view by id name, or by text when quoted; "#n" picks the n-th. */
  private static View find(Activity top, String target) {
    int n = 1;
    int hash = target.lastIndexOf('#');
    if (hash > 0 && target.substring(hash + 1).matches("\\d+")) {
      n = Integer.parseInt(target.substring(hash + 1));
      target = target.substring(0, hash);
    }
    View v;
    if (target.length() >= 2 && target.startsWith("\"") && target.endsWith("\"")) {
      v = Host.findByText(top, target.substring(1, target.length() - 1), n);
    } else {
      v = Host.findById(top, target, n);
      if (v == null) {
        v = Host.findByText(top, target, n);
      }
    }
    if (v == null) {
      throw new IllegalStateException("nothing on screen matches " + target + (n > 1 ? " #" + n : ""));
    }
    return v;
  }

  private Screen top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  private static String name(Screen s) {
    String cls = s.activity().getClass().getName();
    String pkg = s.activity().getPackageName() + ".";
    return cls.startsWith(pkg) ? cls.substring(pkg.length()) : cls;
  }

  /** Starts an activity as Android would: created, started, resumed and shown on top of the stack. */
  private Screen start(Intent intent, int requestCode, Screen caller) throws Exception {
    ResolveInfo ri = Host.application().getPackageManager().resolveActivity(intent, 0);
    Intent copy = new Intent(intent); // the app's own intent object stays as it was (results are matched on it)
    if (copy.getComponent() == null) {
      copy.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
    }
    Class<? extends Activity> cls = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
    Screen s = new Screen();
    s.intent = intent;
    s.requestCode = requestCode;
    s.caller = caller;
    s.controller = Robolectric.buildActivity(cls, copy);
    stack.add(s);
    try {
      s.controller.setup();
    } catch (Throwable t) {
      stack.remove(s);
      throw t;
    }
    s.resumed = true;
    System.out.println("  started " + name(s) + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
    return s;
  }

  /** After a step: answers permission requests, starts what the app started, closes what it finished. */
  private void transitions() throws Exception {
    for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
      boolean changed = false;
      ShadowActivity.PermissionsRequest asked = Host.answerPermissions(top().activity(), allow);
      if (asked != null) {
        System.out.println("  permission request " + String.join(", ", asked.requestedPermissions) + " -> "
            + (allow ? "allowed" : "denied"));
        changed = true;
      }
      for (ShadowActivity.IntentForResult started : drainStarted()) {
        changed = true;
        Screen caller = top();
        if (Host.REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
          continue; // the permission screen: answered above
        }
        ResolveInfo ri = Host.application().getPackageManager().resolveActivity(started.intent, 0);
        if (ri == null || ri.activityInfo == null
            || !ri.activityInfo.packageName.equals(Host.application().getPackageName())) {
          System.out.println("  outside activity (not run here): " + started.intent
              + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
          if (started.requestCode >= 0) {
            pendingExternal = started;
            pendingCaller = caller;
          }
          continue;
        }
        if (reuse(started.intent, ri.activityInfo)) {
          continue;
        }
        if (caller != null && caller.resumed) {
          caller.controller.pause();
          caller.resumed = false;
        }
        try {
          start(started.intent, started.requestCode, caller);
        } finally {
          if (caller != null && top() == caller) { // the new one failed to start
            caller.controller.resume();
            caller.resumed = true;
          } else if (caller != null && !caller.stopped) {
            caller.controller.stop();
            caller.stopped = true;
          }
        }
      }
      for (Screen s : new ArrayList<>(stack)) {
        if (s.activity().isFinishing() || s.activity().isDestroyed()) {
          close(s, true);
          changed = true;
        }
      }
      if (!changed) {
        return;
      }
      Host.settle();
    }
  }

  /**
   * Launch flags that reuse the back stack: CLEAR_TOP finishes the activities above an instance of the target (and,
   * unless single-top, that instance too); single-top hands the intent to the instance on top (onNewIntent).
   * Returns true when an instance took the intent.
   */
  private boolean reuse(Intent intent, ActivityInfo target) {
    int flags = intent.getFlags();
    Screen existing = null;
    for (Screen s : stack) {
      if (s.activity().getClass().getName().equals(target.name) && !s.activity().isFinishing()) {
        existing = s;
      }
    }
    if (existing == null) {
      return false;
    }
    boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      while (top() != existing) {
        top().activity().finish();
        close(top(), false);
      }
      if (!singleTop) {
        existing.activity().finish();
        close(existing, false);
        return false;
      }
    } else if (!singleTop || existing != top()) {
      return false;
    }
    if (existing.stopped) {
      existing.controller.restart();
      existing.stopped = false;
    }
    existing.controller.newIntent(new Intent(intent));
    if (!existing.resumed) {
      existing.controller.resume();
      existing.resumed = true;
    }
    System.out.println("  " + name(existing) + " takes the intent (onNewIntent), back on top");
    return true;
  }

  /** The activities started since the last look, oldest first (Robolectric lists them newest first). */
  private static List<ShadowActivity.IntentForResult> drainStarted() {
    Application app = Host.application();
    List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    ShadowActivity.IntentForResult s;
    while ((s = shadowOf(app).getNextStartedActivityForResult()) != null) {
      started.add(0, s);
    }
    shadowOf(app).clearNextStartedActivities(); // the same starts, listed without their request codes
    return started;
  }

  /**
   * Takes a finished activity off the stack; the one that asked for its result gets it, and (reveal) the one
   * below comes back.
   */
  private void close(Screen s, boolean reveal) {
    boolean wasTop = reveal && s == top();
    stack.remove(s);
    if (s.resumed) {
      s.controller.pause();
      s.resumed = false;
    }
    Screen back = top();
    if (wasTop && back != null && back.stopped) {
      back.controller.restart();
      back.stopped = false;
    }
    if (s.requestCode >= 0 && s.caller != null && stack.contains(s.caller)) {
      ShadowActivity finished = shadowOf(s.activity());
      shadowOf(s.caller.activity()).receiveResult(s.intent, finished.getResultCode(), finished.getResultIntent());
      System.out.println("  result " + resultName(finished.getResultCode()) + " from " + name(s) + " -> " + name(s.caller));
    }
    if (wasTop && back != null && !back.resumed) {
      back.controller.resume();
      back.resumed = true;
    }
    if (!s.stopped) {
      s.controller.stop();
      s.stopped = true;
    }
    if (!s.activity().isDestroyed()) {
      s.controller.destroy();
    }
    System.out.println("  finished " + name(s) + (back == null ? " (the app has closed)" : wasTop ? ", back to " + name(back) : ""));
  }

  private static String resultName(int code) {
    return code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : Integer.toString(code);
  }

  /** Saves the numbered picture of the screen and prints its texts, toasts and the ids one can tap. */
  private void report(int n, String label) throws Exception {
    Screen top = top();
    if (top == null) {
      System.out.println("  (no activity on screen)");
      return;
    }
    Activity a = top.activity();
    String safe = label.replaceAll("[^A-Za-z0-9._-]+", "_");
    File png = new File(out, String.format("%02d-%s-%s.png", n, safe.length() > 40 ? safe.substring(0, 40) : safe, a.getClass().getSimpleName()));
    Host.saveScreenshot(a, png);
    System.out.println("  activity: " + name(top) + "   screen: " + png.getPath());
    for (String t : Host.texts(a)) {
      System.out.println("  text: " + t);
    }
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }
    Set<String> ids = new LinkedHashSet<>();
    for (View root : Host.roots(a)) {
      tappableIds(root, ids);
    }
    if (!ids.isEmpty()) {
      System.out.println("  tappable ids: " + String.join(" ", ids));
    }
  }

  private static void tappableIds(View v, Set<String> ids) {
    if (!Host.onScreen(v)) {
      return;
    }
    if (v.getId() != View.NO_ID && (v.isClickable() || v.hasOnClickListeners())) {
      try {
        ids.add(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) { // an id made at run time
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        tappableIds(((ViewGroup) v).getChildAt(i), ids);
      }
    }
  }
}
