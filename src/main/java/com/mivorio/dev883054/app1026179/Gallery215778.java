/*
 * Shows a grid (or list) of photos bundled as assets. Tapping a thumbnail opens a detail screen,
 * and a long press offers a menu to set the photo as wallpaper or share it. Setting a wallpaper
 * first checks the external-storage write permission, copies the asset into a public Pictures
 * subfolder through saveToPictures, registers it with the media store and hands it to an
 * ATTACH_DATA chooser; WallpaperManager is the fallback when no activity can handle the chooser.
 * The chosen position and request code are kept on the activity so the permission callback can
 * resume the same photo, and a receiver registered in onCreate and unregistered in onDestroy uses
 * the wallpaperPending flag to report success.
 */
package com.mivorio.dev883054.app1026179;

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

public class Gallery215778 extends MivorioActivity implements PhotoClickListener {
    /**
     * Fixed to true, so ThumbnailHolder registers a context menu and adds a share entry for every
     * thumbnail.
     */
    private final static boolean shareEnabled;
    private final static boolean wallpaperEnabled;
    private final static MivorioActivity.PreferenceChecker adHelper;

    static {
        shareEnabled = true;
        // Computed once at class load; when false, applyWallpaper returns at once and no wallpaper
        // menu entry is added.
        wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
        adHelper = new PreferenceChecker();
    }

    /**
     * -1 means the id has not been fetched yet; onCreate loads it only in that case.
     */
    int appId = -1;
    private int pendingIndex = -1;

    /**
     * Request code used by the rationale dialog's permission request; it is set to 2 first so the
     * result lands in case 2 of onRequestPermissionsResult.
     */
    int pendingRequestCode;

    /**
     * Menu item id of the chosen wallpaper entry, which is the thumbnail's adapter position, kept
     * so applyWallpaper can run after the permission is granted.
     */
    private int pendingMenuItemId;

