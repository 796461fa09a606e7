/*
 * Estimates a content URI's size in kilobytes, returning 0 when opening or reading fails.
 */
package com.gallevio.Util;

import android.app.Activity;
import android.net.Uri;

import java.io.InputStream;
import java.util.Objects;

public class ImageSizeCheck {

    public static int getFileSize(Uri uri, Activity activity) {
        try (InputStream stream = Objects.requireNonNull(activity.getContentResolver().openInputStream(uri))) {
            // available() is a byte count; integer division truncates, e.g. 2047 bytes gives 1.
            return stream.available() / 1024;

        } catch (Exception ignored) {
            return 0;
        }
    }
}
