/*
 * Closes the storage rationale dialog on cancel, while its OK button asks for the permissions
 * again.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

/**
 * Cancel of the storage rationale dialog: closes it.
 */
public class CancelPermissionListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public CancelPermissionListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss closes the dialog without running any cancel listener set on it.
        dialog.dismiss();
    }
}
