/*
 * Loads a URL given through the intent in a ProgressWebView, with JavaScript and DOM storage
 * enabled and the app's version name appended to the user agent. Before anything loads, initViews
 * may send the user to FindPasswrodActivity and close, when the page asks for a bound mobile. A
 * chrome client drives the view's progress bar and copies the page title to the toolbar when no
 * title extra was given. onDestroy detaches and destroys the view.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.ProgressWebView;

/**
 * 网页：标题取"title"，没有则用网页的标题；"checkMobile"为1的网页需要已绑定手机号
 */
public class WebViewActivity extends ToolBarActivity {

    /**
     * Stays null when initViews returns early, which is why onDestroy checks it.
     */
    private ProgressWebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.back);
        setupToolbar(true, toolbar);
        setToolbarTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected BaseFragment createRootFragment() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without a bound mobile such a page is not shown; the user is sent to bind one.
        if (getIntent().getIntExtra("checkMobile", 0) == 1
                && TextUtils.isEmpty(ELearnsApplication.getInstance().getUserInfo().getMobile())) {
            ToastUtils.showToast(this, getString(R.string.web_bind_mobile_tip));
            startActivity(new Intent(this, FindPasswrodActivity.class).putExtra("AccountInfoActivity", true));
            finish();
            // Returning here leaves webView null and loads nothing.
            return;
        }
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appended to the default user agent rather than replacing it, so the usual browser
        // identification is kept.
        settings.setUserAgentString(settings.getUserAgentString() + " elearns(" + DeviceUtils.getAppVersionName() + ")");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app.
                // Returning true tells WebView the navigation has been dealt with.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress reaches 100 and shows for any lower value, so a
                // later navigation brings it back.
                webView.progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                webView.progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty title extra always takes precedence over page titles.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    setToolbarTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
