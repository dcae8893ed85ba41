/*
 * Builds the image picker configuration: Glide loads each thumbnail, the caller chooses
 * multi-select and camera, and every other setting is fixed, including colours, title, back icon,
 * crop values and a limit of three images.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.imgselectlib.ImageLoader;
import cn.taltatra.elearns.imgselectlib.ImgSelConfig;

import com.bumptech.glide.Glide;

public class ImgSelConfigFactory {

    public static ImgSelConfig createImgSelConfig(Context context, boolean isMultiSelectEnable,
                                                  boolean isCameraEnable) {

        return new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                // Glide ties each load to the context the picker passes in, not the one given to
                // createImgSelConfig.
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        })
                // 是否多选
                .multiSelect(isMultiSelectEnable)
                .rememberSelected(false)
                .btnBgColor(Color.BLACK)
                .btnTextColor(ContextCompat.getColor(ELearnsApplication.getInstance(), R.color.TC5))
                .statusBarColor(ContextCompat.getColor(context,
                        R.color.colorPrimary))
                // 返回图标ResId
                .backResId(R.mipmap.back)
                .title("图片")
                .titleColor(ContextCompat.getColor(context, R.color.TC1))
                .titleBgColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(isCameraEnable)
                .maxNum(3)
                .build();
    }
}
