package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery210913 extends AndromoActivity implements IndexCallback
{
    // Request code for the storage permission needed to set a wallpaper
    private static final int PERMISSION_REQUEST_SET_WALLPAPER = 2;

    // Flag indicating if wallpaper functions are supported by the app
    private static boolean wallpaperSupported = !AppStoreUtils.isRestricted();

    private static AndromoActivity.ParentCheckHelper parentCheckHelper = new AndromoActivity.ParentCheckHelper();

    int displayDensity = -1;

    private int selectedIndex = -1;

    private boolean wallpaperPending = false;

    // This receiver will get notified when the system wallpaper has been changed.
    // This is used to display a toast indicating successful wallpaper change.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    // The grid view that shows the file index
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // The photo grid adapter that manages the display items
    PhotoAdapter adapter;

    // Item size
    private int itemSize = 0;
    private int spanCount = 0;

    // Layout type of the photo index: 0 = list, 1 = grid
    private int layoutType = 1;

    // Flag that indicate if photo sharing is supported
    private static boolean shareSupported = true;

    // Handle the case that the external storage permission is needed for storing the full-size
    // photo for wallpaper purposes.
    int permissionRequestCode;
    private int pendingPosition;

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentCheckHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    // Copy the photo asset to the public pictures folder and return a file url for it.
    private Uri copyImageToGallery(int index, boolean isWallpaper) {
        String assetPath = getAssetPath(index);

        if (assetPath != "") {
            // Analyze the file URL and generate a new unique target file name
            Uri uri = Uri.parse(assetPath);

            if (uri != null) {
                String filename = uri.getLastPathSegment();
                String filetype = filename.substring(filename.lastIndexOf("."));

                // A wallpaper copy keeps only the extension of the source asset, so repeated
                // copies become wallpaper.jpg, wallpaper1.jpg, and so on. Other copies keep the
                // asset's own name.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        filetype = ".jpg";
                    } else {
                        filetype = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        filetype = ".jpg";
                    }
                }

                // This is the folder to copy the image to
                File galleryPhotoDirectory;

                // Check if the image destination folder already exists and create
                // it now if necessary.

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Use the getExternalPublicDirectory API available in Android 2.2 (8) and higher
                    galleryPhotoDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpapers"
                    );
                } else {
                    galleryPhotoDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Skull Wallpapers"
                    );
                }

                if (!galleryPhotoDirectory.exists()) {
                    // Create the external storage directory now
                    galleryPhotoDirectory.mkdirs();
                }

                String imagePath = galleryPhotoDirectory.getAbsolutePath();
                if (imagePath != null) {
                    // Build the destination file name and a corresponding file URL
                    imagePath = uniqueFileName(imagePath, filename, filetype);
                }

                File file;
                if (imagePath != null) {
                    uri = Uri.parse(imagePath);
                    file = (uri != null ? new File(uri.getPath()) : null);
                } else {
                    file = null;
                    uri = null;
                }

                if (file != null) {
                    try {
                        // Copy the asset file to the file that will be shown in the gallery
                        copyAsset(getResources().getAssets().openFd(assetPath), file);

                        // Announce the presence of the new file to the MediaStore content provider
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri
                        );
                        // The scanner broadcast only queues indexing and does not wait for it.
                        // This is why findMediaUri() may still find no row and insert one itself.
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial copy is removed, so findMediaUri() makes no row for it.
                        file.delete();
                    }

                }

                // The URI is returned even if the copy failed and the IOException was swallowed
                // above, so callers cannot assume the file exists. findMediaUri() returns null for
                // a missing file that MediaStore does not already know, and the caller says so.
                return uri;
            }
        }

        return null;
    }

    // Find a corresponding media content URI for the file.
    private static Uri findMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();

        // Search for existing image entry from MediaStore.
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ path },
                null
        );

        if (c != null && c.moveToFirst()) {
            // The MediaStore content provider knows this media file, update the content URI
            // respectively
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (c != null) {
                c.close();
            }
            if (file.exists()) {
                // Add a new MediaStore entry for the file
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // File does not exist
                return null;
            }
        }
    }

    // Build a file path
    private static String uniqueFileName(String path, String filename, String filetype) {
        // Generate a file name that is not yet in use
        String tempname = filename + filetype;
        int counter = 0;
        File file = new File(path, tempname);

        // The counter only grows until a free name is found. Names taken between this check and
        // the copy are not detected.
        while (file.exists()) {
            counter ++;
            tempname = filename + counter + filetype;
            file = new File(path, tempname);
        }

        return "file://" + path + File.separator + tempname;
    }

    // Copy an asset to a file
    private static void copyAsset(AssetFileDescriptor inFileDescriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(inFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int read;
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that copyImageToGallery() skips the
            // scanner broadcast for a failed copy.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    // Closing the BufferedOutputStream also flushes it. Without the close, the
                    // last buffered bytes (up to 8192) would not reach the file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Build the asset path of the photo at the given index
    private String getAssetPath(int index) {
        String filename = "";
        String assetPath = "";

        Resources res = getResources();

        // Get a string array of all the photo asset files
        String[] fileNames = res.getStringArray(R.array.Gallery210913_photo_files);

        // Retrieve the asset file for the selected photo
        if (fileNames[index] != "") {
            filename = fileNames[index];

            assetPath = "Gallery210913" + "/" + "gallery_0" + "/" + filename;
        }

        return assetPath;
    }

    // Set the given image as system wallpaper
    private void applyWallpaper(int index) {
        // Check if wallpaper is supported at all
        if (wallpaperSupported) {
            // Check if this device supports directly setting the wallpaper or if it is necessary
            // to go through a system dialog for that
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SystemUtils.isAmazonDevice()) {
                openSetWallpaperChooser(index);
            } else {
                // Load the full size image from the respective asset file
                // and then set it as wallpaper
                String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    try {
                        // Open a file descriptor for the image to set and stream it to wallpaper
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    // Open an "Apply Wallpaper" action selection chooser for the given photo.
    private void openSetWallpaperChooser(int index) {
        // Check if wallpaper is supported at all
        if (wallpaperSupported) {
            // Pick this item's photo asset and construct a URI for it
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                // Copy the image to the gallery folder in the primary shared/external storage directory
                // for the wallpaper chooser to be able to handle the intent correctly.
                Uri fileUri = copyImageToGallery(index, wallpaperSupported);
                String absolutePath = fileUri.getPath();
                Uri contentUri = findMediaUri(this, new File(absolutePath));

                if (contentUri != null) {
                    // Build the intent for opening the wallpaper selection chooser.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // These flags pass access to contentUri on to whichever app handles
                    // ATTACH_DATA.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Open the actual wallpaper selection dialog.
                    Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Fetch the title for analytics
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(wallpaperChooser);
                    }
                    catch (ActivityNotFoundException e) {
                        // No activity found for the intent, use fallback if possible
                        if (SystemUtils.isAmazonDevice()) {
                            SystemUtils.showAmazonPrompt(this);
                        } else {
                            // Otherwise try to set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Open a file descriptor for the image to set and stream it to wallpaper
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        try {
                                            wpm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG
                                        ).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignore
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Build a chooser intent for sharing the photo at the given index
    private Intent createShareIntent(int index) {
        if (shareSupported) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.minevan.bubbles.skull.dark.evil.wallpapers.provider.FileAssetProvider/"
                                + assetPath));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            // null means there is nothing to share. The caller in onContextItemSelected() checks
            // for it before starting an activity.
            return null;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        return super.onOptionsItemSelected(item);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must stay paired with registerReceiver() in onCreate(). Unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210913_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Register a receiver that indicates when the system wallpaper was changed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Determine the display density
        if (displayDensity == -1) {
            displayDensity = ScreenUtils.getDisplayDensity(this);
        }

        // Set the toolbar title
        setToolbarTitle(R.string.Gallery210913_activity_title);

        // Get the recycler view to hold the photos.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Determine the size for each grid item and the number of columns that
            // should be used according to that.

            // Retrieve the screen dimensions
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The side is a third of the shorter screen edge. The column count is then rounded up
            // and the side recomputed so that the columns fill the width exactly. Portrait
            // 1080x1920: side 360, 1080/360 = 3 exactly, so there are 3 columns of 360. Landscape
            // 1920x1080: side 360, and 1920/360 = 5.33 rounds up to 6 columns of 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / (double) itemSize) {
                spanCount = spanCount + 1;
            }

            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Apply the configured layout type
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter reads photo_index_files for its items and uses itemSize for the
            // thumbnail side. This activity receives the taps through IndexCallback.
            adapter = new PhotoAdapter(this, itemSize, this);

            // Spacing is added only to the grid layout. The list layout has no decoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(
                        this, 4.0f
                ));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load the banner ad if available
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // The banner is loaded again when the delayed ad load is triggered, into the same
        // container that onCreate() used.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onIndexSelected(int index)
    {
        try {
            // The content activity is looked up by name at run time. If the class does not exist,
            // taps are ignored silently.
            Class<?> c = Class.forName(
                    "com.minevan.bubbles.skull.dark.evil.wallpapers." + "Gallery210913_Content");
            Intent displayIntent = new Intent(this, c);
            // CLEAR_TOP reuses an existing content activity in this task instead of stacking a
            // second one.
            displayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            displayIntent.putExtra("index_position", index);

            ActivityLauncher.launch(this, displayIntent);
        } catch (ClassNotFoundException e) {
            // Ignore
        }
    }


    // Adapter that provides the photo thumbnails for the index
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;

        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        Resources resources;

        int fileListResId = R.array.Gallery210913_photo_index_files;

        private int itemSize;
        private IndexCallback clickListener;

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private IndexCallback clickListener;

            public ThumbnailHolder(View view, int itemSize, IndexCallback clickListener) {
                super(view);

                this.clickListener = clickListener;

                view.setOnClickListener(this);

                // The long-press menu is registered only when it would contain at least one entry.
                if (wallpaperSupported || shareSupported) {
                    view.setOnCreateContextMenuListener(this);
                }

                // Retrieve the view for the image and set the correct size
                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Thumbnails are square, with the side computed in onCreate(). The
                    // LayoutParams type assumes the thumbnail's parent in index_grid_entry is a
                    // LinearLayout.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();

                    clickListener.onIndexSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    // Group ids must match the cases in Gallery210913.onContextItemSelected(), and
                    // the position is carried as the item id.
                    menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareSupported) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Inflate grid item view from resource
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // Check if the thumbnail for the photo is still available in the image cache,
                    // otherwise set up and start loading it now.
                    String assetPath = "Gallery210913" + "/" + "gallery_0" + "/" + photoFiles[position];

                    ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbnailHolder.thumbnail, assetPath);
                    // The tag records which asset this view is waiting for. It is cleared when the
                    // bitmap comes straight from the cache, so a recycled view is not left marked
                    // with an old path.
                    thumbnailHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable decodeBitmap = imageCache.get(assetPath, loadTask);
                    // A null result means the bitmap is not cached yet. loadTask has been handed
                    // to the cache and the view keeps its tag.
                    if (decodeBitmap != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(decodeBitmap);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public PhotoAdapter(Context context, int itemSize, IndexCallback clickListener) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            this.inflater = LayoutInflater.from(context);

            imageCache = BitmapCache.getInstance(context);

            resources = context.getResources();

            // Get a string array of all the photo asset files
            photoFiles = resources.getStringArray(fileListResId);

            this.itemSize = itemSize;

            this.clickListener = clickListener;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // The item id carries the adapter position that ThumbnailHolder passed to menu.add(), and
        // the group id selects the action: Menu.FIRST (1) is wallpaper and Menu.FIRST + 2 (3) is
        // share. Group 2 is consumed without doing anything. RecyclerView.NO_POSITION means the
        // holder was not bound, and is left to the superclass.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    // Make the selected photo the wallpaper
                    if (wallpaperSupported) {
                        // We will need external storage access permission for the copy to Gallery.
                        permissionRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;
                        // The position is stored before any permission request so that
                        // onRequestPermissionsResult() can apply the same photo once the user has
                        // answered.
                        pendingPosition = index;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The permission has not been granted yet. Request it now.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Provide an additional rationale to the user. This would happen
                                // if the user denied the request previously, but it's possible
                                // to ask again.

                                String message = getString(R.string.file_save_permission_request);

                                // Display a message about the requested permission and retry
                                // if the user accepts.
                                DialogInterface.OnClickListener listener
                                        = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same listener handles both dialog buttons. Only the
                                        // positive button re-requests the permission, and
                                        // permissionRequestCode equals
                                        // PERMISSION_REQUEST_SET_WALLPAPER here, so the result
                                        // reaches the same case in onRequestPermissionsResult().
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                    Gallery210913.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode
                                            );
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder
                                        = new android.support.v7.app.AlertDialog.Builder(this);
                                builder
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {
                                // Request the permission directly. The result will be received
                                // in onRequestPermissionsResult().
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_SET_WALLPAPER);
                            }
                        } else {
                            // We already have permission to save the image to the public pictures
                            // gallery. Proceed with setting the selected image as system wallpaper.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    // Share the photo
                    if (shareSupported) {
                        Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_SET_WALLPAPER: {
                // grantResults can be empty when the request is interrupted. Only index 0 is
                // checked because exactly one permission is requested. If the permission is
                // denied, nothing happens and no message is shown.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, we can now set the image as system wallpaper.
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // This receiver will get notified when the system wallpaper has been changed.
    // This is used to display a toast indicating successful wallpaper change.
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started by applyWallpaper() or the direct fallback set
            // wallpaperPending. Changes made elsewhere, or through the chooser, show no toast. The
            // flag is reset so that each change shows at most one toast.
            if (wallpaperPending) {
                // Wallpaper change was initiated by the user, display a toast informing about
                // the successful completion.
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG
                ).show();
                wallpaperPending = false;
            }
        }
    }

}
