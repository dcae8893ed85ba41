// Stand-in for CircleProgress (lzyzsd): DonutProgress, a ring filled clockwise to its progress (0-100)
// with an optional image in the middle. No XML attributes are read.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private Drawable image;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        // The library's DonutProgress has a settable maximum; this stub fixes it at 100 and clamps
        // the value into 0 to 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The image drawn in the middle of the ring. */
    public void setAttributeResourceId(int resId) {
        image = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        RectF ring = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFCCCCCC);
        canvas.drawOval(ring, paint);
        paint.setColor(0xFF3498DB);
        canvas.drawArc(ring, -90, progress * 3.6f, false, paint);
        if (image != null) {
            int inset = (int) (stroke * 2);
            image.setBounds((int) ring.left + inset, (int) ring.top + inset, (int) ring.right - inset, (int) ring.bottom - inset);
            image.draw(canvas);
        }
    }
}
