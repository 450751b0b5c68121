// Host stand-in (not the app): the phone's media store (authority "media"), answered from the files on external
// storage. Robolectric's own media database is empty and refuses _data, so Host.setUp registers this provider
// (Robolectric.setupContentProvider). Each query scans Environment.getExternalStorageDirectory() again (files the
// app adds later show up), puts the rows for the queried URI (videos: .mp4, audio: .mp3/.m4a) into an in-memory
// SQLite table and runs the query on it with the given projection, selection, arguments and sort order. Lengths
// come from MediaFacts (which registers each file's facts with the media shadows on the way). Used by the start
// command and tests only, never by the app.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
  public static final String AUTHORITY = "media";

  private static final String COLUMNS =
      "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, duration INTEGER, is_music INTEGER,"
          + " bucket_display_name TEXT, date_modified INTEGER, date_added INTEGER";

  /** Row ids by path: stable for as long as the process lives, as on a phone. */
  private static final Map<String, Long> ids = new HashMap<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  /** The media store's id for a file (assigned on first sight). */
  public static synchronized long idFor(File file) {
    return ids.computeIfAbsent(file.getAbsolutePath(), p -> (long) ids.size() + 1);
  }

  private enum Kind { VIDEO, AUDIO }

  private static Kind kindOf(Uri uri) {
    List<String> seg = uri.getPathSegments();
    if (seg.contains("video")) return Kind.VIDEO;
    return Kind.AUDIO;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = SQLiteDatabase.create(null); // in memory, one per query: no state shared between threads
    try {
      fill(db, kindOf(uri));
      try (Cursor c = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
        return copy(c);
      }
    } finally {
      db.close();
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  private static void fill(SQLiteDatabase db, Kind kind) {
    db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
    List<File> files = new ArrayList<>();
    scan(Environment.getExternalStorageDirectory(), files, true);
    for (File f : files) {
      boolean video = MediaFacts.isVideo(f.getName());
      boolean audio = MediaFacts.isAudio(f.getName());
      if (!(kind == Kind.VIDEO ? video : audio)) {
        continue;
      }
      MediaFacts.Facts facts = MediaFacts.register(f);
      String name = f.getName();
      int dot = name.lastIndexOf('.');
      long seconds = f.lastModified() / 1000;
      ContentValues v = new ContentValues();
      v.put("_id", idFor(f));
      v.put("_data", f.getAbsolutePath());
      v.put("title", dot > 0 ? name.substring(0, dot) : name);
      v.put("_display_name", name);
      v.put("duration", facts.durationMs);
      v.put("is_music", audio ? 1 : 0);
      v.put("bucket_display_name", f.getParentFile().getName());
      v.put("date_modified", seconds);
      v.put("date_added", seconds);
      db.insert("files", null, v);
    }
  }

  /** Files under a folder, in path order; skips hidden entries, folders with .nomedia, and Android/ at the root. */
  private static void scan(File dir, List<File> out, boolean root) {
    File[] list = dir.listFiles();
    if (list == null || new File(dir, ".nomedia").exists()) {
      return;
    }
    Arrays.sort(list);
    for (File f : list) {
      if (f.getName().startsWith(".") || (root && f.getName().equals("Android"))) {
        continue;
      }
      if (f.isDirectory()) {
        scan(f, out, false);
      } else if (f.length() > 0) {
        out.add(f);
      }
    }
  }

  /** A detached copy of the rows (the database closes when the query returns). */
  private static Cursor copy(Cursor c) {
    MatrixCursor m = new MatrixCursor(c.getColumnNames(), c.getCount());
    while (c.moveToNext()) {
      Object[] row = new Object[c.getColumnCount()];
      for (int i = 0; i < row.length; i++) {
        switch (c.getType(i)) {
          case Cursor.FIELD_TYPE_INTEGER:
            row[i] = c.getLong(i);
            break;
          case Cursor.FIELD_TYPE_FLOAT:
            row[i] = c.getDouble(i);
            break;
          case Cursor.FIELD_TYPE_BLOB:
            row[i] = c.getBlob(i);
            break;
          case Cursor.FIELD_TYPE_NULL:
            row[i] = null;
            break;
          default:
            row[i] = c.getString(i);
        }
      }
      m.addRow(row);
    }
    return m;
  }
}
