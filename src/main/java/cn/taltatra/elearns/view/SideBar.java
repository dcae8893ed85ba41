/*
 * A vertical letter index that splits its height into equal cells, one per LETTERS entry, and
 * draws the touched letter in a second colour. Touch position maps to a cell, and each change of
 * cell during a press reports the index and letter to the SelectListener.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.SelectListener;

/**
 * 城市列表右侧的字母索引，"*"为历史城市，"#"为热门城市；
 * 按下或滑动到某个字母时回调 onSelected(字母序号, 字母)
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"*", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SelectListener listener;
    private int touchedIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of a cell but no more than 14sp.
        paint.setTextSize(Math.min(cellHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == touchedIndex ? R.color.TC3 : R.color.TC2));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + (cellHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // e.g. a 560px bar has 28 cells of 20px, and y=45 gives 2.25, so index 2 and "A";
        // positions past either end fall outside the range and are skipped.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each letter is reported once while the finger stays on it.
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onSelected(index, LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            default:
                // Up, cancel and other actions reset the index, so the same letter is reported
                // again on the next press.
                touchedIndex = -1;
                invalidate();
                break;
        }
        return true;
    }
}
