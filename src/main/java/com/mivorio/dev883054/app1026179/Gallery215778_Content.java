/*
 * Shows the bundled asset photos in a swipeable pager and lets the user share a photo, set it as
 * wallpaper or toggle captions from the options or context menu. Each page's file name, title and
 * caption come from three string arrays at the same index as the page position. The adapter keeps
 * weak references to live pages by position, so the caption toggle and the page callbacks can push
 * the shared captionState to them. Sharing copies the asset into the app's files directory and
 * sends a provider URI; setting wallpaper checks write-storage permission, copies the asset into a
 * Pictures subfolder, resolves a MediaStore URI and offers an attach-data chooser, with
 * WallpaperManager as fallback. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast only while wallpaperSetPending is set.
 */
package com.mivorio.dev883054.app1026179;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery215778_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int currentIndex = -1;

	private static PreferenceChecker adHelper = new PreferenceChecker();

	/**
	 * Gets whether the intent index should be used to set the current image.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Gets whether the wallpaper option is available.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

	/**
	 * Gets whether the share option is available.
	 */
	private boolean shareEnabled = true;

	/**
	 * Gets whether photo captions are available.
	 */
	private boolean captionsEnabled = true;

	/**
	 * Used to determine if a completed wallpaper operation
	 * was requested by this activity. Only then the success message
	 * is displayed in the toast.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to true only just before a direct WallpaperManager.setStream call, and cleared by the
	 * receiver after its toast or when the stream fails, so wallpaper changes made elsewhere show
	 * no toast.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Used to determine what caption state the user has set.
	 * Contains the last caption state the user set, or the default value.
	 */
	private boolean captionState = captionsEnabled;

	/**
	 * Assigned in onCreate before the adapter is attached, so every page built by getItem receives
	 * the shared cache rather than null.
	 */
	private ImageCache imageCache = null;

	@Override
	protected boolean shouldShowAds() {
		return adHelper.check(this, "none");
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getScreenTitle() { return "Photo"; }

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery215778_activity_title);
	}

	@Override
	protected boolean isActionBarEnabled() {
		return true;
	}
	
	@Override
	public void setupAds() {
		super.setupAds();
		
		// Handle ad loading code
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    	AdLoader.loadAd(this, contentAdLayout, Ads.Type.BANNER);
	}

	/**
	 * This adapter is used to support dynamic updating of the view pager.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keyed by page position let the caption toggle reach live pages without
		 * keeping them alive. Entries are cleared but never removed, so a key can hold a reference
		 * whose get() returns null, and callers must check for that.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(final int position) {
			final Resources resources = getResources();

			if (resources != null) {
				// The three arrays are read in parallel by position, so titles and captions must
				// be at least as long as files, whose length getCount reports.
				final String[] files = resources.getStringArray(R.array.Gallery215778_photo_files);
				final String[] titles = resources.getStringArray(R.array.Gallery215778_photo_titles);
				final String[] captions = resources.getStringArray(R.array.Gallery215778_photo_captions);

				if (files != null && titles != null && captions != null) {
					// The fragment starts with the current captionState, so a page created after a
					// caption toggle already matches the other pages. For position 2 the asset
					// path is the gallery folder prefix followed by files[2].
					return PhotoViewerFragment.newInstance("Gallery215778/gallery_1026179_883054_215778/" + files[position], titles[position], captions[position], captionState, imageCache);
				}
			}

			return null;
		}

		@Override
		public int getCount() {
			final Resources resources = getResources();
			return resources.getStringArray(R.array.Gallery215778_photo_files).length;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// Update fragments list so that we have the latest reference
			// for each fragment
			final Object fragmentObj = super.instantiateItem(container, position);

			if (fragmentObj != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment)fragmentObj;

				final WeakReference<Fragment> oldFragment = fragments.get(position);
				if (oldFragment != null) {
					// Clears the previous reference before replacing it, so a stale entry never
					// points at a page that is no longer at this position.
					oldFragment.clear();
				}

				fragments.put(position, new WeakReference<Fragment>(fragment));
			}

			return fragmentObj;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			// Only clears the reference; the map key stays, and the caption loop in
			// onOptionsItemSelected skips it because get() then returns null.
			final WeakReference<Fragment> oldFragment = fragments.get(position);
			if (oldFragment != null) {
				oldFragment.clear();
			}
		}
	}

	/**
	 * The receiver for when the wallpaper is changed. We display
	 * a toast on success.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// If a set wallpaper operation was initiated by this activity,
			// show the success message and reset the flag
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Copies the photo asset into the Pictures folder and returns the file:// URI of the copy.
	 */
	private Uri copyToPictures(int index, boolean isWallpaper) {
		// An empty path means the index is outside the files array; then nothing is copied and
		// null is returned.
		final String photoPath = getPhotoPath(index);
		String title = "";
		String extension = "";
		
		if (photoPath != "") {
			/*
			 * Copy the image to the Pictures folder based on whether we're
			 * sharing or setting as wallpaper
			 */
			File newFile = null;
			final Uri photoUri = Uri.parse(photoPath);
			
			if (photoUri != null) {
				final String filename = photoUri.getLastPathSegment();
				extension = filename.substring(filename.lastIndexOf("."));
				// Not for wallpaper: the copy keeps the original file name
				if (!isWallpaper) {
					if (filename == null || "".equals(filename)) {
						title = "image";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						title = filename;
					}
				}
				// For wallpaper, the copy is named "wallpaper"
				else {
					if (filename == null || "".equals(filename)) {
						title = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						// Every wallpaper copy is titled wallpaper, so uniqueFilePath yields
						// wallpaper.jpg, then wallpaper1.jpg, wallpaper2.jpg and so on as copies
						// pile up.
						title = "wallpaper";
					}
				}
				
				File newFolder;
				// The public Pictures directory API exists from FROYO on; older builds assemble
				// the same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					newFolder = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Piece");
				} else {
					newFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Piece");
				}
				
				if (!newFolder.exists()) {
					// If the folder cannot be made, opening the output file in copyAsset throws an
					// IOException and this method returns null.
					newFolder.mkdirs();
				}
				
				final String folder = newFolder.getAbsolutePath();
				String uniqueFilePath = null;
				if (folder != null) {					
					uniqueFilePath = uniqueFilePath(folder, title, extension);
				}
				
				Uri newUri = null;
				if (uniqueFilePath != null) {
					newUri = Uri.parse(uniqueFilePath);

					if (newUri != null) {
						newFile = new File(newUri.getPath());
					}
				}

				if (newFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the package; a
						// compressed asset throws here, which ends in a null result and the
						// caller's failure toast.
						final AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAsset(afd, newFile);
					} catch (IOException e) {
						e.printStackTrace();
						
						return null;
					}
					
					/*
					 * Notify the Media scanner to add the image to the Gallery,
					 * in case it hasn't already.
					 */
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					mediaScanIntent.setData(newUri);
					sendBroadcast(mediaScanIntent);
					return newUri;
				}
				return newUri;
			}
		}
		return null;
	}
	
	/**
	 * Builds a file:// path in the folder that names no existing file,
	 * adding a counter after the title when needed.
	 * @param path The path to the folder.
	 */
	private static String uniqueFilePath(final String path, String title, String extension) {
		
		String newFileName = title + extension;
		int count = 0;
		while ((new File(path, newFileName)).exists()) {
			count++;
			newFileName = title + count + extension;
		}

		return "file://" + path + File.separator + newFileName;
	}

	/**
	 * Updates the caption display state of the page at the given
	 * position, if that position is in range.
	 */
	private void updatePageFragment(int position, boolean showCaptions, boolean animate) {
		// The range check matters because the scroll callback also asks for position + 1, which
		// is past the end while dragging on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Position is within range here, so the adapter returns the existing page or builds
			// one through getItem before captions are set.
			final PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaptions, animate);
			}
		}
	}

	/**
	 * Copies an asset to a destination file.
	 * @param afd The asset
	 * @param dst The destination file
	 * @throws IOException If reading, writing or closing fails
	 */
	private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging, so copyToPictures sees the failure and returns null instead
			// of a URI to a partial file.
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}

				// Closing the buffered output also flushes it, so a write error that only surfaces
				// at flush still reaches the caller.
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Creates a share intent that gives the user
	 * various share options.
	 * @return The generated intent
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
	
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				String extension = photoPath.substring(photoPath.lastIndexOf("."));
				// Names the copy by the current time in milliseconds plus the asset's extension,
				// so each share writes a new file; a time of 12345 and photo.png give 12345.png.
				String tail = System.currentTimeMillis()+extension;
				File tempFile = new File(getFilesDir(), tail);
	
				try {
					// Try-with-resources closes both the asset stream and the file stream even
					// when copying fails partway.
					try (InputStream is = getAssets().open(photoPath);
							FileOutputStream fos = new FileOutputStream(tempFile)) {
						byte[] buffer = new byte[1024];
						int count;
						while ((count = is.read(buffer, 0, 1024)) > 0) {
							fos.write(buffer, 0, count);
						}
					}
	
					// The authority is the package name plus .provider; the read-grant flag lets
					// the receiving app open the returned content URI.
					Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", tempFile);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, fileUri);
					return share;
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return null;
	}

	/**
	 * Returns null when sharing is off or the copy failed, and both callers check for null before
	 * starting the activity.
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent share = createShareIntent(index);
			
			if (share != null) {
				return Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		
		return null;
	}

	/**
	 * Returns the asset path of the photo at the given index, or an empty string.
	 */
	private String getPhotoPath(int index) {
		final String[] files = getResources().getStringArray(R.array.Gallery215778_photo_files);
		// Guards against the -1 or out-of-range indexes callers may pass, returning the empty
		// string instead of throwing.
		if (index >= 0 && index < files.length && files[index] != "") {
			return "Gallery215778/gallery_1026179_883054_215778/" + files[index];
		}
		return "";
	}

	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// On GINGERBREAD and newer, or when the helper reports attach-data support, the
			// copy-and-chooser path is used; otherwise the asset is streamed straight to
			// WallpaperManager in the else branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {
				if (wallpaperEnabled) {
					final String photoPath = getPhotoPath(index);
					
					if (photoPath != "") {
						/*
						 * Copy the photo asset to the Pictures folder.
						 */
						Uri newUri = copyToPictures(index, wallpaperEnabled);
						if (newUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						
						/*
						 * Create a content:// (MediaStore) URI so that we can use ATTACH_DATA intent.
						 * We should also check if the MediaStore URI already exists, and if so, reuse it.
						 */
						File mediaFile = new File(newUri.getPath());
						String pathNoPrefix = mediaFile.getAbsolutePath();
						// Looks up an existing MediaStore row whose _data column equals the copy's
						// absolute path, which exists if the media scanner already indexed it.
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{pathNoPrefix}, null);
						Uri mediaUri = null;
						
						// The MediaStore URI already exists, so use it.
						if (c != null && c.moveToFirst()) {
							int mediaId = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
							mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
						}
						// The media URI must be created from scratch
						else if (mediaFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, pathNoPrefix);
							// Inserts a row holding only the file path; insert returns the new
							// content URI, or null, in which case no chooser is shown.
							mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// The cursor is closed after both branches, whether or not a matching row
						// was found.
						if (c != null) {
							c.close();
						}

						if (mediaUri != null) {
							/*
							 * Create and display the wallpaper intent, populated with a complete URI.
							 * Make sure MIME type is set.
							 */
							final Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaper.setDataAndType(mediaUri, "image/*");
							wallpaper.putExtra("mimeType", "image/*");
							// Grants the chosen app read and write access to the content URI,
							// since it receives a MediaStore URI rather than a file path.
							wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							String intentTitle = getString(R.string.set_as_chooser_title);
							Intent setWallpaperIntent = Intent.createChooser(wallpaper, intentTitle);

							setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							try {
								startActivity(setWallpaperIntent);
							} catch (ActivityNotFoundException e) {
								// When no activity can start the chooser, the helper's fallback
								// handler is tried first; only without one is the asset streamed
								// directly.
								if (WallpaperHelper.hasFallbackHandler()) {
									WallpaperHelper.openFallbackHandler(this);
									return;
								}
								else {
									if (photoPath != "") {
										try {
											// Set before setStream, so the WALLPAPER_CHANGED
											// broadcast that setStream causes finds the flag and
											// shows the success toast.
											wallpaperSetPending = true;
											try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
												WallpaperManager.getInstance(Gallery215778_Content.this).setStream(inputStream);
											}
											return;
										} catch (IOException e1) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											return;
										}
										catch (NullPointerException e1) {
											return;
										}
									}
								}
							}
						}
					}
				}
			} else {
				final String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try {
						wallpaperSetPending = true;
						try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(Gallery215778_Content.this).setStream(inputStream);
						}
						return;
					} catch (IOException e1) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
	}

	/**
	 * onRequestPermissionsResult matches this code to resume setting the wallpaper once storage
	 * permission is granted.
	 */
	private static final int WRITE_FILE_PERMISSION_REQUEST_CODE = 2;
	private int storagePermissionRequestCode;

	private void checkPermissionAndSetWallpaper() {
		storagePermissionRequestCode = WRITE_FILE_PERMISSION_REQUEST_CODE;
		int permissionCheck = ContextCompat.checkSelfPermission(this, 
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// True after an earlier denial; the dialog's OK button then sends the request, while
			// Cancel leaves the wallpaper unset.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String message = getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							
							ActivityCompat.requestPermissions(Gallery215778_Content.this, 
									new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
									storagePermissionRequestCode);
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								storagePermissionRequestCode);
			}
		} else {
			// With permission already held, the wallpaper is set at once for the page currently
			// shown.
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		final int index = pager.getCurrentItem();
		if(index == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group
		// 2 is consumed without any action.
		switch(item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					checkPermissionAndSetWallpaper();
				}
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				if (shareEnabled) {
					final Intent shareChooser = createShareChooser(index);
					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				break;
			}
			default: {
				return super.onContextItemSelected(item);
			}
		}

		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();

        if(savedInstanceState != null) {
        	// Falls back to true when the saved bundle lacks the key.
        	captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
        	captionState = captionsEnabled;
        }

        // Fetched before the adapter is created and attached, because getItem hands this cache to
        // every page.
        imageCache = ImageCache.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver listens for every wallpaper
        // change, and the pending flag filters them.
        registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the gap between pages; on a screen with density 2.0 that is
		// 32 px.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (useIntentIndex) {
	    	final Bundle extras = getIntent().getExtras();
	
	    	int initialPageIndex = -1;
	    	if(extras != null) {
		    	// The index_position extra chooses the first page; without it the value stays -1
		    	// and the pager remains on its default page.
		    	initialPageIndex = extras.getInt("index_position", -1);
	    	}
	
		    if(initialPageIndex != -1) {
		    	// Passing false jumps to the page without the swipe animation.
		    	pager.setCurrentItem(initialPageIndex, false);
		    }
		}

        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, Ads.Type.BANNER);

	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 are the ones onContextItemSelected dispatches on.
		if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Removes inflated items for disabled features; share is added in code instead and
			// shown as an action whenever sharing is on.
			if (!captionsEnabled) menu.removeItem(R.id.captions);
			if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share: {
				final Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			}
	
			case R.id.set_as_wallpaper: {
				checkPermissionAndSetWallpaper();
				return true;
			}
	
			case R.id.captions: {
				/*
				 * Get the caption state, change it into the opposite state
				 * and update all the fragments
				 */
				captionState = !captionState;
				final int position = pager.getCurrentItem();

				// The visible page animates its caption change; other live pages are then updated
				// without animation.
				updatePageFragment(position, captionState, true);

				// Pages not yet created are not in the map and pick up the new captionState from
				// getItem when they are built; cleared references give null and are skipped.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					final WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
					if (reference != null) {
						fragment = reference.get();
					}
					final PhotoViewerFragment page = (PhotoViewerFragment) fragment;
					if (i != position && page != null) {
						page.setCaptionsVisible(captionState, false);
					}
				}
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case WRITE_FILE_PERMISSION_REQUEST_CODE: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				setWallpaper(pager.getCurrentItem());
            }
            return;
        }

        default: 
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);    
        }
    }

    @Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if(savedInstanceState != null) {
        	// Reads the same key with the same default of true as onCreate.
        	captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outData) {
		super.onSaveInstanceState(outData);
		if (outData != null) {
			// Stored under CaptionState, the key that onCreate and onRestoreInstanceState read
			// back.
			outData.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public int getThemeResId() {
		int result = super.getThemeResId();
		// Maps the two unpinned detail styles to their pinned counterparts; any other theme is
		// returned unchanged.
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
		// Refreshes both pages that can be visible mid-swipe, position and position + 1, without
		// animation.
		updatePageFragment(position, this.captionState, false);
		// Mid-swipe both position and position + 1 can be on screen; on the last page position + 1
		// equals the count and updatePageFragment ignores it.
		updatePageFragment(position + 1, this.captionState, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		this.pager.currentPageView = null;
		updatePageFragment(position, this.captionState, false);
	}
}
