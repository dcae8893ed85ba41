/*
 * The loader travels inside the Serializable config extra, so implementations must keep only
 * serializable fields.
 */
package cn.taltatra.elearns.imgselectlib;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片选择界面显示缩略图的方式，随ImgSelConfig一起传给ImgSelActivity
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
