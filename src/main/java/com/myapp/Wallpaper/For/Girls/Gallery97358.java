/*
 * Shows the gallery's photos as square thumbnails in a grid or list, opening a content activity on
 * tap and offering set-as-wallpaper and share from a long-press menu. onCreate sizes the
 * thumbnails, builds a ThumbnailAdapter over an asset name array, and registers a receiver that
 * onDestroy unregisters. Setting a wallpaper first secures the storage write permission, with the
 * choice kept in pendingPosition until the answer arrives. It then copies the asset into a public
 * pictures folder, looks up or adds its MediaStore row and offers a set-as chooser. When no
 * chooser can be shown, it calls WallpaperManager directly instead. Sharing sends a
 * FileAssetProvider URI for the asset.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery97358 extends AndromoActivity implements ItemClickListener {

    /**
     * Adapter position picked for the wallpaper while the permission request is outstanding;
     * onRequestPermissionsResult reads it back when code 2 is granted.
     */
    private int pendingPosition;
    /**
     * Set to 2 before each request and must match the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on failure or by
     * the receiver, so the success toast follows only wallpapers this activity set itself.
     */
    private boolean wallpaperPending = false;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId, position;

        // The menu item id carries the adapter position and the group id the action (1 wallpaper,
        // 3 share), as set in onCreateContextMenu. RecyclerView.NO_POSITION is passed on to
        // super.
        position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        groupId = item.getGroupId();
        switch (groupId)
        {
        case 1:
            // set as wallpaper
            if (canSetWallpaper) {
                // The permission answer arrives later in onRequestPermissionsResult, so the code
                // and position are stored before any request is made.
                permissionRequestCode = 2;
                pendingPosition = position;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // explain why we need this permission
                    boolean canShowRequestPermissionRationale;
                    // True when the user has denied the permission before without choosing not to
                    // be asked again; the explanation dialog is shown first in that case.
                    canShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (canShowRequestPermissionRationale) {
                        String message;
                        AlertDialog alertDialog;
                        DialogInterface.OnClickListener listener;

                        // One listener serves both buttons, and only the positive button starts
                        // the request, so Cancel leaves the wallpaper unset.
                        listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(Gallery97358.this, permissions, permissionRequestCode);
                                }
                            }
                        };
                        message = getString(R.string.file_save_permission_request);
                        alertDialog = new AlertDialog.Builder(Gallery97358.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                        alertDialog.show();
                    }
                    else
                    {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                    }
                }
                else
                    setWallpaper(position);
            }
            // The wallpaper action counts as handled even when canSetWallpaper is false.
            return true;
        case 2:
            // Group 2 is consumed without any action and reaches the final return true.
            break;
        case 3:
            // share the photo
            if (canShare)
            {
                Intent shareIntent = null;

                if (canShare) {
                    String file;

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // getPhotoPath yields "" for an empty array entry; the intent is then dropped
                    // and nothing is started.
                    file = getPhotoPath(position);
                    if (file != "") {
                        // The asset path, for example Gallery97358/gallery_0/a.jpg, is appended to
                        // the provider URI; FileAssetProvider strips the leading slash from the
                        // path and opens that same asset.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Wallpaper.For.Girls.provider.FileAssetProvider/" + file));
                        // The chooser makes the user pick the receiving app, titled with
                        // share_using.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else
                        shareIntent = null;
                }
                if (shareIntent != null)
                    startActivity(shareIntent);
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register for wallpaper changes
        IntentFilter filter;
        filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired across
        // these callbacks.
        registerReceiver(wallpaperReceiver, filter);

        // -1 means no index loaded yet, so a value already set is kept.
        if (currentIndex == -1) {
            currentIndex = SettingsStore.readIndex(this);
        }

        // set the title to the gallery title
        setToolbarTitle(R.string.Gallery97358_activity_title);

        // Get the recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display;

            // calculate display metrics
            display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // fit a whole number of square thumbnails across the display width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example: a 1920x1080 display gives min(640, 360) = 360 and 1920 / 360 = 5 columns;
            // since 5 < 5.33 the count rises to 6. A 1080x1920 display gives 360 and exactly 3
            // columns.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize))
                columnCount++;
            // Recomputing from the rounded-up column count shrinks each thumbnail so the columns
            // span the width; in the landscape example each becomes 1920 / 6 = 320 pixels.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // choose the layout manager for the layout style
            switch (layoutStyle) {
            // Style 1, the initial value, gives a grid with columnCount spans; 0 and any other
            // value give a vertical list.
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // create the view adapter
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);

            // add the grid spacing for the grid layout
            if (layoutStyle == 1) {
                // Spacing is added only for the grid style.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        findViewById(R.id.contentAdLayout);
        AdHelper.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        findViewById(R.id.contentAdLayout);
        AdHelper.loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the receiver is not left registered after
        // the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // grantResults can be empty when the request is interrupted, hence the length check;
            // only a granted first permission proceeds, using the stored position.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                setWallpaper(pendingPosition);
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    // broadcast receiver for wallpaper changes
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other wallpaper changes pass silently; clearing the flag limits the toast to one per
            // direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Both flags are evaluated once when the class loads; canSetWallpaper is the negation of
     * DeviceUtils.isWallpaperUnsupported() and gates the menu entry and every wallpaper path.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperUnsupported();
    int currentIndex = -1;
    private int selectedIndex = -1;
    private int thumbnailSize = 0;
    private int columnCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutStyle = 1;

    private static AndromoActivity.NavigationHelper navigationHelper;
    static {
        navigationHelper = new AndromoActivity.NavigationHelper();
    }

    /**
     * Binds one row per entry of the photo index array, each a square thumbnail loaded from the
     * Gallery97358/gallery_0 assets folder; the array is read once in the constructor, which fixes
     * getItemCount.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        int photoArrayId = R.array.Gallery97358_photo_index_files;
        private final LayoutInflater inflater;
        String [] photoFiles;
        private ItemClickListener clickListener = null;
        private ImageLoader imageLoader = null;
        Resources resources;
        private int thumbnailSize;

        public ThumbnailAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // Positions from this array also index Gallery97358_photo_files in getPhotoPath, so
            // the two arrays must line up entry for entry.
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener = null;

            /**
             * Clicks are always wired, while the context menu is attached only if sharing or
             * wallpaper is enabled; the thumbnail is forced to a thumbnailSize square.
             */
            public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener adapterClickListener) {
                super(itemView);
                clickListener = adapterClickListener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while a layout is pending, and that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position is taken when the menu opens, so it names the row long-pressed at
                // that moment.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            ThumbnailViewHolder holder;
            LayoutInflater viewInflater;

            viewInflater = LayoutInflater.from(parent.getContext());
            // Passing false leaves attaching the view to RecyclerView.
            itemView = viewInflater.inflate(R.layout.index_grid_entry, parent, false);
            holder = new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailHolder;

            thumbnailHolder = (ThumbnailViewHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String resource;
                ImageTarget target;

                // Example: entry a.jpg becomes Gallery97358/gallery_0/a.jpg. The view is tagged
                // with this path, and a drawable returned at once is shown and the tag cleared; a
                // null return leaves the tag in place.
                resource = "Gallery97358/gallery_0/" + photoFiles[position];
                target = new ImageTarget(thumbnailHolder.thumbnail, resource);
                thumbnailHolder.thumbnail.setTag(resource);
                BitmapDrawable drawable;
                drawable = imageLoader.load(resource, target);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

}

    /**
     * Reads Gallery97358_photo_files on every call; position must lie within that array, and an
     * empty entry gives "", which each caller checks before using the path.
     */
    private String getPhotoPath(int position) {

        String [] photoFiles;
        Resources resources;

        resources = getResources();
        photoFiles = resources.getStringArray(R.array.Gallery97358_photo_files);
        if (!photoFiles[position].isEmpty())
            return "Gallery97358/gallery_0/" + photoFiles[position];
        return "";
    }

    /**
     * On API 9 or later the chooser path is taken whatever supportsChooser returns; the direct
     * setStream branch runs only below API 9 without chooser support.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
                openSetWallpaperChooser(position);
            } else {
                String file;

                file = getPhotoPath(position);
                if (file != "") {
                    try {
                        // Set before the call so the receiver can toast success; the IOException
                        // branch resets it and reports failure instead.
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(file);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(assetStream);
                        assetStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private Uri prepareImageFile(int position, boolean wallpaper) {
        String file;

        file = getPhotoPath(position);
        if (file != "")
        {
            Uri newFile = null, uri;
            File outputFile = null;
            uri = Uri.parse(file);
            if (uri != null)
            {
                String fileName, saveName = "", extension;
                File storagePath;

                fileName = uri.getLastPathSegment();
                // Example: Gallery97358/gallery_0/a.jpg has the last segment a.jpg and the
                // extension .jpg; with wallpaper true the base name becomes wallpaper, so the copy
                // is saved as wallpaper.jpg, or wallpaper1.jpg and so on when that name is taken.
                extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                // build the public pictures folder for the saved image
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From API 8 the public Pictures directory comes from the platform; earlier
                    // builds compose a Pictures folder under the external storage root by hand.
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper For Girls");
                } else {
                    storagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper For Girls");
                }
                if (!storagePath.exists())
                    storagePath.mkdirs();

                saveName = storagePath.getAbsolutePath();
                if (saveName != null)
                    saveName = uniqueFilePath(saveName, fileName, extension);
                if (saveName != null) {
                    newFile = Uri.parse(saveName);
                    if (newFile != null)
                        outputFile = new File(newFile.getPath());
                }

                if (outputFile != null)
                {
                    AssetFileDescriptor assetDescriptor;
                    try {
                        assetDescriptor = getResources().getAssets().openFd(file);
                        copyAsset(assetDescriptor, outputFile);
                        // Indexing by the media scanner gives the copy a MediaStore row that
                        // findOrInsertMediaUri can look up.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFile);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a missing file gets no MediaStore row, so it is not offered as wallpaper
                        outputFile.delete();
                    }
                }
                // The URI is returned even when the copy failed and was deleted;
                // findOrInsertMediaUri then returns null for a file with no row that no longer
                // exists.
                return newFile;
            }
        }
        return null;
    }

    // find an existing or set value from the media database
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Cursor resultCursor;
        int resultId;
        ContentResolver resolver;
        String filePath;
        Uri resultUri;
        ContentValues insertedValues;

        filePath = file.getAbsolutePath();
        resultUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        resolver = context.getContentResolver();
        // Looks the image up by absolute path in the DATA column, selecting only _ID. Example: a
        // row with _ID 42 gives EXTERNAL_CONTENT_URI with /42 appended. A row holding only DATA is
        // inserted when none matches and the file exists, and the cursor is closed on every
        // branch.
        resultCursor = resolver.query(resultUri, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
        if (resultCursor != null && resultCursor.moveToFirst()) {
            // stored in database already
            resultId = resultCursor.getInt(resultCursor.getColumnIndex(MediaStore.Images.Media._ID));
            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(resultId));
            resultCursor.close();
            return resultUri;
        } else if (file.exists()) {
            if (resultCursor != null)
                resultCursor.close();
            // needs to be added to the database
            insertedValues = new ContentValues();
            insertedValues.put(MediaStore.Images.Media.DATA, filePath);
            resultUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insertedValues);
            return resultUri;
        } else {
            if (resultCursor != null)
                resultCursor.close();
            // no result
            return null;
        }
    }

    private static String uniqueFilePath(String path, String baseFileName, String extension)
    {
        boolean unique;
        File file;
        int fileIndex;
        String fileNameUnique;

        unique = false;
        fileIndex = 0;
        fileNameUnique = baseFileName + extension;
        while (!unique) {
            file = new File(path, fileNameUnique);
            if (file.exists()) {
                fileIndex++;
                fileNameUnique = baseFileName + fileIndex + extension;
            } else {
                // unique path
                unique = true;
            }
        }
        return "file://" + path + File.separator + fileNameUnique;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; errors are printed and rethrown so
     * prepareImageFile can delete the partial file, and both streams are closed in finally, where
     * close errors are rethrown as well.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            byte[] buf = new byte[8192];

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void openSetWallpaperChooser(int position)
    {
        if (canSetWallpaper)
        {
            Uri newFile;
            String file;

            file = getPhotoPath(position);
            if (file != "") {
                // canSetWallpaper is true inside this block, so the copy is always named after
                // wallpaper.
                newFile = prepareImageFile(position, canSetWallpaper);
                Uri  contentUri;

                File sourceFile;
                sourceFile = new File(newFile.getPath());
                // The chooser is given the copy's MediaStore content URI; with no row and no file
                // the method ends without starting anything.
                contentUri = findOrInsertMediaUri(Gallery97358.this, sourceFile);
                if (contentUri != null) {

                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // Read and write grants travel with the content URI to the chosen app, and
                    // NEW_TASK is set on the chooser intent that wraps it.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wallpaperIntent);
                    } catch (ActivityNotFoundException x) {
                        // With no activity to handle the chooser, WallpaperHelper's fallback
                        // picker is tried first; otherwise the asset is set directly, as in
                        // setWallpaper's direct branch.
                        if (WallpaperHelper.hasFallbackPicker()) {
                            WallpaperHelper.openFallbackPicker(this);
                        } else {
                            try {
                                if (file != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream assetStream = getResources().getAssets().open(file);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(assetStream);
                                        assetStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class contentClass;
            // The content activity is resolved by name at run time; if the class cannot be loaded
            // the exception is swallowed and the tap does nothing.
            contentClass = Class.forName("com.myapp.Wallpaper.For.Girls.Gallery97358_Content");
            Intent i = new Intent(this, contentClass);
            // CLEAR_TOP closes any activities above an existing instance of the content activity
            // in the task; the tapped position travels as index_position.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            IntentLauncher.startActivity(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery97358_activity_title);
    }

}
