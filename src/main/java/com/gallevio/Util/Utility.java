/*
 * Checks the gallery read permission and requests it when it is missing. The user's answer arrives
 * later in the activity's permission callback, tagged with the request code below.
 */
package com.gallevio.Util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Utility {

    /**
     * The activity's onRequestPermissionsResult compares its requestCode with this value to
     * recognise the reply.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * True when the app may read the gallery; otherwise asks for the permission and returns false.
     */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        // False means the request is pending, not denied. The caller has to act again once the
        // permission callback reports the grant.
        return false;
    }
}
