/*
 * Shows a swipeable, indicator-marked gallery of the image URLs in the IMAGES extra, starting at
 * the POSITION extra. Each page loads its image with Glide, with memory and disk caching off. When
 * the load finishes, the bitmap, page index and a guessed file name are recorded in loadedImages.
 * The share and save menu items look up the visible page there. Share writes a JPEG to external
 * storage and opens a chooser with a FileProvider URI. Save first obtains write-storage permission
 * through EasyPermissions and then writes a PNG. A result for request code 200 uploads the picked
 * file with Retrofit, and a successful upload finishes the activity with RESULT_OK.
 */
package com.caldetra.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldetra.R;
import com.caldetra.api.ApiClient;
import com.caldetra.model.LoadedImage;
import com.caldetra.utils.AppUtils;
import com.caldetra.utils.CirclePageIndicator;
import com.caldetra.utils.LoadingDialog;
import com.caldetra.utils.PrefUtils;

import common.base.activity.BaseActivity;
import core.network.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageSlideActivtiy extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Set by onOptionsItemSelected from the visible page's loadedImages entry and read by
     * saveImage; null while that page has not loaded.
     */
    private String fileName;
    private Bitmap currentBitmap;
    private LoadingDialog loadingDialog;
    @BindView(R.id.toolbar_actionbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.pager)
    ViewPager myPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    /**
     * URLs shown by the pager; onCreate hands this same list reference to the adapter.
     */
    ArrayList<String> images = new ArrayList<>();
    int position = 0;
    /**
     * Holds at most one entry per page index. Entries are added as Glide finishes and are never
     * removed when a page is destroyed.
     */
    private ArrayList<LoadedImage> loadedImages = new ArrayList<>();

    /**
     * Writes currentBitmap as a PNG into the SchoolGallery folder of external storage, named
     * "SchoolGallery" plus fileName; for example, "photo.jpg" gives "SchoolGalleryphoto.jpg". PNG
     * is lossless, so Bitmap.compress ignores the quality of 85. Any exception is only printed,
     * and then neither the toast nor the media scan happens.
     */
    private void saveImage() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/SchoolGallery");
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up as an exception from FileOutputStream below.
        if (!myDir.exists())
            myDir.mkdirs();
        String name = "SchoolGallery" + fileName;
        File file = new File(myDir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
            Toast.makeText(this, "Image saved to gallery successfully.", Toast.LENGTH_SHORT).show();
            // Asks the media scanner to add the new file so it can show up in gallery
            // apps.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 100 in memory and writes it to image.jpg at the
     * external storage root, replacing the file from any earlier share. It then starts an
     * ACTION_SEND chooser with a content URI from the FileProvider whose authority is the package
     * name plus ".provider".
     */
    private void shareImage(Bitmap image) {
        // Replaces the process-wide StrictMode VM policy with an empty one, so no VM checks apply
        // from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Bitmap icon = image;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the file could not be written.
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", f));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.slider_layout;
    }

    /**
     * Stops with a toast when there is no network. Otherwise it shows the loading dialog and sends
     * the user id and school id as form parts and the file under part name "file", with fileName
     * as the upload name. Success dismisses the dialog, sets RESULT_OK and finishes. A non-success
     * response or a failure keeps the activity open and shows a toast.
     */
    private void uploadImage(File file) {
        if (!NetworkChecker.isConnected(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        RequestBody userId = RequestBody.create(okhttp3.MultipartBody.FORM, PrefUtils.getUserId(this));
        RequestBody school_id = RequestBody.create(okhttp3.MultipartBody.FORM, PrefUtils.getSchoolId(this));
        RequestBody.create(okhttp3.MultipartBody.FORM, "Student");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestFile);
        Call<String> uploadCall = ApiClient.getInstance(this).getApiService().uploadFile(school_id, userId, body);
        uploadCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccessful()) {
                    if (ImageSlideActivtiy.this.loadingDialog.isShowing())
                        ImageSlideActivtiy.this.loadingDialog.dismiss();
                    ImageSlideActivtiy.this.setResult(RESULT_OK);
                    ImageSlideActivtiy.this.finish();
                } else {
                    // response.message() is the HTTP status message of the unsuccessful response.
                    Toast.makeText(ImageSlideActivtiy.this, response.message(), Toast.LENGTH_SHORT).show();
                    if (ImageSlideActivtiy.this.loadingDialog != null)
                        ImageSlideActivtiy.this.loadingDialog.dismissDialog(ImageSlideActivtiy.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (ImageSlideActivtiy.this.loadingDialog != null)
                    ImageSlideActivtiy.this.loadingDialog.dismissDialog(ImageSlideActivtiy.this);
                Toast.makeText(ImageSlideActivtiy.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK starts an upload. The returned Uri's path is used
        // directly as a file path, and requireNonNull throws if the Uri or its path is null.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Uri imageUri = data.getData();
            uploadImage(new File(Objects.requireNonNull(Objects.requireNonNull(imageUri).getPath())));
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");
        // Without the IMAGES extra the list stays empty and position stays 0, so the pager has no
        // pages.
        if (getIntent().getStringArrayListExtra("CaldeTra.intent.extra.IMAGES") != null) {
            images = getIntent().getStringArrayListExtra("CaldeTra.intent.extra.IMAGES");
            position = getIntent().getExtras().getInt(AppUtils.EXTRA_POSITION);
            invalidateOptionsMenu();
        }

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // The adapter is attached before setCurrentItem so the start position can be checked
        // against its count, and the indicator reads the pager only after both steps.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, images);
        myPager.setAdapter(pagerAdapter);
        myPager.setCurrentItem(position);
        mIndicator.setViewPager(myPager);
        // Indicator sizes are given in dp and multiplied by density; at a density of 2.0 the dot
        // radius is 8 px and the stroke is 4 px.
        final float density = getResources().getDisplayMetrics().density;
        mIndicator.setBackgroundColor(Color.TRANSPARENT);
        mIndicator.setRadius(4 * density);
        mIndicator.setPageColor(getResources().getColor(android.R.color.white));
        mIndicator.setStrokeColor(Color.BLACK);
        mIndicator.setStrokeWidth(2 * density);
    }

    /**
     * EasyPermissions reruns this method, via the annotation, once request 222 is fully granted.
     * Without permission it only asks, and nothing is written yet.
     */
    @AfterPermissionGranted(222)
    private void saveImageWithPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            saveImage();
        } else {
            EasyPermissions.requestPermissions(this, "Application needs write external storage permission to save file.", 222, perms);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu_image_share, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Finds the loaded bitmap for the visible page. If that page has not loaded yet,
        // currentBitmap and fileName stay null, so no other page's image is used.
        int position = myPager.getCurrentItem();
        currentBitmap = null;
        fileName = null;
        if (loadedImages.size() > 0) {
            for (int i = 0; i < loadedImages.size(); i++) {
                if (loadedImages.get(i).getPosition() == position) {
                    currentBitmap = loadedImages.get(i).getBitmap();
                    fileName = loadedImages.get(i).getFileName();
                    break;
                }
            }
        }
        // Share and save do nothing until the visible page has loaded, and the up arrow finishes
        // the activity. true is returned for every item, unknown ones included.
        switch (menuItem.getItemId()) {
            case R.id.action_share:
                if (currentBitmap != null)
                    shareImage(currentBitmap);
                break;
            case R.id.action_save:
                if (currentBitmap != null)
                    saveImageWithPermission();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        // When the user chose not to be asked again, a new request would be refused without a
        // prompt, so the app settings dialog is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        saveImage();
    }

    /**
     * Creates one zoomable page per URL. saveState returns null, so the pager keeps no adapter
     * state across recreation.
     */
    class ImagePagerAdapter extends PagerAdapter {

        ArrayList<String> images;
        Activity activity;

        public ImagePagerAdapter(Activity activity, ArrayList<String> images) {
            this.images = images;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View viewLayout = inflater.inflate(R.layout.zoom_image_view, null);
            final ImageView imageView = viewLayout.findViewById(R.id.myZoomageView);
            viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setTag(URLUtil.guessFileName(ImageSlideActivtiy.this.images.get(position).replace(" ", "%20"), null, null));

            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(ImageSlideActivtiy.this.images.get(position).replace(" ", "%20")).skipMemoryCache(true);
            requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.invalidate();
                            // A page loaded again replaces its earlier entry, so each page is recorded once.
                            for (int i = loadedImages.size() - 1; i >= 0; i--)
                                if (loadedImages.get(i).getPosition() == position) loadedImages.remove(i);
                            // The size check caps entries at the number of URLs. The cast requires
                            // the loaded resource to be a BitmapDrawable; any other drawable
                            // throws ClassCastException.
                            if (loadedImages.size() < ImageSlideActivtiy.this.images.size())
                                loadedImages.add(new LoadedImage(position, ((BitmapDrawable) resource).getBitmap(), (String) imageView.getTag()));
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });

            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
