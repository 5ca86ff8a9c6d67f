/*
 * The four outcomes PermissionManager.checkPermission reports, exactly one per call.
 */
package com.nornerix.microbanking.interfaces;

public interface PermissionAskListener {
    void onNeedPermission();

    void onPermissionPreviouslyDenied();

    void onPermissionPreviouslyDeniedWithNeverAskAgain();

    void onPermissionGranted();
}
