/*
 * An image view for cropping: one Matrix places the bitmap, drag and pinch gestures edit it, and a
 * centred square frame marks the part to keep. setBitmap and onSizeChanged both call fitToFrame,
 * so the image is fitted once both a bitmap and a non-empty frame exist, whichever comes last.
 * After every drag or scale step, keepFrameCovered corrects the matrix so the bitmap fills the
 * frame. clip() redraws the bitmap with the same matrix into a frame-sized bitmap, so the result
 * matches what the frame shows on screen.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 裁剪图片的View：图片可拖动、双指缩放，中间正方形框内的部分由clip()取出
 */
public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Bitmap-to-view transform shared by display, gestures and clip(); it is always changed in
     * view coordinates through post* calls.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop square in view pixels, set in onSizeChanged and empty until the view has been laid out.
     */
    private final Rect frame = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Last pointer position for drags; NaN means there is no anchor since a finger lifted.
     */
    private float lastX, lastY;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the ImageView draw with the matrix given to setImageMatrix
        // instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fitToFrame();
    }

    /**
     * 取出框内的图片，大小为框在屏幕上的像素大小
     */
    public Bitmap clip() {
        // Call only after layout, because createBitmap needs a non-empty frame.
        Bitmap result = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Moving the canvas by the frame's corner maps the frame's top-left view pixel to (0,0) of
        // the result.
        canvas.translate(-frame.left, -frame.top);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square frame is centred with a 20dp margin on its shorter side.
        int side = Math.min(w, h) - (int) (40 * getResources().getDisplayMetrics().density);
        // e.g. a 1080x1920 view at density 3 gives side 1080-120=960 and a frame of
        // (60,480,1020,1440).
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    /**
     * Scales the image so it just covers the frame, centred on it.
     */
    private void fitToFrame() {
        // Either value may still be missing here, since setBitmap and onSizeChanged can come in
        // any order.
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // Takes the larger ratio so the shorter bitmap side matches the frame and the other side
        // overflows; e.g. 2000x1000 into a 960 frame scales by max(0.48, 0.96)=0.96, giving
        // 1920x960.
        float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the frame covered: no zooming out below the frame and no moving an edge inside it.
     */
    private void keepFrameCovered() {
        // Maps the bitmap's own rectangle through the matrix to find where it currently lies in
        // view pixels.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        if (bounds.width() < frame.width() || bounds.height() < frame.height()) {
            // Scaling by the larger shortfall about the frame centre brings both sides up to at
            // least the frame's size, and the bounds are then measured again for the shift below.
            float scale = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
        }
        // Once the bitmap is at least frame-sized, only one edge per axis can be inside the frame,
        // so one correction per axis is enough; e.g. left at 100 with frame.left 60 gives dx =
        // -40.
        float dx = bounds.left > frame.left ? frame.left - bounds.left : bounds.right < frame.right ? frame.right - bounds.right : 0;
        float dy = bounds.top > frame.top ? frame.top - bounds.top : bounds.bottom < frame.bottom ? frame.bottom - bounds.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first so a pinch can take over; it calls onScale while the
        // pinch lasts.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the image only for one-finger moves outside a pinch that have an anchor;
                // otherwise the lines below just set a new anchor.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may be the one tracked, so the next move only re-anchors.
                lastX = Float.NaN;
                break;
        }
        // Consumes every touch once a bitmap is set, so the rest of the gesture keeps coming to
        // this view.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scales about the fingers' focus point, then clamps so zooming out stops at the frame
        // size.
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch, so onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView draws the image first, and the mask and outline go on top of it.
        super.onDraw(canvas);
        // Dims everything outside the frame, then outlines it.
        int w = getWidth(), h = getHeight();
        // Four strips, full width above and below and then left and right beside the frame, so no
        // area is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
