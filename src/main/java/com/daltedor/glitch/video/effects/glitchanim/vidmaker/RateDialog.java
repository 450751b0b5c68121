/*
 * Builds a five-star rating dialog in code and acts on the rating only when Submit is pressed,
 * while Later just closes it. The texts, colour and threshold all come from the caller, so the one
 * static method serves any screen.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Star rating dialog: a rating of at least storeRating opens the app's store page on Submit,
 * a lower one only thanks the user.
 */
public class RateDialog {

    public static void show(final Activity activity, String title, String message, String submit, String later, final String thanks, int color, final int storeRating) {
        final RatingBar ratingBar = new RatingBar(activity);
        // Allows whole stars only: a step size of 1 gives ratings from 0 to 5.
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Wrapped so the dialog does not stretch the bar into more stars than numStars.
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.addView(ratingBar);
        builder.setView(wrapper);
        builder.setPositiveButton(submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With storeRating 4, a rating of 3 shows the thanks toast, while 4 or 5 opens the
                // store.
                if (ratingBar.getRating() >= storeRating) {
                    try {
                        // The market scheme needs a store app installed; without one, the catch
                        // opens the same page as a web link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                } else {
                    Toast.makeText(activity, thanks, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A null listener just closes the dialog.
        builder.setNegativeButton(later, null);
        builder.create().show();
    }
}
