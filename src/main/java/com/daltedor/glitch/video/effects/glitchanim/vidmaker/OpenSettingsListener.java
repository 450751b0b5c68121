/*
 * Cancels the dialog, then opens the system app-details screen for this package with request code
 * 101, so the return comes to the activity's onActivityResult with that code.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Take Me To SETTINGS": opens this app's settings page, where the permissions can be granted.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public OpenSettingsListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
