package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * The app's helpers: temporary folders, album maps, glitch values and shared UI state.
 */
public class AppUtils {
    // The permission settings dialog that is showing, if any.
    public static Dialog permissionDialog;
    // x of the last touch-down on an effect button.
    public static float touchDownX;
    public static final Random random = new Random();

    // Temporary folder of picked videos, in the app folder StartActivity made.
    public static String tempVideoFolder(Context context) {
        return new File(StartActivity.appFolder, "temp_video").getAbsolutePath();
    }

    // Temporary audio folder, StartActivity.tempAudioDir.
    public static String tempAudioFolder(Context context) {
        return StartActivity.tempAudioDir.getAbsolutePath();
    }

    // Deletes a folder with everything in it.
    public static void deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        folder.delete();
    }

    // The date of a timestamp in seconds, as text.
    public static String formatDate(String timestamp) {
        return DateFormat.getDateInstance().format(new Date(Long.parseLong(timestamp) * 1000));
    }

    public static HashMap<String, String> albumMap(String albumName, String path, String timestamp, String date, String count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_name", albumName);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", date);
        map.put("count", count);
        return map;
    }

    // Number of videos in a bucket, as text.
    public static String videoCount(Context context, String bucketName) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, null);
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);
    }

    // Jitter offsets, one per row.
    public static float[] jitterValues() {
        float[] values = new float[120];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) randomBetween(-1.0d, 1.0d);
        }
        return values;
    }

    // Random values in [0, 1) for the noise effects.
    public static float[] noiseValues() {
        float[] values = new float[120];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextFloat();
        }
        return values;
    }

    // A random number in [min, max).
    public static double randomBetween(double min, double max) {
        return min + random.nextDouble() * (max - min);
    }
}
