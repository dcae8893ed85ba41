/*
 * Glide bitmap transformation that keeps the centred square of each image and paints it as an
 * anti-aliased circle on an ARGB_8888 bitmap, reused from Glide's pool when one is free. transform
 * ignores the requested output size, so the result's side is the source's shorter edge.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCrop extends BitmapTransformation {

    public CircleCrop(Context context) {
        super(context);
    }

    /**
     * Create circle bitmap.
     */
    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Example: a 300x200 source gives size 200, x 50 and y 0, so the central 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // A circle of radius size/2 centred at (r, r) fills the inscribed circle, and the shader
        // maps the square's pixels one to one because both bitmaps are size by size.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createCircleBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
