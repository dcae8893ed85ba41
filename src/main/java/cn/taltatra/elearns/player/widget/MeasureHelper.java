/*
 * Works out the size a video surface should take inside the limits its parent gives it, from the
 * video's pixel size, sample aspect ratio, rotation and a numeric resize mode. Callers set the
 * video values and mode, call doMeasure with the two measure specs, and then read the result
 * through getMeasuredWidth and getMeasuredHeight. doMeasure first swaps the specs for 90° or 270°
 * rotation. It then takes sizes from View.getDefaultSize and adjusts them by case: both specs
 * AT_MOST (where the resize modes apply), both EXACTLY, one side EXACTLY, or neither.
 */
package cn.taltatra.elearns.player.widget;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 处理视频大小调整模式
 */
public final class MeasureHelper {

    private WeakReference<View> viewRef;

    /**
     * Sample aspect ratio parts; they scale the ratio only in the default ratio case of the
     * both-AT_MOST branch, and only when both are above zero.
     */
    private int videoSarNum;
    private int videoSarDen;
    private int videoWidth;
    private int videoHeight;
    /**
     * Only 90 and 270 change the result: they swap the incoming specs and invert the fixed 16:9
     * and 4:3 ratios.
     */
    private int videoRotation;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Modes handled by doMeasure: 0, 4 and 5 fit the whole picture inside, 1 fills the area, 3
     * takes the incoming specs, and any other value caps the size at the video's own size; modes
     * other than 3 only matter when both specs are AT_MOST.
     */
    private int resizeMode = 0;


    public MeasureHelper(View view){
        viewRef = new WeakReference<>(view);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setVideoRotation(int rotation){
        videoRotation = rotation;
    }

    public void setVideoSize(int width, int height){
        videoWidth = width;
        videoHeight = height;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setResizeMode(int mode){
        resizeMode = mode;
    }

    public void setSampleAspectRatio(int num, int den){
        videoSarNum = num;
        videoSarDen = den;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // After the swap, each spec applies to the side that shows on screen once the picture is
        // rotated.
        if (videoRotation == 90 || videoRotation == 270){
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // For AT_MOST or EXACTLY specs this is the spec size and for UNSPECIFIED it is the video
        // size; these values stay as the result whenever a branch below leaves a side unchanged,
        // including before any video size is known.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (resizeMode == 3){
            // 模式3：直接使用传入的测量规格
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }else if (videoWidth > 0 && videoHeight > 0){
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST){
                // Width over height of the available box, e.g. 1080 by 600 gives 1.8.
                float specAspectRatio = (float) widthSpecSize / heightSpecSize;
                float displayAspectRatio;
                switch (resizeMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (videoSarNum > 0 && videoSarDen > 0) {
                            displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
                        }
                        break;
                }

                // Example: a 1280x720 video gives 1.777, which is less than a 1.8 box, so
                // shouldBeWider is false and the height is the limiting side in fit mode.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (resizeMode) {
                    case 0:
                    case 4:
                    case 5:
                        // 按比例完整显示在可用区域内
                        if (shouldBeWider) {
                            // Fit: the wider side is pinned and the other side shrinks. With the
                            // 1080x600 box and 1.777 ratio, height becomes 600 and width becomes
                            // 1066.
                            width = widthSpecSize;
                            height = (int) (widthSpecSize / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (heightSpecSize * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // 按比例填满可用区域
                        if (shouldBeWider) {
                            // Fill: the opposite side is pinned, so the picture overflows the box.
                            // The same case gives width 1080 and height 607.
                            height = heightSpecSize;
                            width = (int) (heightSpecSize * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (widthSpecSize / displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            // The pinned side is also capped at the video's own pixel size, so a
                            // small video is not enlarged. With the same case, height is min(720,
                            // 600) = 600 and width is 1066.
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            }else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY){
                // Integer cross multiplication compares the two ratios without division. For a
                // 1080x1080 box and 1280x720 video the right side is larger, so height becomes
                // 1080*720/1280 = 607 and width stays 1080.
                if (videoWidth * heightSpecSize < videoHeight * widthSpecSize) {
                    width = heightSpecSize * videoWidth / videoHeight;
                } else if (videoWidth * heightSpecSize > videoHeight * widthSpecSize) {
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            }else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Height follows the exact width; e.g. 1080 wide with 1280x720 gives 607. It is
                // kept unless the height is AT_MOST and 607 exceeds that limit, in which case the
                // limit from getDefaultSize stays.
                int tempHeight = widthSpecSize * videoHeight / videoWidth;
                if (heightSpecMode != View.MeasureSpec.AT_MOST || tempHeight <= heightSpecSize) {
                    height = tempHeight;
                }
            }else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                int tempWidth = heightSpecSize * videoWidth / videoHeight;
                if (widthSpecMode != View.MeasureSpec.AT_MOST || tempWidth <= widthSpecSize) {
                    width = tempWidth;
                }
            } else {
                // Neither side is exact and they are not both AT_MOST: start from the video size
                // and shrink by ratio to any AT_MOST limit it exceeds, first on height, then on
                // width.
                int tempWidth = videoWidth;
                int tempHeight = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && tempHeight > heightSpecSize) {
                    tempWidth = heightSpecSize * videoWidth / videoHeight;
                } else {
                    height = tempHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && tempWidth > widthSpecSize) {
                    height = widthSpecSize * videoHeight / videoWidth;
                } else {
                    width = tempWidth;
                }
            }
        }else {
            // Without a video size, the getDefaultSize values are stored unchanged.
            Log.d("MeasureHelper", "no size yet");
        }

        // Cached until the next doMeasure; the getters return these values.
        measuredWidth = width;
        measuredHeight = height;
    }
}
