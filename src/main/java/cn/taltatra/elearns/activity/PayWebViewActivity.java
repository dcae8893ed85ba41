/*
 * Shows a payment page in a WebView and reports the outcome to the rest of the app. start passes
 * an HTML string under the "url" extra, plus a base URL. initViews configures the WebView and
 * reads both values, and initListeners installs the clients and loads the HTML with the base URL.
 * The URLs of starting pages decide the result: one suffix reports success at once, while another
 * only hides the toolbar and sets paySuccess so that a later back press reports it. Reporting
 * opens PayResultActivity, posts refresh events and closes this screen.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.event.CourseDetailRefresh;
import cn.taltatra.elearns.bean.event.MineEducationEvent;
import cn.taltatra.elearns.bean.event.ShoppingCartRefresh;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.view.ProgressWebView;

import org.greenrobot.eventbus.EventBus;

public class PayWebViewActivity extends ToolBarActivity {

  /**
   * Holds the HTML markup itself, not an address. It is passed to loadDataWithBaseURL as the page
   * data.
   */
  private String url;
  private String baseUrl;


  /**
   * Set when a page whose URL ends in MB_EUserP_PayOK starts. onKeyDown reads it so that the back
   * key reports success.
   */
  private boolean paySuccess;

  public static void start(Context context, String localHtmlStr, String baseUrl) {
    Intent intent = new Intent(context, PayWebViewActivity.class);
    intent.putExtra("url", localHtmlStr);
    intent.putExtra("baseUrl", baseUrl);
    context.startActivity(intent);
  }

  /**
   * 通知支付成功
   */
  private void notifyPaySuccess() {
    // Opens the result screen with true, then posts three refresh events on the default EventBus.
    // It finishes last so that back does not return to the payment page.
    PayResultActivity.start(this, true);
    EventBus.getDefault().post(new CourseDetailRefresh());
    EventBus.getDefault().post(new ShoppingCartRefresh());
    EventBus.getDefault().post(new MineEducationEvent(MineEducationEvent.TYPE_REFRESH_BUY));
    finish();
  }

  /**
   * JavaScript, DOM storage and automatic window opening are enabled so that the page's scripts
   * can run. Caching is off, so each load fetches fresh content.
   */
  private void configureWebSettings() {
    WebSettings webSettings = webView.getSettings();
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setDomStorageEnabled(true);//开启DOM存储模式
    webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
    // 此处设置要哟勇支持JS
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setJavaScriptEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);   // 显示缩放按钮
    // Keeps the default user agent and appends a space, then elearns and the app version name in
    // parentheses, so requests from this WebView carry the app version.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + " elearns(" + DeviceUtils.getAppVersionName() + ")");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay_web_view;
  }

  @Override
  protected void initToolbar(Toolbar toolbar) {
    setupToolbar(true, toolbar);
  }

  @Override
  protected void initViews() {
    super.initViews();
    configureWebSettings();
    // The load at the end of initListeners reads these fields, so they must be set before it
    // runs.
    url = getIntent().getStringExtra("url");
    baseUrl = getIntent().getStringExtra("baseUrl");
  }

  @Override
  protected BaseFragment createRootFragment() {
    return null;
  }

  @BindView(R.id.webView)
  ProgressWebView webView;

  @BindView(R.id.ly_parent)
  LinearLayout lyParent;

  @BindView(R.id.ac_toolbar_toolbar)
  Toolbar mToolbar;

  @Override
  protected void initListeners() {
    super.initListeners();
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setToolbarTitle(view.getTitle());
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!TextUtils.isEmpty(url)) {
          // endsWith tests only the tail of the whole URL, so any URL with this suffix matches.
          // Success is reported at once, while the page is still starting.
          if (url.endsWith("yls://otoService")) {
            notifyPaySuccess();
          }
          // This suffix only marks success and hides the toolbar. Reporting waits until the user
          // presses back.
          if (url.endsWith("MB_EUserP_PayOK")) {
            mToolbar.setVisibility(View.GONE);
            paySuccess = true;
          }
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load, so the page does not go ahead after a failed certificate
        // check.
        handler.cancel();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation loads in this same WebView and returns true, so links never go to an
        // outside browser. Each new URL still passes through onPageStarted above.
        webView.loadUrl(url);
        return true;
      }
    });

    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert is cancelled and true is returned, so no dialog appears.
        if (result != null) {
          result.cancel();
        }
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // When webView is null, the progress bar is left untouched and super is skipped.
        if (webView != null) {
          // A value of 100 means the load has finished, so the bar hides. Any lower value shows
          // the bar at that value; for example, 40 shows a bar at 40.
          if (newProgress == 100) {
            webView.progressbar.setVisibility(View.GONE);//加载完网页进度条消失
          } else {
            webView.progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            webView.progressbar.setProgress(newProgress);//设置进度值
          }
          super.onProgressChanged(view, newProgress);
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        setToolbarTitle(title);
      }
    });

    // If the HTML is empty or missing, nothing loads and the page stays blank. Relative links in
    // the markup resolve against the base URL.
    if (!TextUtils.isEmpty(url)) {
      webView.loadDataWithBaseURL(baseUrl, url, "text/html", "utf-8", null);
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      // The WebView is detached from its parent before destroy, so it no longer sits in the view
      // tree.
      lyParent.removeView(webView);
      webView.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // After the PayOK suffix, back first reports success, and then the default key handling still
    // runs.
    if (KeyEvent.KEYCODE_BACK == keyCode && paySuccess) {
      notifyPaySuccess();
    }
    return super.onKeyDown(keyCode, event);
  }
}
