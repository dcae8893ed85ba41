/*
 * An EditText whose right compound drawable acts as a clear button. updateDeleteDrawable puts the
 * icon in the right slot only while the field has focus and text and is not dismissed, and it runs
 * again on every text or focus change. onTouchEvent treats an ACTION_UP in the right padding area
 * as a tap on the icon while the icon is shown.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带删除图标的输入框：有焦点且有内容时右侧显示删除图标，点击清空
 */
public class InputMyEditText extends AppCompatEditText {

    private Drawable deleteDrawable;
    /**
     * When true, the icon stays off whatever the focus and text are.
     */
    private boolean deleteDrawableDismiss;

    public InputMyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The right drawable from the layout is the delete icon; without one the system icon is used.
        deleteDrawable = getCompoundDrawables()[2];
        if (deleteDrawable == null) {
            deleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
        }
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, needs bounds already set,
        // so they are fixed here to the icon's own size.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        updateDeleteDrawable();
    }

    /**
     * true hides the delete icon for good, e.g. for a box that only shows text.
     */
    public void setDeleteDrawableDismiss(boolean dismiss) {
        deleteDrawableDismiss = dismiss;
        updateDeleteDrawable();
    }

    private void updateDeleteDrawable() {
        // Called from the super constructor through onTextChanged, before the icon is set.
        if (deleteDrawable == null) {
            return;
        }
        boolean show = !deleteDrawableDismiss && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot; the icon stays
        // in its field so it can be put back.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteDrawable();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteDrawable();
    }

    /**
     * Comparing the right slot with deleteDrawable by identity means taps count only while the
     * icon is shown; getTotalPaddingRight includes the icon width, so the hit area is the icon
     * plus its padding.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the shown icon clears the text instead of moving the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == deleteDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // setText fires onTextChanged, which hides the icon again since the length becomes 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
