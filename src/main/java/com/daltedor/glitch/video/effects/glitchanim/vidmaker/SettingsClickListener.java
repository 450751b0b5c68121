/*
 * Forwards a Settings press on the permission dialog to its callback as result 1, the counterpart
 * of the Cancel listener's 0.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

/**
 * Settings button of the permission dialog.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionSettingsCallback callback;

    public SettingsClickListener(PermissionSettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult(1);
    }
}
