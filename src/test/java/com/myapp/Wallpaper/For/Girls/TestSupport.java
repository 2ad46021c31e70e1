/*
 * Helpers shared by the Robolectric screen tests: draining the main looper so posted work has run,
 * finding a context menu item by its title, unwrapping the intent inside the last started chooser,
 * and reading photo bytes from the app assets or from the saved wallpaper folder.
 */
package com.myapp.Wallpaper.For.Girls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/**
 * What the screen tests share: running the main looper, long-pressing a view into its context
 * menu, and reading photos.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so work that the screens post has
        // finished before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the context menu a long press on the view shows and returns its item with that title.
     */
    static MenuItem contextMenuItem(Activity activity, View view, int titleResId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The view's context menu listeners add their items to the builder here, as they would on
        // a long press.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles are compared as resolved text, so an item matches when its title shows the
            // same string as the resource.
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleResId))) {
                return menu.getItem(i);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no context menu item " + activity.getString(titleResId));
        return null;
    }

    /**
     * The intent wrapped by the chooser the activity started last.
     */
    static Intent chosenIntent(Activity activity) {
        // getNextStartedActivity takes the next started intent off the shadow's queue; with none
        // it gives null and this returns null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when reading fails.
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
        // Files.readAllBytes throws when no copy of that name was saved, which fails the calling
        // test.
        return Files.readAllBytes(new File(folder, "Wallpaper For Girls/" + name).toPath());
    }
}
