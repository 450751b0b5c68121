package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

/**
 * OK of the storage rationale dialog: asks for the permissions again.
 */
public class RequestPermissionListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public RequestPermissionListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestStoragePermission();
    }
}
