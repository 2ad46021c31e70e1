/*
 * Shows a swipeable pager of photos bundled as app assets, using three parallel string arrays for
 * file names, titles and captions, with one PhotoViewerFragment per page. The options and context
 * menus toggle captions, share the current photo, or set it as wallpaper. The wallpaper action
 * first passes through the storage permission check, then applyWallpaper either streams the asset
 * into WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore
 * and offers an attach-data chooser. Caption visibility lives in captionsVisible, is saved under
 * "CaptionState", and is pushed to live fragments that the adapter tracks by weak reference. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast while
 * wallpaperPending is set.
 */
package com.myapp.Wallpaper.For.Girls;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery97358_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; isParentReachable
     * delegates to it.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    int pendingIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate jumps the pager to the page given by the "index_position" intent extra.
     */
    private boolean applyIndexExtra = true;
    /**
     * Set to 2 in checkStoragePermission, while onRequestPermissionsResult compares against a
     * literal 2, so the two values must be changed together.
     */
    private int permissionRequestCode;

    /**
     * Evaluated once, when the activity is constructed; it gates both wallpaper menu entries and
     * both wallpaper code paths.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * While this is false, onCreateOptionsMenu removes the captions item, so the toggle in
     * onOptionsItemSelected cannot be reached from the menu.
     */
    private boolean captionsEnabled = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    private boolean wallpaperPending = false;
    /**
     * The initializer only copies captionsEnabled at construction; onCreate overwrites the value
     * from saved state or from captionsEnabled again.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is built, so every fragment that getItem creates is
     * handed this loader.
     */
    private ImageLoader imageLoader = null;

    /**
     * Handles ACTION_WALLPAPER_CHANGED: the toast appears only while wallpaperPending is set, and
     * clearing the flag limits it to one toast per direct set.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Pages are built from the photo arrays, and fragmentsByPosition keeps weak references to them
     * so the caption toggle can reach pages the pager still holds without keeping those pages
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentsByPosition = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            Resources resources = Gallery97358_Content.this.getResources();
            // The count is the length of the file-name array, re-read on each call, and it bounds
            // every position passed to getItem.
            return resources.getStringArray(R.array.Gallery97358_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery97358_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery97358_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery97358_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery97358_photo_captions);

                // Titles and captions are indexed by the same position as file names, so both
                // arrays must be at least as long as the file array or indexing throws.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Same prefix as getPhotoAssetPath: "rose.jpg" becomes
                    // "Gallery97358/gallery_0/rose.jpg", so the two must stay in sync.
                    String photoPath = "Gallery97358/gallery_0/" + photoFiles[position];
                    // Passing the current captionsVisible makes a newly created page start in the
                    // caption state the user last chose.
                    return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position when there is
            // one, so updateFragmentCaption can call this just to look a page up.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // Clears the old reference before replacing the entry, so the map ends up with a
                // single live reference per position.
                WeakReference<Fragment> wr = fragmentsByPosition.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentsByPosition.put(position, new WeakReference<>((Fragment) fragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map but its referent is cleared, so the caption loop in
            // onOptionsItemSelected gets null from get() and skips that position.
            WeakReference<Fragment> wr = fragmentsByPosition.get(position);
            if (wr != null) {
                wr.clear();
            }
        }
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean forWallpaper) {
        String photoPath = getPhotoAssetPath(photoIndex);

        File targetFile = null;

        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot: "rose.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // With forWallpaper, the base name becomes "wallpaper" and the extension is kept,
                // so "rose.png" is copied as "wallpaper.png", or as "wallpaper1.png" if that name
                // is already taken.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File picturesDir;
                // From API 8 the platform supplies the public Pictures directory; older builds
                // assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper For Girls");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper For Girls");
                }

                // The mkdirs result is ignored; if the folder is missing, the copy below throws,
                // is logged, and leaves no file, so no MediaStore row or wallpaper is offered.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String uniquePicPath = picturesDir.getAbsolutePath();
                if (uniquePicPath != null) {
                    uniquePicPath = Gallery97358_Content.uniqueFilePath(uniquePicPath, fileName, fileExt);
                }

                Uri picUri = null;
                if (uniquePicPath != null) {
                    picUri = Uri.parse(uniquePicPath);
                    if (picUri != null) {
                        targetFile = new File(picUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed in the APK; that
                        // IOException lands in the catch below.
                        copyStream(getResources().getAssets().openFd(photoPath), targetFile);
                        // Let the media scanner pick up the new file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial copy so a truncated image is never left in Pictures.
                        targetFile.delete();
                    }
                }

                return picUri;
            }
        }
        return null;
    }

    /**
     * Copies in 8 KB buffered chunks. A failure is logged and rethrown, both streams are closed in
     * finally, and an exception thrown by close propagates in place of any earlier one.
     */
    private static void copyStream(AssetFileDescriptor inputFd, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(inputFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri (an _ID of 42 gives EXTERNAL_CONTENT_URI/42). With no such row it
     * inserts one carrying only DATA if the file exists, and otherwise returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imgFile) {
        String filePath = imgFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();

        // The path is bound through the "?" placeholder, so characters in it are never parsed as
        // part of the selection.
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, "_data=? ", new String[]{filePath}, null);

        Uri uri;
        if (cursor != null && cursor.moveToFirst()) {
            int mediaId = cursor.getInt(cursor.getColumnIndex(Media._ID));
            uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        } else {
            if (imgFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, filePath);
                uri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = null;
            }
        }
        // The cursor is closed on both the found and the not-found branch before returning.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * Entry point of the wallpaper flow. If the permission is already held, the current page is
     * applied at once; otherwise permission is requested, optionally after a rationale dialog, and
     * the flow resumes in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        String permissionId = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permissionId) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionId)) {
                String dialogText = getString(R.string.file_save_permission_request);

                showPermissionRationale(dialogText, new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK starts the request; Cancel just dismisses the dialog, so no
                        // wallpaper is set.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery97358_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            applyWallpaper(this.viewPager.getCurrentItem());
        }
    }

    private static String uniqueFilePath(String folder, String name, String ext) {
        String fullFileName = name + ext;
        File file = new File(folder, fullFileName);

        int uniqueness;
        for (uniqueness = 1; file.exists(); uniqueness++) {
            fullFileName = name + uniqueness + ext;
            file = new File(folder, fullFileName);
        }

        return "file://" + folder + File.separator + fullFileName;
    }

    private void updateFragmentCaption(int position, boolean captionsVisible, boolean animated) {
        // The bounds check lets callers pass -1 or one past the last page, as onPageScrolled does
        // with position + 1.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // The cast relies on getItem producing PhotoViewerFragment instances; if the pager
            // does not yet hold this position, instantiateItem creates the fragment.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animated);
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder permissionRationaleBuilder = new AlertDialog.Builder(this);
        // Both buttons share one listener, which tells them apart by its which argument.
        permissionRationaleBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a timestamped name such as
     * "<millis>.jpg", then exposes it through FileProviderWrapper with the authority package name
     * + ".provider". Any exception, or an invalid index, yields null, and callers then start
     * nothing.
     */
    private Intent buildShareIntent(int photoIdx) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoAssetPath(photoIdx);

            if (photoPath != "") {
                String ext = photoPath.substring(photoPath.lastIndexOf("."));

                String tempFileName = System.currentTimeMillis() + ext;

                File tempFile = new File(getFilesDir(), tempFileName);

                try (InputStream is = getAssets().open(photoPath);
                     FileOutputStream fos = new FileOutputStream(tempFile)) {

                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    // Stops on a read of 0 or -1 bytes; only the bytes actually read are written.
                    while ((bytesRead = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", tempFile);

                    // Lets the receiving app read the provider Uri without holding its own storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                } catch (Exception e) {
                    return null;
                }

            } else {
                return null;
            }

            return shareIntent;

        } else {
            return null;
        }
    }

    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);

            if (shareIntent != null) {
                // A null from buildShareIntent propagates, so callers must null-check before
                // startActivity.
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));

            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns "" when the index is out of range or the array entry is empty; callers treat that
     * empty result as meaning no photo.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String result = "";

        String[] photos = getResources().getStringArray(R.array.Gallery97358_photo_files);

        // Make sure the position is valid for the string array
        if (photoIndex >= 0 && photoIndex < photos.length) {
            if (!photos[photoIndex].isEmpty()) {
                result = "Gallery97358/gallery_0/" + photos[photoIndex];
            }
        }
        return result;

    }

    /**
     * Below SDK 9, unless some app takes the "Set as" chooser, streams the asset straight into
     * WallpaperManager; otherwise another app applies it via launchSetAsIntent. Does nothing when
     * canSetWallpaper is false.
     */
    private void applyWallpaper(int photoIndex) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String path = getPhotoAssetPath(photoIndex);
                if (path != "") {
                    try {
                        // Set before setStream so that a change broadcast arriving during or right
                        // after the call produces the success toast.
                        this.wallpaperPending = true;
                        InputStream assetStream = this.getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(assetStream);
                        assetStream.close();

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // show a success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAsIntent(photoIndex);
            }
        }
    }

    /**
     * Copies the photo to Pictures, resolves its MediaStore content Uri and offers an
     * ACTION_ATTACH_DATA chooser so that another app applies it. If no activity handles the
     * chooser, it opens WallpaperHelper's fallback picker or else streams the asset directly.
     */
    private void launchSetAsIntent(int photoIndex) {
        if (canSetWallpaper) {
            String photoPath = getPhotoAssetPath(photoIndex);
            if (photoPath != "") {
                // Copy the photo to the public Pictures directory
                Uri photoUri = copyPhotoToPictures(photoIndex, canSetWallpaper);

                // Look up or create the MediaStore record for the photo
                photoUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                if (photoUri != null) {
                    String imageMimeType = "image/*";
                    intent.setDataAndType(photoUri, imageMimeType);
                    // Repeats the MIME type as an extra for receivers that read "mimeType" instead
                    // of the intent type.
                    intent.putExtra("mimeType", imageMimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed to start the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        if (WallpaperHelper.hasFallbackPicker()) {
                            WallpaperHelper.openFallbackPicker(this);
                        } else {
                            // No activity handles the intent, so set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same pending-flag rule as applyWallpaper: raised before
                                        // setStream and cleared on failure.
                                        this.wallpaperPending = true;
                                        InputStream assetStream = this.getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                        assetStream.close();

                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery97358_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts; any other style passes
        // through unchanged.
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" theme key.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Updates captions for page position and position + 1 without animation; an out-of-range
     * position + 1 is ignored.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragmentCaption(position, this.captionsVisible, false);
        this.updateFragmentCaption(position + 1, this.captionsVisible, false);
    }

    /**
     * Clears the pager's pageState, then updates the selected page's caption without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        viewPager.pageState = null;
        this.updateFragmentCaption(position, this.captionsVisible, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu acts on whichever page is showing, not on the view that opened the
        // menu.
        int position = viewPager.getCurrentItem();

        if (position != -1) {
            int groupId = item.getGroupId();

            // Group ids must match the ones added in onCreateContextMenu: 1 for wallpaper and 3
            // for share; group 2 is consumed with no action.
            switch (groupId) {
                case 1: // Set as wallpaper
                    if (this.canSetWallpaper) {
                        this.checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in this order because captionsVisible and imageLoader must be ready before the
        // adapter creates its first fragments.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery97358_activity_title);

        if (savedInstanceState != null) {
            // Restore the caption visibility
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        imageLoader = ImageLoader.create(this);
        // Listen for wallpaper changes

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays registered across
        // onPause and onStop.
        this.registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = this.findViewById(R.id.pager);

        // Converts 16 dp to pixels, so at a density of 2.0 the gap between pages is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (applyIndexExtra) {

            Bundle bundleExtra = getIntent().getExtras();
            int idxExtra;

            if (bundleExtra != null) {
                // -1 means no start page was requested; any other value jumps to that page without
                // a scroll animation.
                idxExtra = bundleExtra.getInt("index_position", -1);
            } else {
                idxExtra = -1;
            }
            if (idxExtra != -1) {
                viewPager.setCurrentItem(idxExtra, false);
            }
        }
        this.findViewById(R.id.contentAdLayout);
        AdHelper.prepareAds();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
            // Wallpaper is added with group 1 and share with group 3; onContextItemSelected
            // dispatches on these group ids.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Menu items for disabled features are removed after inflation, so the XML menu may
            // declare all of them.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code with the R.id.share id that onOptionsItemSelected handles, and shown
            // as an always-visible action.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        this.findViewById(R.id.contentAdLayout);
        AdHelper.prepareAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; without this the activity context would
        // leak.
        this.unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {

            case R.id.captions:
                // The current page animates its change; the loop below updates other live pages
                // without animation, skipping entries whose fragment has been destroyed or
                // collected.
                captionsVisible = !captionsVisible;

                int currentPosition = viewPager.getCurrentItem();

                updateFragmentCaption(currentPosition, this.captionsVisible, true);

                // Update captions on other pages that are part of the pager
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentsByPosition.get(i);
                    PhotoViewerFragment fragment = null;
                    if (fragmentRef != null) {
                        fragment = (PhotoViewerFragment) fragmentRef.get();
                    }
                    if (i != currentPosition) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.set_as_wallpaper:

                // Reaches the same permission flow as the context menu.
                checkStoragePermission();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the code checkStoragePermission requests with. An empty grantResults, as for an
        // interrupted request, or a denial leaves the wallpaper unchanged.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore the caption visibility
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Save the caption visibility
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.pager and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_main);
    }
}
