package com.myapp.Wallpaper.For.Girls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the screen tests share: running the main looper, long-pressing a view into its context
 * menu, and reading photos.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Test double for a device media store that indexes files by their path (_data), as Android
     * did before 11; Robolectric's own media store, like Android 11 and later, refuses a path.
     */
    public static class PathMediaStore extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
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

    static PathMediaStore usePathMediaStore() {
        return Robolectric.setupContentProvider(PathMediaStore.class, "media");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the context menu a long press on the view shows and returns its item with that title.
     */
    static MenuItem contextMenuItem(Activity activity, View view, int titleResId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleResId))) {
                return menu.getItem(i);
            }
        }
        fail("no context menu item " + activity.getString(titleResId));
        return null;
    }

    /**
     * The intent wrapped by the chooser the activity started last.
     */
    static Intent chosenIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] photoBytes(Activity activity, String file) throws IOException {
        return readAll(activity.getAssets().open("Gallery97358/gallery_0/" + file));
    }

    static byte[] wallpaperCopy(String name) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return Files.readAllBytes(new File(folder, "Wallpaper For Girls/" + name).toPath());
    }
}