    /**
     * Set just before WallpaperManager.setStream so WallpaperReceiver only toasts for changes this
     * activity made; cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri saveToPictures(int pos, boolean isWallpaper) {
        Uri result = null;
        File file = null;
        String filePath = getPhotoPath(pos);
        if (filePath == "") {
            return null;
        }
        Uri photoUri = Uri.parse(filePath);
        if (photoUri == null) {
            return null;
        }

        // The extension is taken from the last dot, so "Gallery215778/x/sea.jpg" gives ".jpg".
        String fileName = photoUri.getLastPathSegment();
        String fileExtension = fileName.substring(fileName.lastIndexOf("."));
        String prefix;

        if (!isWallpaper) {
            prefix = "image";
            if (fileName == null || "".equals(fileName)) {
                fileName = prefix;
                fileExtension = ".jpg";
            }
        } else {
            prefix = "wallpaper";
            if (fileName == null || "".equals(fileName)) {
                fileName = prefix;
                fileExtension = ".jpg";
            } else {
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = prefix;
            }
        }

        File localDir;
        // From API 8 the public Pictures directory comes from the platform. Older builds build the
        // same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            localDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper One Piece");
        } else {
            localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper One Piece");
        }
        // Creates the folder and any missing parents before the free-name search runs.
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
        String saveDir = localDir.getAbsolutePath();

        if (saveDir != null) {
            fileName = uniqueFileUri(saveDir, fileName, fileExtension);
        } else {
            fileName = null;
        }
        if (fileName != null) {
            result = Uri.parse(fileName);
            if (result != null) {
                file = new File(result.getPath());
            }
        }

        if (file != null) {
            Resources res = getResources();
            try {
                // openFd only works for assets stored uncompressed in the APK. Otherwise it throws
                // IOException, and this method then returns null.
                AssetFileDescriptor in = res.getAssets().openFd(filePath);
                copyAsset(in, file);
                // The scan lets galleries list the new image. applyWallpaper still inserts the
                // media-store row itself if the scan has not registered the file by the time it
                // queries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return result;
    }

    private static String uniqueFileUri(String parent, String prefix, String extension) {
        String fullName = prefix + extension;
        File file = new File(parent, fullName);
        int count = 0;
        while (file.exists()) {
            count += 1;
            fullName = prefix + count + extension;
            file = new File(parent, fullName);
        }
        return "file://" + parent + File.separator + fullName;
    }

    /**
     * Copies the asset's bytes in 8 KB chunks into dst, overwriting it. Both streams are closed in
     * finally, and any IOException is logged and rethrown so saveToPictures can return null.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buffer = new byte[8192];
        int length;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short final chunk is copied exactly.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * Null when the layout has no R.id.recycler; onCreate then skips the whole grid setup.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both are set in onCreate from the display size; columnWidth becomes the square thumbnail
     * size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    /**
     * Maps a position to "Gallery215778/gallery_1026179_883054_215778/<name>" using the
     * photo_files array, or returns "" for an empty entry. Positions come from the adapter, which
     * lists photo_index_files, so both arrays must keep the same order and length.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] fileNames = getResources().getStringArray(R.array.Gallery215778_photo_files);
        if (fileNames[index] != "") {
            photoPath = new StringBuilder().append("Gallery215778").append("/").append("gallery_1026179_883054_215778").append("/").append(fileNames[index]).toString();
        }
        return photoPath;
    }


    /**
     * Sets the photo at index as wallpaper. It uses the system "set as" chooser where available
     * and writes the asset straight into WallpaperManager otherwise.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // The chooser route needs Gingerbread or later, or attach-data support reported by
        // WallpaperHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {
            if (wallpaperEnabled) {
                String photopath = getPhotoPath(index);
                if (photopath == "") {
                    return;
                }

                // Receivers of the chooser get a media-store Uri, so the asset must first exist as
                // a real file.
                Uri photoUri = saveToPictures(index, wallpaperEnabled);
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File file = new File(photoUri.getPath());
                String pathToSet = file.getAbsolutePath();
                String[] mediaStoreContent = new String[]{MediaStore.Images.Media._ID};
                // Looks up the saved file's media-store row by its absolute path in the DATA
                // column.
                Cursor cursor = getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStoreContent, MediaStore.Images.Media.DATA + "=? ", new String[]{pathToSet}, null);

                // If a row exists its id becomes a content Uri. If not, a row is inserted for the
                // file. If the file is missing, photoUri stays null and nothing is launched.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, pathToSet);
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    photoUri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (photoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app the user picks read the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException activityEx) {
                        // When no activity can take the chooser, the fallback handler is used if
                        // one exists; otherwise the wallpaper is set directly from the asset
                        // stream.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.openFallbackHandler(this);
                        } else {
                            try {
                                if (photopath != "") {
                                    try {
                                        // Raised before setStream so the WALLPAPER_CHANGED
                                        // broadcast it triggers is recognized by
                                        // WallpaperReceiver.
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(photopath)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npEx) {
                            }
                        }
                    }
                }
            }
        } else {
            // Older devices skip saving and the media store, and stream the asset directly into
            // WallpaperManager.
            String photoPath = getPhotoPath(index);
            if (photoPath == "") {
                return;
            }
            try {
                wallpaperPending = true;
                try (InputStream is = getResources().getAssets().open(photoPath)) {
                    WallpaperManager.getInstance(this).setStream(is);
                }
            } catch (IOException ex) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position as
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance. If
     * the class cannot be found, nothing happens.
     */
    @Override
    public final void openPhoto(int i) {
        try {
            Class<?> klass = Class.forName("com.mivorio.dev883054.app1026179.Gallery215778_Content");
            Intent intent = new Intent(this, klass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", i);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery215778_activity_title);
    }

    @Override
    protected final boolean isActionBarEnabled() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        // Ad display depends on the shared PreferenceChecker, called with the fixed argument
        // "none".
        return adHelper.check(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs the base ad setup, then loads ads into the content ad container.
     */
    @Override
    public final void setupAds() {
        super.setupAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id selects the action (1 wallpaper, 3 share, 2 handled with no action), and the
     * item id carries the thumbnail position. An item id of -1 is passed to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if (menuItemId == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    pendingRequestCode = 2;
                    pendingMenuItemId = menuItemId;
                    // Without write permission, a rationale dialog is shown when the platform asks
                    // for one; otherwise the permission is requested directly with code 2. When
                    // permission is already held, the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses pendingRequestCode, set to 2 above, so the
                                            // grant resumes through onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery215778.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        applyWallpaper(pendingMenuItemId);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                    if (shareIntent != null) {
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(menuItemId);
                        if (photoPath != "") {
                            // The stream Uri points at the asset path under the app's
                            // FileAssetProvider authority, so the receiving app reads the bytes
                            // through that provider rather than from a file.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev883054.app1026179.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }

                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Registers the receiver, loads appId, runs the base setup and then builds the photo grid; the
     * registration is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (appId == -1) {
            appId = AppIdProvider.getId(this);
        }
        initActivity();

        // Photo column setup:
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();


            // Starts from a third of the shorter display side and rounds the column count up, then
            // shrinks the width to fit. On a 1000x1600 display: min(333,533)=333, 1000/333=3, and
            // 3 < 3.003 raises the count to 4, so the width becomes 1000/4=250. On 1080x1920 it
            // stays 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                columnCount++;
            }
            // Recomputed so that columnCount columns fill the display width, apart from the
            // integer remainder.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            //set layout mode
            switch (layoutMode) {
                // The layoutMode values 0 and 1 match GridLayoutManager.HORIZONTAL and VERTICAL,
                // so the default mode of 1 gives a grid with columnCount spans and 0 gives a list.
                case GridLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GridLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            //Setup adapter
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is added only in grid mode.
            if (layoutMode == GridLayoutManager.VERTICAL) {
                //add the grid spacing item decoration
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, contentAdLayout);
    }

    PhotoAdapter photoAdapter;


    /**
     * Supplies one thumbnail per photo_index_files entry. It resolves each asset path and takes
     * bitmaps from the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] fileNames;
        private int thumbSize;
        private PhotoClickListener clickListener;

        @SuppressWarnings("ResourceType")
        int fileNamesResId = R.array.Gallery215778_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();

            fileNames = resources.getStringArray(fileNamesResId);
            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * The view is tagged with its asset path before the cache lookup. If the cache returns a
         * bitmap right away, it is shown and the tag cleared; otherwise loading is left to the
         * ImageLoadTask handed over with the view and path.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.ThumbnailHolder thumbnailHolder = (PhotoAdapter.ThumbnailHolder) holder;
            if (thumbnailHolder == null) {
                return;
            }
            if (thumbnailHolder.thumbnail == null) {
                return;
            }
            String relativePath = new StringBuilder().append("Gallery215778").append("/").append("gallery_1026179_883054_215778").append("/").append(fileNames[position]).toString();

            ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, relativePath);
            thumbnailHolder.thumbnail.setTag(relativePath);
            BitmapDrawable cached = imageCache.getBitmap(relativePath, loadTask);
            if (cached != null) {
                thumbnailHolder.thumbnail.setImageDrawable(cached);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Forwards taps and long-press menus for one thumbnail to the activity, and makes the
         * thumbnail a thumbSize square.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one action is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id. Group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Balances the receiver registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes applyWallpaper for the remembered position. A denial or an empty
     * result, as with a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingMenuItemId);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows a success toast only while wallpaperPending is set, so changes made by other apps, or
     * through the chooser route (which never sets the flag), show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
