package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

/**
 * Answer of the permission settings dialog: 1 for Settings, 0 for Cancel.
 */
public interface PermissionSettingsCallback {
    void onResult(int result);
}
