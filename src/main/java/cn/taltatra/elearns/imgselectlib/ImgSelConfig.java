/*
 * Holds the image picker's options: single or multi-select, how many images may be chosen, whether
 * to keep earlier picks, crop and camera switches, and the colours, title and back icon of the
 * picker screen. A Builder writes into one instance field by field, and build returns that same
 * instance. Fields are package-private, and any option that is never set keeps the Java default of
 * false, 0 or null. Serializing an instance also serializes loader, so the loader object must be
 * serializable too.
 */
package cn.taltatra.elearns.imgselectlib;

import android.content.Context;

import java.io.Serializable;

/**
 * 图片选择的配置，由Builder生成
 */
public class ImgSelConfig implements Serializable {

    /**
     * Image loader given to the Builder constructor; no other field is set there.
     */
    ImageLoader loader;
    boolean multiSelect;
    boolean rememberSelected;
    boolean needCrop;
    boolean needCamera;
    /**
     * Stays 0 unless maxNum(int) is called.
     */
    int maxNum;
    int btnBgColor, btnTextColor, statusBarColor, titleColor, titleBgColor;
    int backResId;
    String title;
    /**
     * Set together by cropSize; all four stay 0 if it is never called.
     */
    int aspectX, aspectY, outputX, outputY;

    public static class Builder {

        /**
         * One config per builder: every setter writes into it and build returns this same object,
         * so setters called after build still change the returned config.
         */
        private final ImgSelConfig config = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /**
         * 再次打开时是否保留上次选中的图片
         */
        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int color) {
            config.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            config.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        /**
         * 裁剪框比例aspectX:aspectY，输出outputX*outputY像素
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        /**
         * 单选时选中后是否裁剪
         */
        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        /**
         * 列表首格是否为拍照
         */
        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        /**
         * 多选时最多可选的张数
         */
        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
