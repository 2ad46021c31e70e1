/*
 * Drives the detail screen, Gallery97358_Content, opened at index_position 1, so the shown photo
 * is the second asset, photo_2.jpg, titled "Sky". The tests cover paging and recreation, the
 * options menu and Up, set-as-wallpaper through the permission rationale and the fallbacks, and
 * sharing. Pages are reached through the adapter's fragmentsByPosition entries.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * Kept so tests can recreate the activity; controller.get() must be read again afterwards.
     */
    private ActivityController<Gallery97358_Content> controller;
    private Gallery97358_Content activity;

    @Before
    public void openSecondPhoto() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(Gallery97358_Content.class, new Intent().putExtra("index_position", 1)).setup();
        idle();
        activity = controller.get();
    }

    private View page(int position) {
        // Returns the fragment's view for a pager position; fails with NullPointerException when
        // that position has no entry.
        return activity.pagerAdapter.fragmentsByPosition.get(position).get().getView();
    }

    private String title(int position) {
        return ((TextView) page(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pagesThroughThePhotosFromTheTappedOneAndKeepsTheCaptionStateOnRecreate() {
        // Three bundled photos; the pager starts at the tapped position 1.
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Sky", title(1));

        activity.viewPager.setCurrentItem(2);
        idle();
        assertEquals("Meadow", title(2));
        // The caption is hidden on this screen, so the restored page must keep it hidden.
        assertEquals(View.GONE, page(2).findViewById(R.id.caption).getVisibility());

        // recreate() destroys the activity and builds a new one from its saved state, so the old
        // references are stale.
        controller.recreate();
        idle();
        activity = controller.get();
        // The pager restores its selected page 2, not the starting index 1 from the intent.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Meadow", title(2));
        // restored from "CaptionState"; without it captions would come back visible
        assertEquals(View.GONE, page(2).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void optionsMenuDropsCaptionsAndAddsShareAndUpReturnsToTheIndex() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The captions item is removed here, while set-as-wallpaper and share are present.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        // DISPLAY_HOME_AS_UP set means isParentReachable was true in onCreate.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // navigateUp started the index screen and finished this one.
        assertEquals(Gallery97358.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setAsWallpaperShowsTheRationaleThenCopiesTheShownPhotoForTheSetAsChooser() throws Exception {
        String[] permissions = {WRITE_EXTERNAL_STORAGE};
        // With the rationale flag set, the menu item opens an explanation dialog first; its
        // positive button then requests the permission with code 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        idle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains the started-activity queue so the null check below sees only what the denied
        // result starts.
        shadowOf(activity).getNextStartedActivity();
        // Delivered by hand; a denial starts nothing.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted in the shadow as well as in the result, so any later permission check also
        // passes.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent setAs = chosenIntent(activity);
        // The started Set-as intent is ACTION_ATTACH_DATA with a data URI.
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertNotNull(setAs.getData());
        // The first copy is named wallpaper.jpg and holds exactly the bytes of photo_2.jpg, the
        // shown photo.
        assertArrayEquals(photoBytes(activity, "photo_2.jpg"), wallpaperCopy("wallpaper.jpg"));

        // a long press on the photo offers the same
        activity.onContextItemSelected(contextMenuItem(activity, page(1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper));
        assertNotNull(chosenIntent(activity));
        // A second copy gets a new name, wallpaper1.jpg, rather than overwriting the first.
        assertArrayEquals(photoBytes(activity, "photo_2.jpg"), wallpaperCopy("wallpaper1.jpg"));
    }

    @Test
    public void withNoSetAsAppTheSystemPickerOpensOrElseWallpaperManagerTakesThePhoto() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity throw when nothing resolves, so with no Set-as
        // app installed the screen must take another route.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // CATEGORY_DEFAULT is required for an implicit intent to resolve to the picker.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // With a picker present, the menu item opens it.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        // With the picker gone, the photo is set through WallpaperManager directly.
        shadowOf(activity.getPackageManager()).removeActivity(picker);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts still produce a single toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareCopiesThePhotoAndHandsOutAReadableFileProviderUri() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = chosenIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app gets read permission on the URI through this flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A copy under the app's own provider authority, unlike the index screen, which shares the
        // asset URI directly.
        assertEquals("com.myapp.Wallpaper.For.Girls.provider", stream.getAuthority());
        assertArrayEquals(photoBytes(activity, "photo_2.jpg"), readAll(activity.getContentResolver().openInputStream(stream)));

        // The context menu offers the same share.
        activity.onContextItemSelected(contextMenuItem(activity, page(1).findViewById(R.id.photo), R.string.photo_context_menu_share));
        assertEquals(Intent.ACTION_SEND, chosenIntent(activity).getAction());

        // the copy fails when the files folder can't take it: the share item starts nothing
        File filesDir = activity.getFilesDir();
        // delete() removes only an empty directory, so the files go first.
        for (File file : filesDir.listFiles()) {
            file.delete();
        }
        // A plain file now sits where the files folder was; && skips createNewFile when delete
        // fails.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // The failed copy leaves the chooser unstarted.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
