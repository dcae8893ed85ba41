/*
 * Shows one course, identified by the "education_id" extra. loadDetail fetches its details through
 * HotEducationModel, and showDetail fills in the title, the price, a WebView page and the bottom
 * bar. The buy button stays disabled until showDetail has decided whether the course is free. A
 * free course is downloaded by opening its download URL with ACTION_VIEW. A paid course goes
 * through the pay-way popup, whose choice creates an order and passes it to PayHelper. The
 * collection button toggles the saved state on the server, mirrors it locally through
 * updateCollectionState, and posts an EventBus refresh event.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.BaseResponse;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.DownloadBean;
import cn.taltatra.elearns.bean.EducationDetailBean;
import cn.taltatra.elearns.bean.EducationDetailResponse;
import cn.taltatra.elearns.bean.event.MineEducationEvent;
import cn.taltatra.elearns.bean.model.HotEducationModel;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.pay.PayWayPopup;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PayHelper;
import cn.taltatra.elearns.utils.TextViewUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.Subscriber;

public class EducationDetailActivity extends BaseActivity2 {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.pb_web)
    ProgressBar loadProgressBar;
    @BindView(R.id.tv_education_title)
    TextView tvEducationTitle;
    @BindView(R.id.tv_education_price)
    TextView tvEducationPrice;
    @BindView(R.id.btn_collection)
    Button btnCollection;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;

    /**
     * Set in showDetail from priceType 0. It decides whether the buy button downloads the course
     * or starts payment.
     */
    private boolean isFree;//是否免费课程
    /**
     * Changed only through updateCollectionState, which keeps it in step with the button's
     * selected state and label.
     */
    private boolean isCollected;
    /**
     * Read from the intent with a default of -1; any negative value makes initViews finish the
     * activity.
     */
    private int educationId;

    /**
     * Created lazily on the first buy tap and reused afterwards.
     */
    private PayWayPopup payPopup;
    private EducationDetailBean educationDetail;

    /**
     * Sets the "education_id" extra that initViews reads. A negative id makes the activity
     * finish.
     */
    public static void start(Context context, int educationId) {
        Intent intent = new Intent(context, EducationDetailActivity.class);
        intent.putExtra("education_id", educationId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_detail;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The early return after finish() skips initWebView for an invalid id.
        educationId = getIntent().getIntExtra("education_id", -1);

        if (educationId < 0) {
            finish();
            return;
        }

        initWebView();
    }

    @Override
    protected void initData() {
        super.initData();

        // Keeping the buy button disabled until showDetail runs means isFree, which defaults to
        // false, is never used before the real price type is known.
        btnBuy.setEnabled(false);
        loadDetail();
    }

    @OnClick({R.id.btn_buy, R.id.btn_collection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_collection:
                toggleCollection();
                break;
            case R.id.btn_buy:
                if (isFree) {
                    //download course
                    downloadCourse();
                } else {
                    //pay
                    showPayPopup();
                }
                break;
        }
    }

    private void payOrder(final int payType) {
        // The result type is set on PayResultActivity before the order request starts, whether or
        // not the request later succeeds.
        PayResultActivity.setResultType(120);

        HotEducationModel.orderHotEducation(educationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With no network this only shows a toast; the loading indicator is still
                        // shown and the request still runs.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }

                        showLoading();
                    }
                })
                .subscribe(new Subscriber<HttpModle<CoursePreOrderBean>>() {
                       @Override
                       public void onCompleted() {
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           ToastUtils.showToast(getBaseContext(), "连接服务器失败" + "1");
                           hideLoading();
                       }

                       @Override
                       public void onNext(HttpModle<CoursePreOrderBean> result) {
                           // Both a success flag and a non-null body are needed. A success with
                           // null data also falls through to showing errorInfo.
                           if (result.isSuccess() && result.data != null) {
                               CoursePreOrderBean data = result.data;

                               // Payment types 0, 1 and 2 map to the Alipay, WeChat and YiWangTong
                               // calls respectively, and any other value does nothing. Only the
                               // WeChat call also receives the device's local IP address.
                               if (payType == 0) {
                                   PayHelper.payByAlipay(data.getCashFee(), data.getBizType(), data.getBizSid(), EducationDetailActivity.this);
                               } else if (payType == 1) {
                                   PayHelper.payByWeChat(data.getCashFee(), data.getBizType(), data.getBizSid(), DeviceUtils.getLocalIpAddress(), EducationDetailActivity.this);
                               } else if (payType == 2) {
                                   PayHelper.payByYiWangTong(data.getCashFee(), data.getBizType(), data.getBizSid(), EducationDetailActivity.this);
                               }
                           } else {
                               ToastUtils.showToast(getBaseContext(), result.errorInfo);
                           }
                       }
                });
    }

    private void showDetail(EducationDetailBean pbean) {
        // A null bean leaves the screen empty and the buy button disabled.
        if (pbean != null) {
            educationDetail = pbean;
            webView.loadUrl(educationDetail.getDetailUrl());

            tvEducationTitle.setText(pbean.getName());
            // The price is turned into a string with String.valueOf and inserted into the
            // dyna_symbol_yuan format string. The result is then passed to TextViewUtils together
            // with the price type.
            TextViewUtils.setPriceText(tvEducationPrice, pbean.getPriceType(), getString(R.string.dyna_symbol_yuan, String.valueOf(pbean.getPrice())));

            // The server's showPayBar flag decides whether the buy and collection bar appears at
            // all.
            lyBottom.setVisibility(educationDetail.isShowPayBar() ? View.VISIBLE : View.GONE);

            // Price type 0 marks the course as free, which switches the buy button's label and
            // colour to download.
            isFree = pbean.getPriceType() == 0;
            if (isFree) {
                btnBuy.setText(R.string.immediately_download);
                btnBuy.setBackgroundResource(R.color.TC3);
            } else {
                btnBuy.setText(R.string.immediately_buy);
                btnBuy.setBackgroundResource(R.color.CF);
            }

            // The button is enabled only after isFree and its label are set.
            btnBuy.setEnabled(true);
            updateCollectionState(pbean.isCollection());
        }
    }

    /**
     * 获取展示页
     */
    private void loadDetail() {
        HotEducationModel.getHotEducationDetail(educationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }

                        showLoading();
                    }
                })
                .subscribe(new Subscriber<EducationDetailResponse>() {
                       @Override
                       public void onCompleted() {
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                           hideLoading();
                       }

                       @Override
                       public void onNext(EducationDetailResponse response) {
                           if (response.isRequestSuccess()) {
                               // On success the detail object nested inside the response data is
                               // passed on; showDetail itself handles a null value.
                               showDetail(response.getData().getPopularEducationDetailVo());
                           } else {
                               ToastUtils.showToast(getBaseContext(), response.getErrorInfo());
                           }
                       }
                });
    }

    /**
     * 收藏/取消收藏
     */
    private void toggleCollection() {
        // The requested state is the opposite of the current local flag at tap time.
        final boolean collect = !isCollected;
        HotEducationModel.collectionHotEducation(educationId, collect)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }

                        showLoading();
                    }
                })
                .subscribe(new Subscriber<BaseResponse>() {
                       @Override
                       public void onCompleted() {
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                           hideLoading();
                       }

                       @Override
                       public void onNext(BaseResponse response) {
                           if (response.isRequestSuccess()) {
                               // isCollected still holds the value from before the toggle here, so
                               // true means the course has just been removed from the collection.
                               if (isCollected) {
                                   ToastUtils.showToastWithIcon(getBaseContext(), R.mipmap.toast_ok, R.string.course_collection_cancel);
                               } else {
                                   ToastUtils.showToastWithIcon(getBaseContext(), R.mipmap.toast_collection, R.string.shopping_cart_collection_already);
                               }

                               // Flips the local state rather than re-reading it from the server.
                               updateCollectionState(!isCollected);

                               //更新我的收藏页
                               EventBus.getDefault().post(new MineEducationEvent(MineEducationEvent.TYPE_REFRESH_COLLECTION));
                           } else {
                               ToastUtils.showToast(getBaseContext(), response.getErrorInfo());
                           }
                       }
                });
    }

    /**
     * Single place where the collected flag, the button's selected state and its label are changed
     * together.
     */
    private void updateCollectionState(boolean isCollected) {
        this.isCollected = isCollected;
        btnCollection.setSelected(this.isCollected);
        btnCollection.setText(this.isCollected ? getString(R.string.shopping_cart_collection_already) :
                getString(R.string.shopping_cart_collection));
    }

    /**
     * Fetches a download URL for the course and hands it to the system as an ACTION_VIEW intent,
     * so whichever app handles that URL performs the download.
     */
    private void downloadCourse() {
        HotEducationModel.getHotEducationDownloadUrl(educationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }

                        showLoading();
                    }
                })
                .subscribe(new Subscriber<HttpModle<DownloadBean>>() {
                       @Override
                       public void onCompleted() {
                           hideLoading();
                       }

                       @Override
                       public void onError(Throwable e) {
                           ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                           hideLoading();
                       }

                       @Override
                       public void onNext(HttpModle<DownloadBean> result) {
                           if (result.isSuccess()) {
                               // A successful response with missing data or an empty URL shows a
                               // toast instead of starting an intent.
                               if (result.data != null && !TextUtils.isEmpty(result.data.getUrl())) {
                                   Intent intent = new Intent();
                                   intent.setAction(Intent.ACTION_VIEW);
                                   Uri url = Uri.parse(result.data.getUrl());
                                   intent.setData(url);
                                   startActivity(intent);
                               } else {
                                   ToastUtils.showToast(getBaseContext(), "下载地址为空");
                               }
                           } else {
                               ToastUtils.showToast(getBaseContext(), result.errorInfo);
                           }
                       }
                });
    }

    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the detail page, and LOAD_NO_CACHE fetches it from the network
        // on every load.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The null check covers progress callbacks that arrive when the bound progress bar
                // is no longer set.
                if (loadProgressBar != null) {
                    // The bar is hidden at 100% and otherwise shown with the current value, e.g.
                    // 45 leaves it visible at 45.
                    if (newProgress >= 100) {
                        loadProgressBar.setVisibility(View.GONE); //隐藏进度条
                    } else {
                        loadProgressBar.setProgress(newProgress);
                        loadProgressBar.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView, and returning true stops the system
                // from handing the URL to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed here, and PayHelper.cancelPay is called on every destroy
            // whether or not a payment was started.
            webView.destroy();
        }

        PayHelper.cancelPay();
    }
    private void showPayPopup() {
        if (payPopup == null) {
            payPopup = new PayWayPopup(this);
            // The callback is attached once, when the popup is created. Each choice is forwarded
            // to payOrder with the selected payment type.
            payPopup.setCallback(new PayWayPopup.PayWayCallback() {
                @Override
                public void onPaySelected(int payType) {
                    payOrder(payType);
                }
            });
        }

        payPopup.showAt(btnBuy);
    }
}
