/*
 * Drives the index screen, Gallery97358: its title and thumbnails, a tap that opens the detail
 * screen, and the context menu's set-as-wallpaper and share. These act on the three bundled
 * photos, where grid positions 0 to 2 map in order to photo_1.jpg through photo_3.jpg.
 */
package com.myapp.Wallpaper.For.Girls;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.myapp.Wallpaper.For.Girls.TestSupport.chosenIntent;
import static com.myapp.Wallpaper.For.Girls.TestSupport.contextMenuItem;
import static com.myapp.Wallpaper.For.Girls.TestSupport.idle;
import static com.myapp.Wallpaper.For.Girls.TestSupport.photoBytes;
import static com.myapp.Wallpaper.For.Girls.TestSupport.readAll;
import static com.myapp.Wallpaper.For.Girls.TestSupport.wallpaperCopy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    private Gallery97358 activity;
    private RecyclerView recycler;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Gallery97358.class).setup().get();
        idle();
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void startShowsEachBundledPhotoAsAnArgb8888ThumbnailUnderTheGalleryTitle() throws Exception {
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle());
        // No Up arrow: the index has no reachable parent.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Polls up to 100 times at 50 ms, about five seconds, for each thumbnail's Glide load
            // to arrive.
            for (int wait = 0; wait < 100 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(50);
                idle();
            }
            // GlideConfiguration asks for ARGB_8888; Glide's own default would give RGB_565
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }
    }

    @Test
    public void tappingAThumbnailOpensTheDetailScreenAtItsPosition() {
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery97358_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the int extra index_position; -1 would mean it was
        // missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoForTheSetAsChooser() throws Exception {
        String[] permissions = {WRITE_EXTERNAL_STORAGE};
        // Unlike on the detail screen, no rationale is set, so the permission request with code 2
        // comes straight away.
        activity.onContextItemSelected(contextMenuItem(activity, recycler.getChildAt(2), R.string.photo_context_menu_wallpaper));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains the started-activity queue before the results are delivered.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as when the request is cancelled, also starts nothing.
        activity.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent setAs = chosenIntent(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertNotNull(setAs.getData());
        // Position 2 is photo_3.jpg, copied to wallpaper.jpg.
        assertArrayEquals(photoBytes(activity, "photo_3.jpg"), wallpaperCopy("wallpaper.jpg"));

        activity.onContextItemSelected(contextMenuItem(activity, recycler.getChildAt(0), R.string.photo_context_menu_wallpaper));
        assertNotNull(chosenIntent(activity));
        // The next copy, of photo_1.jpg, goes to wallpaper1.jpg.
        assertArrayEquals(photoBytes(activity, "photo_1.jpg"), wallpaperCopy("wallpaper1.jpg"));
    }

    @Test
    public void withNoSetAsAppThePhotoGoesToWallpaperManagerAndTheToastShowsOnceAfterTheChange() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes unresolved activity starts throw, so with no Set-as app the photo goes to
        // WallpaperManager.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // A change the app did not cause shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onContextItemSelected(contextMenuItem(activity, recycler.getChildAt(0), R.string.photo_context_menu_wallpaper));
        // The system wallpaper now holds the photo's bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Only one toast follows the two broadcasts.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsOutTheAssetProviderUriThatOpensToThePhoto() throws Exception {
        activity.onContextItemSelected(contextMenuItem(activity, recycler.getChildAt(1), R.string.photo_context_menu_share));
        Intent send = chosenIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI points at the bundled asset through FileAssetProvider: the authority, then
        // Gallery97358/gallery_0/ and the file name.
        assertEquals("content://com.myapp.Wallpaper.For.Girls.provider.FileAssetProvider/Gallery97358/gallery_0/photo_2.jpg", stream.toString());

        ContentResolver resolver = activity.getContentResolver();
        byte[] photo = photoBytes(activity, "photo_2.jpg");
        assertArrayEquals(photo, readAll(resolver.openInputStream(stream)));
        assertArrayEquals(photo, readAll(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            row.moveToFirst();
            // Four columns: the name, the size in bytes, the MIME type and the name again.
            assertEquals(4, row.getColumnCount());
            assertEquals("photo_2.jpg", row.getString(0));
            assertEquals(photo.length, row.getLong(1));
            assertEquals("image/jpeg", row.getString(2));
            assertEquals("photo_2.jpg", row.getString(3));
        }
    }
}
