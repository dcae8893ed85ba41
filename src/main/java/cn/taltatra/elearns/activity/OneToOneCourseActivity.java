/*
 * Shows one course: the course passed in the launching Intent fills the title and price views, and
 * its detail URL loads into an embedded WebView whose progress drives a progress bar. start()
 * stores the course under "courseBean", and initData() reads it back from that key; if no course
 * is found, the screen closes at once. The consult button opens the course's online URL in
 * WebViewActivity. The buy button shows a package dialog that is built once for the course id and
 * reused on later taps. The WebView is destroyed with the activity.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.socialize.SelectPackageDialog;

public class OneToOneCourseActivity extends BaseActivity2 {
    @BindView(R.id.tv_education_title)
    TextView tvEducationTitle;
    @BindView(R.id.tv_education_price)
    TextView tvEducationPrice;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.pb_web)
    ProgressBar pbWeb;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.btn_consult)
    Button btnConsult;
    @BindView(R.id.btn_buy)
    Button btnBuy;

    /**
     * Read from the Intent in initData(); both click handlers rely on it, for the online URL and
     * for the purchase id.
     */
    private OneToOneCourseResponse.DataBean.CourseBean course;
    /**
     * Created on the first buy tap and kept, so repeated taps show the same dialog instance.
     */
    private SelectPackageDialog purchaseDialog;

    /**
     * The extra key must match the one read with getSerializableExtra in initData(), or the new
     * screen finds no course and closes.
     */
    public static void start(Context context, OneToOneCourseResponse.DataBean.CourseBean course) {
        Intent intent = new Intent(context, OneToOneCourseActivity.class);
        intent.putExtra("courseBean", course);
        context.startActivity(intent);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript runs in the loaded pages, and LOAD_NO_CACHE makes every load go to the
        // network instead of the WebView cache.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar field can be nulled by unbinding while a page is still reporting
                // progress, so it is checked first.
                if (pbWeb != null) {
                    // At 100 the load is done and the bar is hidden; any lower value updates and
                    // shows it, so each new navigation makes it reappear.
                    if (newProgress >= 100)
                        pbWeb.setVisibility(View.GONE);
                    else {
                        pbWeb.setProgress(newProgress);
                        pbWeb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clicked links load inside this same WebView; returning true means the URL has
                // been handled here rather than passed on.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_to_one_course;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initWebView();
    }

    @Override
    protected void initData() {
        super.initData();

        course = (OneToOneCourseResponse.DataBean.CourseBean) getIntent().getSerializableExtra("courseBean");
        // A missing extra leaves course null, and the screen closes before any view is filled.
        if (course == null) {
            finish();
        } else {
            tvEducationTitle.setText(course.getName());
            // The price is the single argument of the dyna_symbol_yuan format string.
            tvEducationPrice.setText(getString(R.string.dyna_symbol_yuan, course.getPrice()));

            webView.loadUrl(course.getDetailUrl());
        }
    }

    @OnClick({R.id.btn_consult, R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_consult:
                WebViewActivity.start(this, null, course.getOnlineUrl());
                break;
            case R.id.btn_buy:
                // Built lazily so the dialog and its course id are set up once per screen.
                if (purchaseDialog == null) {
                    purchaseDialog = new SelectPackageDialog(this, course.getId());
                }
                purchaseDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView; the null check covers the case where the binding has already cleared
        // the field.
        if (webView != null) {
            webView.destroy();
        }
    }
}
