package com.gallevio.Util;

import android.app.Activity;
import android.net.Uri;

import java.util.Objects;

public class ImageSizeCheck {

    /**
     * Returns available() bytes divided by 1024, rounded down; for example, 1500 bytes gives 1.
     * Any exception, including a null stream, yields 0.
     */
    public static int getFileSize(Uri uri, Activity activity) {
        try {
            int fileSize_in_kb = Objects.requireNonNull(activity.getContentResolver().openInputStream(uri)).available() / 1024;
            return fileSize_in_kb;

        } catch (Exception ignored) {
            return 0;
        }
    }
}
