package cn.taltatra.elearns.player.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * 类RenderView.java的实现描述：渲染层，负责视频显示
 */
public interface RenderView {

    /**
     *
     * 获取渲染层view
     */
    public View getView();

    /**
     * 释放渲染资源
     */
    public void release();

    /**
     * @param callback 添加渲染回调
     */
    public void addRenderCallback(SurfaceCallback callback);

    /**
     *
     * @param callback 删除渲染回调
     */
    public void removeRenderCallback(SurfaceCallback callback);

    /**
     * 设置视频输出大小
     * @param videoWidth
     * @param videoHeight
     */
    public void setVideoSize(int videoWidth, int videoHeight);

    /**
     * 设置视频采样宽高比
     * @param num
     * @param den
     */
    public void setVideoSampleAspect(int num, int den);

    /**
     * 设置图片旋转角度
     * @param degree
     */
    public void setVideoRotation(int degree);

    /**
     *
     * 设置视频输出模式
     */
    public void setAspectRatio(int scalingMode);

    /**
     *
     * 获取渲染图层bitmap
     */
    public Bitmap getBitmap();

    /**
     *
     * @return true:设置渲染层，false:未设置渲染层
     */
    public boolean hasSurface();

    /**
     * 渲染回调接口，区分于IMediaPlayer
     */
    public interface SurfaceCallback {

        /**
         *
         * @param holder
         * @param width
         * @param height
         */
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        /**
         *
         * @param holder
         * @param width
         * @param height
         * @param format
         */
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        /**
         *
         * @param holder
         */
        void onSurfaceDestroyed(RenderHolder holder);
    }

    /**
     * view渲染容器，获取渲染的view
     */
    interface RenderHolder {
        /**
         * 绑定player实例
         * @param player
         */
        void bindPlayer(IMediaPlayer player);
        /**
         *获取渲染的view
         * @return
         */
        RenderView getRenderView();
    }
}
