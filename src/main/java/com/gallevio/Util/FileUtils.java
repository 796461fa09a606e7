/*
 * Turns a picked image Uri into a File. For a content Uri it reads the DATA column of the first
 * row the resolver returns. Any other scheme uses the Uri's own path.
 */
package com.gallevio.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The file behind a picked image: the MediaStore DATA column of a content Uri, the path of a
     * file Uri.
     */
    public static File getFile(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor on every path, including the early return
            // inside the block.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                }
            }
            // Reached when the query gives no cursor or no rows, so callers must expect null for
            // content Uris.
            return null;
        }
        // Covers file Uris and any other non-content scheme alike.
        return new File(uri.getPath());
    }
}
