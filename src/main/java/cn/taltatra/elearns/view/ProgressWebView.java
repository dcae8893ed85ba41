/*
 * Adds a horizontal ProgressBar as a child of the WebView, pinned to its top-left corner.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView，进度由页面的WebChromeClient更新
 */
public class ProgressWebView extends WebView {

    public ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView lays out children with AbsoluteLayout params, so x and y of 0 pin the bar to the
        // top; it is 3dp tall, e.g. 9px at density 3.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
    }
}
