/*
 * Shows the device's videos as a grid of thumbnails that can be filtered by folder through a list
 * that slides over the grid. Each onResume checks both storage permissions and finishes if either
 * is missing. Otherwise it starts LoadVideosTask, which rebuilds albums with one entry per parent
 * folder plus an "All Videos" entry at index 0, and then LoadAlbumTask, which fills the grid for
 * selectedAlbum. Picking an album sets selectedAlbum, reloads the grid and slides the list away.
 * Tapping a thumbnail opens MainActivity with that video's path. Temporary video and audio folders
 * are deleted on creation and once more on finish or destroy.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import b.u.u;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import c.e.b.b.a.a0.c_2;
import c.e.b.b.a.g;
import c.e.b.b.a.r;

import app.lyrics.ConnectionUtils;
import app.lyrics.DisplayInfo;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideoSelectionActivity extends AppCompatActivity {

    /**
     * Set to the most recently created activity in onCreate.
     */
    public static VideoSelectionActivity instance;
    /**
     * The three static lists are recreated in every onCreate and set to null by releaseResources,
     * so they are shared by all instances and are null once any instance has been released.
     */
    public static List<View> views;
    public static List<String> pendingPaths;
    public static List<Bitmap> bitmaps;
    /**
     * Set only when an activity started with request code 201 returns. onResume reads it and then
     * clears it.
     */
    public boolean returnedFromPermissionSettings = false;
    public View rootView;
    public RelativeLayout photosGridHolder;
    public TextView noPhotosMessage;
    public TextView albumName;
    public ImageView albumToggle;
    public ImageView backButton;
    /**
     * Rebuilt on a background thread by LoadVideosTask. Each map is made by AppUtils.albumMap, and
     * the "album_name", "path" and "timestamp" keys are read elsewhere in this class.
     */
    public ArrayList<HashMap<String, String>> albums;
    /**
     * Despite the name, this is true while the list sits hidden at expandedY. toggleAlbumList
     * slides the list in when this is true and out when it is false, and flips the value only when
     * the animation ends.
     */
    public boolean albumListOpen;
    /**
     * Guards against overlapping toggles. Each tap handler clears it before starting work, and the
     * toggle animator sets it back in onAnimationEnd.
     */
    public boolean canToggleAlbums;
    /**
     * Used for both the grid's column count and the cell width. For example, a 1080 px screen
     * gives 1080 / 3 = 360 px thumbnails.
     */
    public int gridColumns;
    /**
     * Either a media-store bucket display name or the sentinel string that means all videos. It is
     * read by LoadAlbumTask on its background thread and by AlbumAdapter to mark the selected row.
     */
    public String selectedAlbum;
    /**
     * Y positions of the album list. collapsedY is 0, which covers the grid. expandedY is the
     * holder height plus 3, which puts the list just past the holder's bottom edge: a 1500 px
     * holder gives 1503.
     */
    public float expandedY, collapsedY;
    public View albumButton;
    public GridView photosGrid;
    public int thumbnailSize;
    public ListView albumList;
    /**
     * gridScrollState is saved in onPause and restored after each grid reload. It is reset to null
     * when an album is picked, so the new album starts at the top. albumListScrollState is saved
     * at every toggle and restored in refreshAlbumList.
     */
    public Parcelable gridScrollState, albumListScrollState;
    // Banner Ad
    public c.e.b.b.a.v.b_2 adView;
    public FrameLayout adContainer;
    public DisplayInfo displayHelper;
    /**
     * Lets releaseResources run its body once even though both finish and onDestroy call it.
     */
    public boolean released = false;

    public VideoSelectionActivity() {
        albums = new ArrayList<>();
        albumListOpen = true;
        canToggleAlbums = true;
        gridColumns = 3;
    }

    @Override
    public void finish() {
        // Cleanup runs before the framework finishes the activity. The later call from onDestroy
        // then does nothing.
        releaseResources();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 counts as a return from the settings screen. Other results are
        // passed to super and otherwise ignored.
        if (requestCode == 201) {
            returnedFromPermissionSettings = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routing back presses through finish means releaseResources runs on this path too.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_selection);
        instance = this;
        // commit writes the flag synchronously, so it is stored before the temporary folders are
        // wiped.
        SharedPreferences pref = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("everything_fresh_start", true);
        editor.commit();

        // Both temporary folders are emptied at every creation, so work left over from an earlier
        // session does not carry into this one.
        File tempVideoFolder = new File(AppUtils.tempVideoFolder(this));
        AppUtils.deleteFolder(tempVideoFolder);

        File tempAudioFolder = new File(AppUtils.tempAudioFolder(this));
        AppUtils.deleteFolder(tempAudioFolder);

        rootView = findViewById(R.id.photo_selection_activity_root);

        views = new ArrayList<>();
        bitmaps = new ArrayList<>();
        pendingPaths = new ArrayList<>();

        // 戻るボタン ================= Back Button ===================
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Banner Ad ================= Banner Ads Implementation ===================
        try {
            // Offline, no ad view is created and the container's layout height is set to 0.
            if (ConnectionUtils.isConnected(getApplicationContext())) {
                u.U(this, new c_2() {
                    @Override
                    public void a(c.e.b.b.a.a0.b_2 initializationStatus) {
                    }
                });
                List<String> testDeviceIds = new ArrayList<String>();

                u.G0(new r(-1, -1, null, testDeviceIds, null));

                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                // Before the first layout pass the container reports width 0, so the screen width
                // is used instead. Dividing by density turns pixels into dp: 1080 px at density
                // 2.75 gives 392.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);
                g adSize =
                        g.a(this, adWidth);
                setupBannerAd(adSize);

            } else {
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                layoutParams.height = 0;
            }
        } catch (Exception e) {
        }

        // スクリーンサイズなど情報初期化 ================= Get Info ===================
        displayHelper = new DisplayInfo(this);

        // The screen starts on the all-videos sentinel, which LoadAlbumTask treats as "no folder
        // filter".
        selectedAlbum = "0All1PhotosVimory0000";

        noPhotosMessage = findViewById(R.id.no_photos_message);
        albumName = findViewById(R.id.album_name);
        albumToggle = findViewById(R.id.album_toggle);

        albumButton = findViewById(R.id.album_button);
        albumName.setText("All Videos");
        albumButton.setOnTouchListener(new ButtonTouchListener());
        // Stays hidden until LoadVideosTask reports at least one album.
        albumButton.setVisibility(View.GONE);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when the list is hidden, which is the case where it is about to slide in,
                // is its adapter rebuilt from the current albums, so the list shows the latest
                // scan.
                if (canToggleAlbums) {
                    canToggleAlbums = false;
                    if (albumListOpen) {
                        refreshAlbumList();
                    }
                    toggleAlbumList();
                }
            }
        });

        photosGridHolder = findViewById(R.id.photos_grid_list_holder);

        // Posting defers the measurement until after layout. Read directly in onCreate, getHeight
        // would still be 0 and expandedY would be 3.
        photosGridHolder.post(new Runnable() {
            @Override
            public void run() {
                collapsedY = 0;
                expandedY = photosGridHolder.getHeight() + 3;
            }
        });

        albumList = findViewById(R.id.photo_album_list);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canToggleAlbums) {
                    canToggleAlbums = false;
                    // The header text is copied from the tapped row, so the sentinel album shows
                    // as "All Videos" here as well.
                    albumName.setText(((TextView) view.findViewById(R.id.list_row_tv)).getText().toString());
                    // The album name comes from the adapter's own copy of albums, not from the
                    // field that LoadVideosTask may be refilling.
                    selectedAlbum = ((AlbumAdapter) parent.getAdapter()).albums.get(position).get("album_name");
                    gridScrollState = null;
                    // Passing true makes the task call toggleAlbumList once the grid is filled,
                    // which slides the list away and sets canToggleAlbums back to true.
                    new LoadAlbumTask(true).execute();
                }
            }
        });

        photosGrid = findViewById(R.id.photos_grid_view);

        photosGrid.setNumColumns(gridColumns);
        // Cells are square with a side of thumbnailSize, based on the full screen width.
        thumbnailSize = displayHelper.screenSize.x / gridColumns;

        // define onClick
        photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no adapter set yet, videoUri stays null.
                GridAdapter grid = (GridAdapter) photosGrid.getAdapter();
                String videoUri = null;
                if (grid != null) {
                    videoUri = grid.items.get(position).get("path");
                }
                try {
                    // check if invalid file
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // inJustDecodeBounds reads only the header, so no pixel data is allocated for
                    // this check.
                    BitmapFactory.decodeFile(videoUri, options);

                    ImageView imageView = (ImageView) view.findViewById(R.id.galleryImage);
                    // The press animation plays only after Glide has put a thumbnail into the
                    // cell.
                    if (null != imageView.getDrawable()) {
                        runGalleryItemClickAnimation(view);
                    }
                } catch (Exception e) {
                    // Any exception raised in the try block ends up here as a short toast.
                    Toast.makeText(VideoSelectionActivity.this, "This file is unusable, please try with another one", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // 広告枠を配置
        adContainer = findViewById(R.id.google_banner);
    }

    @Override
    public void onDestroy() {
        // Resources are released before the ad view's call and before super.onDestroy. An
        // exception from the ad view is only printed.
        releaseResources();
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saved here so that the grid reload started in onResume can restore the same scroll
        // position.
        gridScrollState = photosGrid.onSaveInstanceState();
        try {
            if (adView != null) {
                adView.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Only the first permission's result is checked for request 101.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permanently denied: offer the app settings screen
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionSettingsCallback callback = new PermissionSettingsCallback() {
                            @Override
                            public void onResult(int result) {
                                // The callback opens the app's system details page only for result
                                // 1. The flags keep that page out of recents and off the back
                                // stack.
                                if (result == 1) {
                                    Intent i = new Intent();
                                    i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.addCategory(Intent.CATEGORY_DEFAULT);
                                    i.setData(Uri.parse("package:" + getPackageName()));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(i);
                                }
                            }
                        };
                        Dialog dialog = AppUtils.permissionDialog;
                        // The dialog is stored in a static field of AppUtils, so a second denial
                        // while it is showing does not stack another copy.
                        if (dialog == null || !dialog.isShowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("You must allow Vimory to take pictures and record video from Settings");
                            builder.setPositiveButton("Settings", new SettingsClickListener(callback));
                            builder.setNegativeButton("Cancel", new CancelClickListener(callback));
                            (AppUtils.permissionDialog = builder.create()).setOnShowListener(new DialogShowListener());
                            AppUtils.permissionDialog.show();
                        }
                    } else {
                        Toast.makeText(this, "You must allow Vimory to take pictures and record video", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default:
                try {
                    // Other request codes go to super, and any exception thrown there is dropped.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean requiredAllPermissions = false;
        // Both READ and WRITE external storage must be granted. If either is missing the activity
        // finishes, which also runs releaseResources.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
            requiredAllPermissions = true;
        } else {
            requiredAllPermissions = false;
        }
        if (!requiredAllPermissions) {

            this.finish();
            return;

        } else {

            // AsyncTask.execute runs tasks one at a time on a shared background thread, so the
            // album scan finishes before the grid query starts. Both run again on every resume.
            new LoadVideosTask().execute();
            new LoadAlbumTask(false).execute();

            if (!returnedFromPermissionSettings) {
                views.size();
                bitmaps.size();
            }
        }
        // Cleared on both branches that do not return, so a settings return affects only the next
        // resume.
        returnedFromPermissionSettings = false;

        // Admob
        try {
            if (adView != null) {
                adView.c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shrinks the view to 90% around its centre over 90 ms, then grows it back over another 90 ms.
     * fillAfter holds each end scale, and the second animation starts from the first one's end
     * callback.
     */
    public void runGalleryItemClickAnimation(final View view) {
        Animation animation1 = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setFillAfter(true);
        animation1.setDuration(90);

        final Animation animation2 = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setFillAfter(true);
        animation2.setDuration(90);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation1);
    }

    /**
     * Idempotent through released. Because the lists are static, clearing and nulling them here
     * also removes them for any other instance that is still alive.
     */
    public final void releaseResources() {
        if (!released) {
            File tempVideoFolder = new File(AppUtils.tempVideoFolder(this));
            AppUtils.deleteFolder(tempVideoFolder);

            File tempAudioFolder = new File(AppUtils.tempAudioFolder(this));
            AppUtils.deleteFolder(tempAudioFolder);

            if (null != views) {
                views.clear();
                views = null;
            }

            if (null != pendingPaths) {
                pendingPaths.clear();
                pendingPaths = null;
            }

            if (null != bitmaps) {
                bitmaps.clear();
                bitmaps = null;
            }

            released = true;
        }

    }

    /**
     * Clears any earlier child from adContainer before adding the new view, so repeated calls
     * leave a single banner. The size passed in is built in onCreate from the width in dp.
     */
    public final void setupBannerAd(g adSize) {
        // Create an ad.
        adView = new c.e.b.b.a.v.b_2(this);

        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        adContainer.removeAllViews();
        adContainer.addView(adView);


        adView.setAdSizes(adSize);
        c.e.b.b.a.f adRequest = new c.e.b.b.a.v.a_2.a_3().a();

        // Start loading the ad in the background.
        adView.b_4.k(adRequest.a);

    }

    /**
     * Loads a square, centre-cropped bitmap whose side is thumbnailSize capped at 200. For
     * example, 360 px becomes 200 × 200 and 150 px stays 150 × 150. The disk cache keeps both the
     * source and the resized result for reuse.
     */
    public void loadThumbnail(String path, ImageView imageView) {

        try {
            RequestOptions options = new RequestOptions();
            int maxSize = 200;
            options = options.override(
                    thumbnailSize > maxSize ? maxSize : thumbnailSize,
                    thumbnailSize > maxSize ? maxSize : thumbnailSize);
            options = options.centerCrop();
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                 DataSource dataSource, boolean isFirstResource) {
                    // Once the thumbnail loads, the background is set to opaque white.
                    imageView.setBackgroundColor(Color.WHITE);

                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

            };

            // Glide.with(this) ties the request to this activity's lifecycle. Any synchronous
            // exception from building the request is ignored and the cell stays empty.
            Glide.with(this).asBitmap().load(new File(path)).apply(options).listener(listener).into(imageView);

        } catch (Exception e) {

        }

    }

    /**
     * The scroll position is saved before the list can be hidden, so refreshAlbumList can restore
     * it the next time the list opens.
     */
    public void toggleAlbumList() {
        albumListScrollState = albumList.onSaveInstanceState();

        final float startY, endY;
        float sa, ea;
        if (albumListOpen) {
            startY = expandedY;
            endY = collapsedY;
            sa = 0;
            ea = 180;
        } else {
            startY = collapsedY;
            endY = expandedY;
            sa = 180;
            ea = 360;
        }

        // Animates a fraction from 0 to 1 over 400 ms with strong deceleration, and maps it to Y
        // with start + (end − start) × t. Sliding in from expandedY 1503 to 0 puts the list at
        // 751.5 when t is 0.5.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator(2));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float currentY = startY + (endY - startY) * value;
                albumList.setY(currentY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state flips only when the animation ends. A list that has just slid out is
                // set to GONE so it stops taking touches.
                albumListOpen = !albumListOpen;
                if (albumListOpen) {
                    albumList.setVisibility(View.GONE);
                }
                canToggleAlbums = true;
                super.onAnimationEnd(animation);
            }
        });

        // The list is made visible before the animation starts so that it can be seen while it
        // slides in.
        albumList.setVisibility(View.VISIBLE);
        animator.start();

        // The arrow turns from 0 to 180 degrees on the way in and from 180 to 360 on the way out.
        // Two toggles therefore bring it back to its starting look, and fillAfter holds the angle
        // in between.
        RotateAnimation toggleArrowAnim = new RotateAnimation(sa, ea, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        toggleArrowAnim.setDuration(200);
        toggleArrowAnim.setFillAfter(true);
        albumToggle.startAnimation(toggleArrowAnim);
    }


    public void refreshAlbumList() {
        try {
            // The adapter gets a copy of albums, so when LoadVideosTask later clears and refills
            // the field, the rows already on screen do not change.
            albumList.setAdapter(new AlbumAdapter(this, new ArrayList<>(albums)));
            // restore scroll position
            if (albumListScrollState != null) {
                albumList.onRestoreInstanceState(albumListScrollState);
            }
        } catch (Exception e) {
        }
    }


    /***************************/
    // begin inner classes
    /**************************/

    public class LoadAlbumTask extends AsyncTask<String, String, String> {

        /**
         * When true, onPostExecute toggles the album list after filling the grid. When false, the
         * list is left as it is.
         */
        public boolean scrollToTopAfterLoad;
        /**
         * Filled on the background thread and handed to the grid adapter only in onPostExecute, on
         * the UI thread.
         */
        public ArrayList<HashMap<String, String>> items;

        public LoadAlbumTask(boolean scrollToTopAfterLoad) {
            items = new ArrayList<>();
            this.scrollToTopAfterLoad = scrollToTopAfterLoad;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            Uri uri;
            Cursor cursor;

            uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,};

            // The sentinel skips the WHERE clause. Any other name filters on an exact match of the
            // bucket display name, passed as a bound argument.
            if (selectedAlbum.equals("0All1PhotosVimory0000")) {
                // Rows arrive oldest first by date added, and the reverse below turns the grid
                // into newest first.
                cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
            } else {
                cursor = getContentResolver().query(uri, projection,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
                        new String[]{selectedAlbum}, MediaStore.Images.Media.DATE_ADDED);
            }


            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                // A row whose date or map building throws is skipped silently, so the grid can
                // hold fewer entries than the cursor returned.
                try {
                    String date = AppUtils.formatDate(timestamp);
                    HashMap<String, String> videoHashMap = AppUtils.albumMap(name, path, timestamp, date, null);
                    items.add(videoHashMap);
                } catch (Exception e) {
                }
            }

            cursor.close();

            Collections.reverse(items); // sorted ascending so flip order

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            // Each load installs a new adapter that holds this task's items list.
            photosGrid.setAdapter(new GridAdapter(VideoSelectionActivity.this, items));
            if (gridScrollState != null) {
                photosGrid.onRestoreInstanceState(gridScrollState);
            }

            if (scrollToTopAfterLoad) {
                toggleAlbumList();
            }

        }
    }

    public class LoadVideosTask extends AsyncTask<String, String, String> {

        /**
         * The six suffixes cover the common image extensions in lower and upper case.
         */
        public ArrayList<String> imageExtensions = new ImageExtensions();
        /**
         * Records the parent folders already turned into albums, so each folder contributes one
         * album. The first qualifying video the provider returns for a folder becomes that album's
         * thumbnail and timestamp.
         */
        public ArrayList<String> seenFolders = new ArrayList<String>();

        @Override
        public String doInBackground(String... args) {
            Uri uri;
            Cursor cursor;
            boolean otherThanImage;
            boolean seenFolder;
            uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_MODIFIED};
            // No sort order is given, so the provider's default order decides which video
            // represents each folder.
            cursor = getContentResolver().query(uri, projection, null, null, null);

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                try {
                    File item = new File(path);

                    // Rows whose file is missing on disk are skipped without creating an album.
                    if (item.exists()) {

                        if (item.isFile()) {

                            String fileName = item.getName();
                            // Hidden files (leading dot) and zero-length files are always
                            // excluded; every other file of this video query qualifies, so the
                            // extension check below cannot exclude it.
                            otherThanImage = fileName.startsWith(".");

                            // Process only videos
                            if (otherThanImage || item.length() == 0) {
                                otherThanImage = true;
                            } else {
                                otherThanImage = false;
                                for (int n = 0; n < imageExtensions.size(); n++) {
                                    if (fileName.endsWith(imageExtensions.get(n))) {
                                        otherThanImage = false;
                                        break;
                                    }
                                }
                            }
                        } else otherThanImage = false;

                        String folderName = item.getParent();
                        // A folder already in the list, or a file marked above as hidden or empty,
                        // is skipped. Otherwise the folder is recorded and gets an album entry.
                        seenFolder = !seenFolders.isEmpty() && seenFolders.contains(folderName);
                        if (!seenFolder && !otherThanImage) {
                            seenFolders.add(item.getParent());
                        } else continue;
                    } else continue;

                    String date = AppUtils.formatDate(timestamp);
                    // The album's item count comes from AppUtils.videoCount, looked up by bucket
                    // name rather than by folder path.
                    HashMap<String, String> albumItem = AppUtils.albumMap(name, path, timestamp, date, AppUtils.videoCount(VideoSelectionActivity.this, name));
                    albums.add(albumItem);
                } catch (Exception e) {
                }
            }
            cursor.close();

            // Orders albums by their "timestamp" value, in the order TimestampComparator uses for
            // "dsc". This runs before the "All" entry is inserted, so that entry stays at index 0.
            Collections.sort(
                    albums, new TimestampComparator("timestamp", "dsc"));

            // Load first item in ALL ************
            String path, timestamp, date;
            cursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED},
                    null, // WHERE
                    null, // WHERE values
                    null // ORDER BY
            );
            boolean gotFirstItem = false;
            // Stops at the first row that converts without error. A row that throws is printed and
            // the next row is tried. With no videos at all, no "All" entry is added.
            while (cursor.moveToNext() && !gotFirstItem) {
                try {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    date = AppUtils.formatDate(timestamp);

                    // The "All" entry uses the sentinel name and the fixed count "1", and the
                    // first returned video supplies its thumbnail.
                    HashMap<String, String> albumItem = AppUtils.albumMap("0All1PhotosVimory0000", path, timestamp, date, "1");
                    // list needs to be populated
                    albums.add(0, albumItem);
                    gotFirstItem = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cursor.close();
            // Load first item in ALL ************

            return " ";
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The album list adapter holds its own copy of albums; clearing albums on the UI thread
            // before the background fill keeps entries from a previous resume from piling up.
            if (albums.size() > 0) {
                albums.clear();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // The adapter is rebuilt after the scan, so the list shows the new albums.
            refreshAlbumList();

            // At least one video yields at least the "All" entry, so an empty albums list means no
            // usable videos were found.
            if (albums.size() >= 1) {
                albumButton.setVisibility(View.VISIBLE);
                noPhotosMessage.setVisibility(View.GONE);
            } else {
                noPhotosMessage.setVisibility(View.VISIBLE);
                albumButton.setVisibility(View.GONE);
            }
        }

        public class ImageExtensions extends ArrayList<String> {
            public ImageExtensions() {
                add(".PNG");
                add(".JPEG");
                add(".jpg");
                add(".png");
                add(".jpeg");
                add(".JPG");
            }
        }
    }


    /**
     * Binds the maps built by LoadAlbumTask, reading only the "path" key.
     */
    public class GridAdapter extends BaseAdapter {

        public ArrayList<HashMap<String, String>> items;
        public Activity context;

        public GridAdapter(Activity context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int p1) {
            // Returns the position rather than the map, so callers read the items list directly.
            return p1;
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new cell is inflated for every call, so no view state carries over between
            // positions.
            final View v = LayoutInflater.from(context).inflate(R.layout.photos_grid_content, parent, false);

            ImageView galleryPhotoView = (ImageView) v.findViewById(R.id.galleryImage);
            // Forcing a square of thumbnailSize keeps each cell the full column width no matter
            // what size the loaded bitmap has.
            galleryPhotoView.getLayoutParams().width = thumbnailSize;
            galleryPhotoView.getLayoutParams().height = thumbnailSize;
            galleryPhotoView.requestLayout();

            loadThumbnail(items.get(position).get("path"), galleryPhotoView);

            // A tap on the thumbnail starts MainActivity with the video's path in the "uri" extra.
            // The position comes from this getView call.
            galleryPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            MainActivity.class);
                    intent.putExtra("uri", items.get(position).get("path"));
                    context.startActivity(intent);
                }
            });

            return v;

        }


    }


    /**
     * Rows show the folder name, a thumbnail of the folder's representative video and a mark on
     * the album that is currently selected.
     */
    public class AlbumAdapter extends BaseAdapter {

        public Activity context;
        public ArrayList<HashMap<String, String>> albums;

        public AlbumAdapter(Activity context, ArrayList<HashMap<String, String>> albums) {
            this.context = context;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs at least one view type, so an empty list still reports 1. Otherwise
            // every position has its own type.
            return Math.max(1, getCount());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public Object getItem(int p1) {
            return p1;
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final View v = LayoutInflater.from(context).inflate(R.layout.photo_album_row, parent, false);

            ImageView imageView = (ImageView) v.findViewById(R.id.list_row_iv);
            TextView textView = (TextView) v.findViewById(R.id.list_row_tv);
            ImageView selectedMark = (ImageView) v.findViewById(R.id.list_row_selected_iv);

            HashMap<String, String> album = albums.get(position);
            // The sentinel entry is shown as "All Videos" instead of its internal name.
            if (album.get("album_name").equals("0All1PhotosVimory0000")) {
                textView.setText("All Videos");
            } else {
                textView.setText(album.get("album_name"));
            }

            // Only the row matching selectedAlbum gets the highlighted background and visible
            // mark. Other rows keep the layout's defaults.
            if (selectedAlbum.equals(album.get("album_name"))) {
                v.setBackgroundColor(Color.parseColor("#78000000"));
                selectedMark.setVisibility(View.VISIBLE);
            }

            // The album's thumbnail is its representative video's path, loaded with the same size
            // cap as the grid thumbnails.
            loadThumbnail(album.get("path"), imageView);

            return v;
        }
    }

}
