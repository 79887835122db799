/*
 * Declares a permission-result callback that also reports granted and denied permission names with
 * their request code.
 */
package com.evdelia.utils.commons.permissions

import android.support.v4.app.ActivityCompat

interface PermissionCallbacks : ActivityCompat.OnRequestPermissionsResultCallback {
    fun onPermissionsGranted(requestCode: Int, perms: List<String>)
    fun onPermissionsDenied(requestCode: Int, perms: List<String>)
}
