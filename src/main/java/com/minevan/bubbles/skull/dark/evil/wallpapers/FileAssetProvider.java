/*
 * Serves files packed in the app's assets through the content provider interface, mapping a URI
 * path, minus its leading slash, to an asset name. onCreate stores the AssetManager that
 * openAssetFile, openTypedAssetFile and query read from, so those calls rely on onCreate having
 * run first. The open methods return asset file descriptors, and query builds a one-row cursor
 * describing the asset. Insert, delete and update return null or zero and change nothing.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the localized error text from a string resource, with the URI placed into the
     * message.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading '/' of the URI path, so a path of /images/a.jpg opens the asset
        // images/a.jpg.
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            // openFd throws IOException for a missing asset or one stored compressed in the
            // package, and both cases are reported to the caller as FileNotFoundException.
            return assetManager.openFd(assetPath);
        } catch (IOException x) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            return assetManager.openFd(assetPath);
        } catch (IOException x) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        // A size of 0 stands for an asset that could not be opened or is empty, and it later drops
        // the SIZE column.
        long assetSize = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor assetFd = assetManager.openFd(assetPath);
                if (assetFd != null) {
                    assetSize = assetFd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed right away. A
                        // failed close is ignored because the size has already been read.
                        assetFd.close();
                    } catch (IOException x) {
                    }
                }
            } catch (IOException x) {
            }
        }
        // With a known size the cursor has four columns (name, size, MIME type, data). Otherwise
        // SIZE is left out, which leaves three.
        String[] resultProjection =
                assetSize == 0
                        ? new String[]{
                        OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
                }
                        : new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                };
        MatrixCursor result = new MatrixCursor(resultProjection);
        // Name and data both hold the last path segment, for example a.jpg for /images/a.jpg. The
        // MIME type is fixed as image/jpeg.
        result.addRow(
                assetSize == 0
                        ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                        : new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
