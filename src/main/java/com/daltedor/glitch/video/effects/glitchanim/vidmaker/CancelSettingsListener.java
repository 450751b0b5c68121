/*
 * Closes the settings dialog from its cancel button without opening the settings page.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

/**
 * Cancel of the settings dialog: closes it.
 */
public class CancelSettingsListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public CancelSettingsListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also runs the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}
