/*
 * Shows the device's images in a three-column grid, optionally led by a camera cell, and returns
 * the chosen paths to the calling activity. onCreate reads the ImgSelConfig extra and builds the
 * toolbar and confirm button, then loadImages fills images on an io thread for ImageAdapter. In
 * multi-select mode, taps toggle paths in selected up to maxNum, and the confirm button returns
 * them. In single mode a tap, or a camera photo, goes through onPicked, which may start a crop
 * before finishing. Camera and crop run as activities for result, matched by REQUEST_CAMERA and
 * REQUEST_CROP, with their target files held in cameraFile and cropFile.
 */
package cn.taltatra.elearns.imgselectlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.StorageUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 从手机图片中选图(可拍照、可裁剪，按ImgSelConfig)，选中图片的路径列表以"result"返回
 */
public class ImgSelActivity extends AppCompatActivity {

    /**
     * REQUEST_CAMERA serves as both the permission request code and the camera activity request
     * code; they arrive through different callbacks, so they don't clash.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * The last returned selection, offered again when rememberSelected is set.
     */
    private static ArrayList<String> lastSelected = new ArrayList<>();

    /**
     * A launch without the "config" extra leaves this null and fails at the first field access in
     * onCreate, so start should be used to open the screen.
     */
    private ImgSelConfig config;
    /**
     * Filled from MediaStore when loading finishes; adapter positions map into it after
     * subtracting the camera offset.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Multi-select picks in tap order; a list rather than a set, so that order is kept in the
     * result.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private Button confirmButton;
    private ImageAdapter adapter;
    /**
     * Set just before the camera intent is sent and read back in onActivityResult.
     */
    private File cameraFile;
    private File cropFile;

    /**
     * The caller receives the "result" string list in its onActivityResult under requestCode.
     */
    public static void start(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_sel);
        config = (ImgSelConfig) getIntent().getSerializableExtra("config");

        Toolbar toolbar = findViewById(R.id.img_sel_toolbar);
        toolbar.setTitle(config.title);
        toolbar.setTitleTextColor(config.titleColor);
        toolbar.setBackgroundColor(config.titleBgColor);
        // 0 means no icon was configured, so the toolbar keeps its default.
        if (config.backResId != 0) {
            toolbar.setNavigationIcon(config.backResId);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setStatusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }

