// Stand-in for the Baidu doc reader view: no renderer, it keeps the reading state (document,
// page, page count from BDocInfo, font scale), draws "page / count", turns pages on vertical
// swipes and reports load and page changes. A local file that is missing, or no doc id, fails.
package com.baidu.bdocreader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;

public class BDocView extends View {

    public interface OnDocLoadStateListener {
        void onDocLoadComplete();

        void onDocLoadFailed(String error);

        void onCurrentPageChanged(int page);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDocLoadStateListener listener;
    private BDocInfo docInfo;
    private int pageCount;
    private int page;
    private float fontSize = 1.0f;
    private float downY;

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        this.listener = listener;
    }

    public void loadDoc(final BDocInfo info) {
        docInfo = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is fetched or parsed here, unlike the SDK: loading only checks the local
                // file or doc id, and the page count comes from BDocInfo.
                String local = info.getLocalFileDir();
                boolean found = TextUtils.isEmpty(local) ? !TextUtils.isEmpty(info.getDocId()) : new File(local).exists();
                if (!found) {
                    if (listener != null) {
                        listener.onDocLoadFailed("document not found");
                    }
                    return;
                }
                docInfo = info;
                pageCount = Math.max(1, info.getTotalPage());
                page = Math.max(1, Math.min(info.getStartPage(), pageCount));
                invalidate();
                if (listener != null) {
                    listener.onDocLoadComplete();
                    listener.onCurrentPageChanged(page);
                }
            }
        });
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = downY - event.getY();
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    turnTo(page + (dy > 0 ? 1 : -1));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void turnTo(int newPage) {
        if (docInfo == null || newPage < 1 || newPage > pageCount || newPage == page) {
            return;
        }
        page = newPage;
        invalidate();
        if (listener != null) {
            listener.onCurrentPageChanged(page);
        }
    }

    /**
     * This stub renders no document content: it draws only the page number and count, and
     * setFontSize only scales that text, whereas the SDK view draws the document's pages.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (docInfo == null) {
            return;
        }
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity * fontSize);
        canvas.drawText(page + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
