/*
 * Serves image files from the app's packaged assets through content URIs, where the URI path
 * without its first character names the asset to open with the AssetManager stored in onCreate.
 * openAssetFile and openTypedAssetFile return a descriptor for that asset. query returns one row
 * describing the image, and getType answers image/jpeg for every URI. Gallery97358 builds its
 * share URIs so that, once the leading slash is stripped, they resolve to the same asset paths its
 * thumbnails use. delete and update return 0, and insert and openFile return null.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query reads it, so none of them can run before
     * onCreate.
     */
    private AssetManager assets;

    /**
     * Formats unable_to_open_file with the URI through the application singleton instead of the
     * provider context, which lets this method be static.
     */
    private static String buildErrorMessage(Uri uri)
    {
        AndromoApplication app;
        app = AndromoApplication.getInstance();
        return app.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // all served assets are reported as JPEG images
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context;
        context = getContext();
        // Returning true tells the system the provider loaded successfully.
        assets = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor descriptor;
        String file;

        // Example: a path of /Gallery97358/gallery_0/a.jpg becomes the asset name
        // Gallery97358/gallery_0/a.jpg, and the mode argument is not consulted.
        file = uri.getPath();
        file = file.substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd throws IOException for a missing asset and for one stored compressed in the
            // package; either case becomes FileNotFoundException, the only checked exception this
            // override may throw.
            descriptor = assets.openFd(file);
            return descriptor;
        } catch (IOException x) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Resolves the asset exactly as openAssetFile does; mimeTypeFilter and opts are not
        // consulted.
        AssetFileDescriptor descriptor;
        String file;

        file = uri.getPath();
        file = file.substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            descriptor = assets.openFd(file);
            return descriptor;
        } catch (IOException x) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are not used, and the projection passed in is
        // replaced by one built below.
        long assetSize;
        AssetFileDescriptor descriptor;
        MatrixCursor cursor;
        String file;

        file = uri.getPath();
        file = file.substring(1);

        // attempt to open the file as a means to get the length
        // if it fails, then the size column is left out
        assetSize = 0;
        if (file != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; an open
                // failure leaves assetSize at 0.
                descriptor = assets.openFd(file);
                if (descriptor != null) {
                    assetSize = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException x) {
                        // no code
                    }
                }
            } catch (IOException x) {
                // no code
            }
        }

        // construct the columns needed in the projection
        String displayNameColumn;
        String displaySizeColumn;
        String displayMimeTypeColumn;
        String displayStreamColumn;

        // A size of 0 covers both a failed open and an empty asset, and either way the size column
        // is left out, giving three columns instead of four.
        if (assetSize == 0)
        {
            displayNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
            displayMimeTypeColumn = MediaStore.Images.Media.MIME_TYPE;
            displayStreamColumn = MediaStore.Images.Media.DATA;
            String [] images = {
                displayNameColumn, displayMimeTypeColumn, displayStreamColumn
            };
            projection = images;
        }
        else
        {
            displayNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
            displaySizeColumn = MediaStore.Images.Media.SIZE;
            displayMimeTypeColumn = MediaStore.Images.Media.MIME_TYPE;
            displayStreamColumn = MediaStore.Images.Media.DATA;

            String [] images = {
                displayNameColumn, displaySizeColumn, displayMimeTypeColumn, displayStreamColumn
            };
            projection = images;
        }

        // construct the returned row structure
        cursor = new MatrixCursor(projection);
        if (assetSize == 0)
        {
            // Values must follow the projection order; the last path segment fills both the
            // display name and DATA columns.
            Object [] columns = new Object[3];

            columns[0] = uri.getLastPathSegment();
            columns[1] = "image/jpeg";
            columns[2] = uri.getLastPathSegment();

            cursor.addRow(columns);
        }
        else
        {
            Object [] columns = new Object[4];

            columns[0] = uri.getLastPathSegment();
            // Example: for a 52000-byte asset at .../gallery_0/a.jpg the row is a.jpg, 52000,
            // image/jpeg, a.jpg.
            columns[1] = assetSize;
            columns[2] = "image/jpeg";
            columns[3] = uri.getLastPathSegment();

            cursor.addRow(columns);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