        confirmButton = findViewById(R.id.btn_img_sel_confirm);
        confirmButton.setBackgroundColor(config.btnBgColor);
        confirmButton.setTextColor(config.btnTextColor);
        // Single-select returns on a tap, so the button is only shown in multi-select.
        confirmButton.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing rather than returning an empty list.
                if (!selected.isEmpty()) {
                    finishWithResult(selected);
                }
            }
        });
        // Prefilled only in multi-select with rememberSelected; lastSelected is static, so it
        // outlives this activity but not the process.
        if (config.multiSelect && config.rememberSelected) {
            selected.addAll(lastSelected);
        }
        // Runs here so the label shows the prefilled count before any tap.
        updateConfirmButton();

        RecyclerView recyclerView = findViewById(R.id.rv_img_sel);
        // Three columns, matching onCreateViewHolder, which sizes each cell to a third of the
        // width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is attached before loading, so with images still empty the count equals the
        // offset and only the camera cell shows.
        loadImages();
    }

    /**
     * Reads the device's images from MediaStore, newest first, off the main thread.
     */
    private void loadImages() {
        Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> paths = new ArrayList<>();
                // Only the file-path column is projected, so getString(0) below reads it.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows with no path or a deleted file are dropped, so they don't show as
                        // empty cells.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> paths) {
                        // Clearing and refilling keeps the same list instance that the adapter
                        // reads from.
                        images.clear();
                        images.addAll(paths);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without read permission the list stays empty; the camera still works.
                        ToastUtils.showToast(ImgSelActivity.this, getString(R.string.img_sel_load_failed));
                    }
                });
    }

    private void updateConfirmButton() {
        // The count and the limit fill the format string; with 2 picked and maxNum 9 it gets (2,
        // 9).
        confirmButton.setText(getString(R.string.img_sel_confirm, selected.size(), config.maxNum));
    }

    private void onImageClick(String path) {
        if (config.multiSelect) {
            // Tapping a selected image deselects it even at the limit; only adding is blocked.
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() >= config.maxNum) {
                ToastUtils.showToast(this, getString(R.string.img_sel_max, config.maxNum));
                return;
            } else {
                selected.add(path);
            }
            updateConfirmButton();
            // A full refresh, because the tapped cell's position isn't known here; it redraws
            // every checkbox from selected.
            adapter.notifyDataSetChanged();
        } else {
            // In single mode the tap ends the screen, with or without a crop.
            onPicked(path);
        }
    }

    /**
     * A single picked or taken image is cropped first when the config asks for it.
     */
    private void onPicked(String path) {
        if (config.needCrop) {
            crop(path);
        } else {
            finishWithPath(path);
        }
    }

    private void finishWithPath(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        finishWithResult(result);
    }

    private void finishWithResult(ArrayList<String> paths) {
        // Stored for every result, single-select and crop included, though only multi-select with
        // rememberSelected reads it back.
        lastSelected = new ArrayList<>(paths);
        // Back navigation calls finish without setResult, so the caller then sees RESULT_CANCELED
        // and no "result" extra.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        finish();
    }

    private Uri toUri(File file) {
        // From Android 7 a file:// Uri may not leave the app, so it goes through the FileProvider.
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared with a path that covers the image folder.
            return FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Files go under StorageUtils.rootDir + IMAGE_DIR, and the millisecond timestamp keeps names
     * distinct, as in camera_<millis>.jpg.
     */
    private File newImageFile(String prefix) {
        File dir = new File(StorageUtils.rootDir + StorageUtils.IMAGE_DIR);
        // The result is ignored; an existing folder also returns false.
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private void openCamera() {
        // Without camera permission it asks first, and onRequestPermissionsResult calls openCamera
        // again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles ACTION_IMAGE_CAPTURE it shows a toast and stops before choosing a
        // file.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, getString(R.string.img_sel_no_camera));
            return;
        }
        // Only a name is chosen here; the camera app writes the photo into it through
        // EXTRA_OUTPUT.
        cameraFile = newImageFile("camera_");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cameraFile));
        // The grants let the camera app write through the content Uri used from Android 7.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void crop(String path) {
        // Handled by whatever app registers this action; the resolveActivity check below covers
        // devices that have none.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(toUri(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect and output sizes come straight from the config; for example, 1,1 with 300,300
        // asks for a 300x300 square.
        intent.putExtra("aspectX", config.aspectX);
        intent.putExtra("aspectY", config.aspectY);
        intent.putExtra("outputX", config.outputX);
        intent.putExtra("outputY", config.outputY);
        // With EXTRA_OUTPUT set, false asks the crop app to write into cropFile instead of
        // returning a bitmap in the Intent.
        intent.putExtra("return-data", false);
        // Named before the resolve check; when no crop app exists nothing is written, though the
        // folder may already have been made.
        cropFile = newImageFile("crop_");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cropFile));
        if (intent.resolveActivity(getPackageManager()) == null) {
            // No crop app on the device: the image is returned uncropped.
            finishWithPath(path);
            return;
        }
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or any other request code is ignored, and the user can tap the camera cell
        // again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop lands here and leaves the picker open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // exists() covers a camera app that reports OK without writing the file.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            // A camera photo takes the same route as a single pick, so it is cropped when needCrop
            // is set; in multi-select mode too, it is returned alone instead of joining selected.
            onPicked(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CROP && cropFile != null && cropFile.exists()) {
            // The cropped copy is returned, not the source image's path.
            finishWithPath(cropFile.getAbsolutePath());
        }
    }

    /**
     * Reads images, selected and config straight from the activity, so it must be notified after
     * either list changes.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        /**
         * 1 when the camera cell takes position 0, else 0; every image index is the position minus
         * this.
         */
        private int offset() {
            return config.needCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // With needCamera set and 10 images, this gives 11.
            return images.size() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // The camera cell has its own type, so its holder never gets an image load.
            return position < offset() ? 1 : 0;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_sel, parent, false);
            // Square cells, three to a row.
            view.getLayoutParams().height = parent.getWidth() / 3;
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            // Type 1 can only be position 0, and only when needCamera is set.
            if (getItemViewType(position) == 1) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
                holder.image.setImageResource(android.R.drawable.ic_menu_camera);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // With the camera cell present, position 3 maps to images.get(2).
            final String path = images.get(position - offset());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The configured loader runs on every bind, including rebinds from
            // notifyDataSetChanged.
            config.loader.displayImage(ImgSelActivity.this, path, holder.image);
            holder.check.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
            // The checked state is recomputed from selected on each bind, so a recycled cell never
            // keeps an old tick.
            holder.check.setChecked(selected.contains(path));
            // Each bind sets a new listener that captures this row's path, replacing the one a
            // recycled holder had.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(path);
                }
            });
        }
    }

    /**
     * Static, so holders keep no reference to the activity.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img_sel);
            check = itemView.findViewById(R.id.cb_img_sel);
        }
    }
}
