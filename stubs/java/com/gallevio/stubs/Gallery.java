/*
 * Images given to add are kept by file name in a static map, which query, getType and openFile
 * read through the Uri's last path segment.
 */
package com.gallevio.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's gallery under Robolectric, the host's part: a content provider on the
 * media authority that serves real image files, with their type and their DATA column, as
 * MediaStore does on a device.
 */
public class Gallery extends ContentProvider {

    private static final Map<String, File> files = new ConcurrentHashMap<>();

    /** Registers the provider on the media authority; call before the app picks an image. */
    public static void install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(info);
    }

    /** Puts an image file into the gallery and returns its content Uri. */
    public static Uri add(File image) {
        files.put(image.getName(), image);
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(image.getName()).build();
    }

    private static File file(Uri uri) throws FileNotFoundException {
        File file = files.get(uri.getLastPathSegment());
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
        File file = files.get(uri.getLastPathSegment());
        if (file != null) {
            cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        return name.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike MediaStore, which accepts inserts, updates and deletes of media rows, these calls
        // always throw here.
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The gallery stand-in is read-only.");
    }
}
