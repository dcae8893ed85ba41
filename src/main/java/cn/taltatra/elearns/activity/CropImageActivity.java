/*
 * Lets the user crop a picture whose file path arrives in the launching Intent under "path", and
 * returns the path of the cropped image. initViews decodes the file scaled toward 1000×1000 into a
 * ClipImageView. The save button clips the image, writes it to a fixed file under StorageUtils'
 * image directory and returns RESULT_OK with that path under "cropImagePath" before finishing.
 * onDestroy recycles the decoded bitmap.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.utils.BitmapUtils;
import cn.taltatra.elearns.utils.StorageUtils;
import cn.taltatra.elearns.view.ClipImageView;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪图片界面
 */
public class CropImageActivity extends BaseActivity2 {

    /**
     * 裁剪View
     */
    private ClipImageView clipImageView;
    /**
     * Decoded source bitmap, kept only so onDestroy can recycle it; the clipped result is a
     * separate bitmap.
     */
    private Bitmap bitmap;
    /**
     * 保存按钮
     */
    private Button saveButton;
    /**
     * 图片路径
     */
    private String path = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cropimage;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();

        clipImageView = findViewById(R.id.src_pic);
        saveButton = findViewById(R.id.saveBt);

        setToolbarTitle("裁剪图片");

        path = getIntent().getStringExtra("path");
        // With a missing or empty path nothing is decoded, but the save listener is still
        // registered below.
        if (!TextUtils.isEmpty(path)) {
            bitmap = BitmapUtils.decodeSampledBitmap(path, 1000, 1000);
            if (bitmap != null) {
                clipImageView.setBitmap(bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "未找到相关图片", Toast.LENGTH_SHORT).show();
                // Returning here skips registering the save listener, so the button does nothing
                // when the file could not be decoded.
                return;
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = clipImageView.clip();
                //将Bitmap压缩为JPEG字节数组（结果未被使用）
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buffer = baos.toByteArray();

                // Each save overwrites the same file, so the caller should read it before the next
                // crop.
                StorageUtils.saveBitmap(bitmap,
                        StorageUtils.rootDir + StorageUtils.IMAGE_DIR + "/crop.png", 100);

                Intent intent = new Intent();
                // The caller reads the saved file's path from the "cropImagePath" extra of the
                // result.
                intent.putExtra("cropImagePath", StorageUtils.rootDir + StorageUtils.IMAGE_DIR + "/crop.png");
                setResult(RESULT_OK, intent);
                finish();
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees the pixel memory, and nulling the field keeps the bitmap from being
        // recycled a second time.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
