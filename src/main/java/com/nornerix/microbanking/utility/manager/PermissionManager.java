/*
 * Sorts a permission's state into one of four listener calls. A private preferences file, keyed by
 * permission name, remembers which permissions have been asked for.
 */
package com.nornerix.microbanking.utility.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nornerix.microbanking.interfaces.PermissionAskListener;

public class PermissionManager {
    private final SharedPreferences asked;

    public PermissionManager(Context context) {
        asked = context.getSharedPreferences("permissions_asked", Context.MODE_PRIVATE);
    }

    /**
     * The order of checks matters. Granted wins. A rationale flag means a plain earlier denial. No
     * rationale and never asked means a first request, which is recorded before the listener runs.
     * No rationale after asking is reported as never ask again.
     */
    public void checkPermission(Activity activity, String permission, PermissionAskListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionPreviouslyDenied();
        } else if (!asked.getBoolean(permission, false)) {
            asked.edit().putBoolean(permission, true).apply();
            listener.onNeedPermission();
        } else {
            listener.onPermissionPreviouslyDeniedWithNeverAskAgain();
        }
    }
}
