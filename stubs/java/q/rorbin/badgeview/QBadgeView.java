// Stand-in for BadgeView (q.rorbin): a badge drawn over the top of a target view, showing a number or
// text, a dot for -1 or "", and nothing for 0 or null, placed by gravity and offsets.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Setters store the badge state and invalidate the bound target; the target's overlay then calls
 * drawBadge, which paints a rounded pill sized from the text and padding, or a fixed-size dot,
 * placed by gravity and offsets.
 */
public class QBadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeColor = 0xFFE84E40;
    private String text;
    private float padding = dp(5);
    private float offsetX = dp(1);
    private float offsetY = dp(1);
    private int gravity = Gravity.END | Gravity.TOP;
    private View target;

    /** Lives in the target's overlay, so the target's own layout is left as it is. */
    private final Drawable badge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        paint.setTextSize(dp(11));
    }

    /**
     * The library throws IllegalStateException for a null target and moves the target into a
     * container together with the badge view; this stub leaves the target where it is and only
     * adds the overlay Drawable.
     */
    public QBadgeView bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(badge);
        }
        this.target = target;
        target.getOverlay().add(badge);
        return refresh();
    }

    public QBadgeView setBadgeNumber(int number) {
        text = number < 0 ? "" : number == 0 ? null : number > 99 ? "99+" : String.valueOf(number);
        return refresh();
    }

    public QBadgeView setBadgeText(String badgeText) {
        text = badgeText;
        return refresh();
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        badgeColor = color;
        return refresh();
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        return refresh();
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return refresh();
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        return refresh();
    }

    private QBadgeView refresh() {
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void drawBadge(Canvas canvas) {
        if (text == null || target == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = text.isEmpty() ? dp(10) : fm.descent - fm.ascent + padding;
        float width = text.isEmpty() ? height : Math.max(height, paint.measureText(text) + padding * 2);
        int g = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        int horizontal = g & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = g & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? offsetX + width / 2
                : horizontal == Gravity.RIGHT ? target.getWidth() - offsetX - width / 2 : target.getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? offsetY + height / 2
                : vertical == Gravity.BOTTOM ? target.getHeight() - offsetY - height / 2 : target.getHeight() / 2f;
        paint.setColor(badgeColor);
        canvas.drawRoundRect(new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2),
                height / 2, height / 2, paint);
        if (!text.isEmpty()) {
            paint.setColor(0xFFFFFFFF);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
