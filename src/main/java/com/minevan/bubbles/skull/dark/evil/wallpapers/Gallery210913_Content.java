/*
 * Shows the bundled asset photos in a swipeable pager and lets the user toggle captions, share a
 * photo or set it as the wallpaper. The pager holds one PhotoViewerFragment per entry of the
 * Gallery210913_photo_files array. Paging callbacks and the captions menu item push the shared
 * captionsVisible flag into fragments, which are reached through the adapter or its map of weak
 * references. A wallpaper request first passes through ensureStoragePermission. applyWallpaper
 * then either streams the asset straight to WallpaperManager or, through setWallpaperViaIntent,
 * exports it to public Pictures storage, registers it with MediaStore and offers an attach-data
 * chooser.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery210913_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;

    int lastPosition = -1;

    /**
     * When true, onCreate opens the pager at the index_position extra of the launching intent.
     */
    private boolean restoreIndex = true;
    /**
     * Decided once from AppStoreUtils.isRestricted(). The menus and both wallpaper methods check
     * it before offering or performing a wallpaper change.
     */
    private boolean canSetWallpaper = !AppStoreUtils.isRestricted();
    private boolean canShare = true;
    /**
     * Caption visibility used when there is no saved state; when false, onCreateOptionsMenu also
     * removes the captions toggle.
     */
    private boolean captionsDefault = false;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write so the next wallpaper-changed broadcast
     * shows a success toast; cleared by that toast or by a failed write.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = captionsDefault;

    /**
     * Handed to every fragment the adapter creates, so it is fetched in onCreate before the
     * adapter is built.
     */
    private BitmapCache bitmapCache = null;
    
    private static AndromoActivity.ParentCheckHelper parentChecker = new AndromoActivity.ParentCheckHelper();

    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri result = null;

        String path = getPhotoPath(position);
        if (path != "") {
            Uri photoUri = Uri.parse(path);

            if (photoUri != null) {
                // Take the file name from the last path segment
                String filename = photoUri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        // Keep the extension and use "wallpaper" as the base name.
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                File localPath = null;
                // The public Pictures directory call exists from API 8; older releases build the
                // same folder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpapers");
                } else {
                    localPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Skull Wallpapers");
                }
                if (!localPath.exists()) {
                    localPath.mkdirs();
                }
                String localPathString = localPath.getAbsolutePath();
                if (localPathString != null) {
                    localPathString = uniqueFileUri(localPathString, filename, ext);
                }

                File exportedFile = null;
                if (localPathString != null) {
                    result = Uri.parse(localPathString);
                    if (result != null) {
                        exportedFile = new File(result.getPath());
                    }
                }

                if (exportedFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor; copyAssetToFile closes
                        // its streams before returning or rethrowing.
                        copyAssetToFile(getResources().getAssets().openFd(path), exportedFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        // The scan broadcast lets the gallery and MediaStore pick up the new file.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so no MediaStore row is made for it.
                        exportedFile.delete();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row but the file exists, it inserts a row holding only DATA. It
     * returns null when neither applies, which setWallpaperViaIntent reports as a failure.
     */
    private static Uri insertImageIntoMediaStore(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        Uri result = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // A row id of 42, for example, yields the external images content URI with /42
            // appended.
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, including when the query found no row.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static String uniqueFileUri(String localPath, String baseName, String ext)
    {
        String filename = baseName + ext;

        File test = new File(localPath, filename);
        int index = 0;
        while(test.exists())
        {
            ++index;
            filename = baseName + index + ext;
            test = new File(localPath, filename);
        }

        return "file://" + localPath + File.separator + filename;
    }
    
	/**
	 * Shared with the dialog callback below; onRequestPermissionsResult matches it as 2.
	 */
	private int requestCode;
	
	/**
	 * Applies the wallpaper to the current page at once when WRITE_EXTERNAL_STORAGE is already
	 * granted. Otherwise it requests the permission, first showing an OK/Cancel dialog when the
	 * system says a rationale is due, and onRequestPermissionsResult finishes the job.
	 */
	private void ensureStoragePermission()
	{
		// Usual permission prompt rigmarole
		requestCode = 2;
		
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				showMessageDialog(message, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						switch (whichButton)
						{
							case DialogInterface.BUTTON_POSITIVE:
							{
								// Only OK starts the request; Cancel falls through and leaves the
								// wallpaper unset.
								ActivityCompat.requestPermissions(Gallery210913_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
								break;
							}
							case DialogInterface.BUTTON_NEGATIVE:
							default:
								break;
						}
					}
				});
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
			}
		}
		else
		{
			applyWallpaper(pager.getCurrentItem());
		}
	}

    /**
     * Receives every wallpaper change but toasts only while wallpaperPending is set, so changes
     * made through the chooser or elsewhere produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver()
        {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates one fragment per photo file entry, reading the files, titles and captions arrays in
     * parallel. Each fragment it instantiates is recorded in fragmentRefs, so the caption toggle
     * can reach pages the pager still retains.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak values let fragments dropped by the state pager be collected; destroyItem clears an
         * entry's reference but leaves the key.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // getItem indexes the titles and captions arrays with the same position, so those
            // arrays need at least this many entries.
            return getResources().getStringArray( R.array.Gallery210913_photo_files ).length;
        }

        @Override
        public Fragment getItem(int position)
        {
            Resources res = getResources();
            Fragment fragment = null;

            if(res != null)
            {
                String [] photoFiles = res.getStringArray( R.array.Gallery210913_photo_files );
                String [] photoTitles = res.getStringArray( R.array.Gallery210913_photo_titles );
                String [] photoCaptions = res.getStringArray( R.array.Gallery210913_photo_captions );

                if(photoFiles != null && photoTitles != null && photoCaptions != null)
                {
                    // Passing the current captionsVisible means pages created after a toggle start
                    // in the matching state.
                    fragment = PhotoViewerFragment.newInstance( "Gallery210913/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, bitmapCache );
                }
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem( container, position, object );

            WeakReference<Fragment> ref = fragmentRefs.get( position );

            if(ref != null)
            {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The base class returns the fragment it already holds for this position, or creates
            // one through getItem; refreshFragment relies on this to fetch a live page.
            Object obj = super.instantiateItem( container, position );
            if(obj != null)
            {
                PhotoViewerFragment vf = (PhotoViewerFragment)obj;

                WeakReference<Fragment> ref = fragmentRefs.get( position );

                if(ref != null)
                {
                    ref.clear();
                }

                // Replaces any older reference for this position so the map always points at the
                // latest fragment.
                fragmentRefs.put( position, new WeakReference<Fragment>( vf ) );
            }

            return obj;
        }
    }

    /**
     * Out-of-range positions are ignored, so callers may pass position + 1 on the last page.
     */
    private void refreshFragment(int position, boolean showCaptions, boolean animate)
    {
        if(position >= 0 && position < pagerAdapter.getCount() )
        {
            // Going through instantiateItem fetches the page's fragment, creating it if the pager
            // holds none, before its caption state is set.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem( pager, position );
            if(fragment != null)
            {
                fragment.setCaptionsVisible( showCaptions, animate );
            }
        }
    }

    /**
     * Streams the descriptor's bytes into fileOut in 8192-byte chunks, creating or overwriting the
     * file. An IOException is printed and rethrown so that exportPhoto can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File fileOut) throws IOException
    {
        int BUFFERSIZE = 8192;
        byte[] buffer = new byte[BUFFERSIZE];

        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(fileOut));

            int read = -1;

            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                {
                    in.close();
                }

                if(out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * During a drag, position is the left page and position + 1 the page sliding in; both are
     * synced to the caption flag without animation.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position + 1 may be past the end; refreshFragment ignores it.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        pager.pendingTransition = null;

        refreshFragment(position, captionsVisible, false);
    }
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString( R.string.Gallery210913_activity_title );
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void setContentView()
    {
        setContentView( R.layout.photo_main );
    }

    /**
     * The bitmap cache is fetched before the adapter exists because getItem hands it to each
     * fragment. The receiver registered here pairs with unregisterReceiver in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery210913_activity_title);

        captionsVisible = captionsDefault;
        if ( savedInstanceState != null )
        {
            // A missing CaptionState key defaults to true here, not to captionsDefault.
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }

        bitmapCache = BitmapCache.getInstance( this );

        IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, filter );

        pagerAdapter = new PhotoPagerAdapter( getSupportFragmentManager() );

        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current density; at density 2.0, for example, the
        // margin is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        Bundle extras = null;
        int index = -1;

        // Fetch the external resource that was passed in to us, if anything
        if ( restoreIndex && null != (extras = getIntent().getExtras())) {
            // Without the extra, index stays -1 and the pager keeps its first page.
            index = extras.getInt( "index_position", -1 );
        }

        // Set the position
        if(index != -1)
        {
            // false skips the scroll animation so the requested page shows immediately.
            pager.setCurrentItem( index, false );
        }


        LinearLayout contentAdHolder = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdHolder, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public String [] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts and returns any other
     * style unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int result = super.getDetailOverridesResId();

        if(result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if(result == R.style.DetailOverrides_UnpinnedNoImage)
        {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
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
        return true;
    }

	/**
	 * Code 2 comes from ensureStoragePermission. A grant applies the wallpaper to whichever page
	 * is current when the result arrives; a denial or an empty, cancelled result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					applyWallpaper(pager.getCurrentItem());
				}

				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

    /**
     * The same listener serves both buttons and tells them apart by the button constant.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener)
    {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage( message )
                .setPositiveButton( android.R.string.ok, listener )
                .setNegativeButton( android.R.string.cancel, listener )
                .create()
                .show();
    }

    /**
     * Copies the asset into app-private storage and exposes it through the packageName.provider
     * authority with a read grant. The copy is named by the current time in milliseconds plus the
     * asset's extension, so every share writes a new file. Returns null when sharing is off, the
     * position has no photo, or any step of the copy or URI lookup throws.
     */
    private Intent createShareIntent(int position)
    {
        Intent result = null;

        if(canShare)
        {
            // ACTION_SEND for multiple uris: ACTION_SEND_MULTIPLE

            result = new Intent( Intent.ACTION_SEND );
            result.setType( "image/*" );

            {
                String path = getPhotoPath( position );
                if(path != "")
                {
                    String ext = path.substring(path.lastIndexOf("."));
                    File out = new File(getFilesDir(), System.currentTimeMillis() + ext);
                    try
                    {
                        InputStream is = getAssets().open(path);
                        byte[] buffer = new byte[1024];
                        int count = -1;
                        FileOutputStream fos = null;
                        try
                        {
                            fos = new FileOutputStream(out);
                            // Stops when read returns -1 at the end of the stream.
                            while ((count = is.read(buffer, 0, 1024)) > 0)
                            {
                                fos.write(buffer, 0, count);
                            }
                        }
                        finally
                        {
                            if (fos != null)
                            {
                                fos.close();
                            }
                            is.close();
                        }

                        Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", out);

                        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        result.putExtra( Intent.EXTRA_STREAM, uri );
                    }
                    catch (Exception e)
                    {
                        // Nothing to share if the copy failed
                        result = null;
                    }
                }
                else
                {
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null share intent gives a null
     * result, and callers skip startActivity.
     */
    private Intent createShareChooser(int position)
    {
        Intent result = null;

        if(canShare)
        {
            Intent send = createShareIntent(position);

            if(send != null)
            {
                result = Intent.createChooser( send, getString( R.string.share_using ) );
            }
        }
        return result;
    }

    /**
     * Prefixes the entry with the gallery's asset folder. Returns an empty string for an
     * out-of-range position or an empty entry, and callers test for that string.
     */
    private String getPhotoPath(int position)
    {
        String result = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery210913_photo_files);

        if(position >= 0 && position < photoFiles.length)
        {
            String path = photoFiles[position];

            if(path != "")
            {
                path = "Gallery210913/gallery_0/" + path;

                result = path;
            }
        }

        return result;
    }

    /**
     * Below API 9, on devices where SystemUtils.isAmazonDevice() is false, the asset is streamed
     * straight into WallpaperManager. Every other device goes through setWallpaperViaIntent.
     */
    private void applyWallpaper(int position)
    {
        if(canSetWallpaper)
        {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !SystemUtils.isAmazonDevice())
			{
				String path = getPhotoPath(position);

				if (path != "")
				{
					try
					{
						// The flag is set before the write so the receiver sees it when the change
						// broadcast arrives.
						wallpaperPending = true;

						InputStream stream = getResources().getAssets().open(path);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}

						getActivityTitleForAnalytics();

					} catch (IOException e)
					{
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
			    setWallpaperViaIntent(position);
            }
		}
	}

	/**
	 * Exports the photo, resolves a MediaStore content URI for it and launches an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity handles the chooser,
	 * it shows SystemUtils' prompt where isAmazonDevice() is true. Otherwise it falls back to the
	 * same direct WallpaperManager write as applyWallpaper.
	 */
	private void setWallpaperViaIntent(int position)
    {
		if (canSetWallpaper)
		{
			String path = getPhotoPath(position);

			if (path != "")
			{
				// canSetWallpaper is true inside this branch, so the export always uses the
				// wallpaper base name.
				Uri outputUri = exportPhoto(position, canSetWallpaper);

				Uri imageUri = insertImageIntoMediaStore(this, new File(outputUri.getPath()));

				if (imageUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final String chooserTitle = getString(R.string.set_as_chooser_title);
					Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try
					{
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException exception)
					{
						if (SystemUtils.isAmazonDevice())
						{
							SystemUtils.showAmazonPrompt(this);

						}
						else
						{
							try
							{
								if (path != "")
								{
									try
									{
										wallpaperPending = true;

										InputStream stream = getResources().getAssets().open(path);
										try
										{
											WallpaperManager.getInstance(this).setStream(stream);
										}
										finally
										{
											stream.close();
										}

										getActivityTitleForAnalytics();

									} catch (IOException e)
									{
										wallpaperPending = false;

										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException nullException)
							{
								// Ignore
							}
						}
					}
				}
				else
				{
					// Reached when MediaStore had no row for the file and no row could be
					// inserted.
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
        }
    }

    /**
     * Repeats the CaptionState read from onCreate, again defaulting to true when the key is
     * missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if ( savedInstanceState != null )
        {
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        if ( savedInstanceState != null )
        {
            savedInstanceState.putBoolean( "CaptionState", captionsVisible );
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Loads the content banner into the same holder onCreate used.
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout contentAdHolder = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, contentAdHolder, AdConfig.AdPlacement.CONTENT);
    }

    /**
     * The group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
     * Group 2 is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = pager.getCurrentItem();

        if ( position != -1 )
        {
            switch ( item.getGroupId() )
            {
                case 1:
                    if (canSetWallpaper)
                    {
						ensureStoragePermission();
					}
                    return true;

                case 2:
                    return true;

                case 3:
                    if(canShare)
                    {
                        Intent share = createShareChooser(position);
                        if (share != null)
                        {
                            startActivity(share);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected( item );
            }
        }

        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(canSetWallpaper)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(canShare)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    /**
     * Removes the inflated captions item when captionsDefault is false and the wallpaper item when
     * wallpapers are disallowed. It then adds a share action that always shows in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.photo_viewer_options_menu, menu );

        if(menu != null)
        {
            if(!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }

            if(!canSetWallpaper)
            {
                menu.removeItem( R.id.set_as_wallpaper );
            }
        }

        if(canShare)
        {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(shareItem != null)
            {
                shareItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );

                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        
        switch (item.getItemId())
        {
			case R.id.set_as_wallpaper:
            {
                ensureStoragePermission();
                return result;
            }
			case R.id.captions:
			{
				// The current page animates the change; other fragments still held in fragmentRefs
				// switch instantly, and pages not yet created get the flag from getItem.
				captionsVisible = !captionsVisible;

				// Refresh the viewpager
				int currentItem = pager.getCurrentItem();

				refreshFragment(currentItem, captionsVisible, true);

				// Entries whose fragment has been collected yield null and are skipped.
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null)
					{
						cached = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

					if ( ( i != currentItem ) && fragment != null )
					{
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}

				return true;
			}
			case R.id.share:
			{
                int position = pager.getCurrentItem();

                Intent share = createShareChooser(position);
                if (share != null)
                {
                    startActivity(share);
                }

				return result;
			}

			default:
            {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }
}
