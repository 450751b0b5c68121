/*
 * Forwards a Cancel press on the permission settings dialog to its callback as result 0, ignoring
 * which dialog or button sent it.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

/**
 * Cancel button of the permission dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final PermissionSettingsCallback callback;

    public CancelClickListener(PermissionSettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult(0);
    }
}
