/*
 * Gives both buttons of the permission dialog the accent colour once it is shown, because
 * getButton has no buttons to return before the dialog is created.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Colours the permission dialog's buttons once it shows.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        int color = alertDialog.getContext().getResources().getColor(R.color.colorAccent);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
    }
}
