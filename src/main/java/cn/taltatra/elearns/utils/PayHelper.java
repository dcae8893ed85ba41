/*
 * Starts payments for an order through three channels, sharing their state in static fields. Each
 * pay method stores the calling context and asks the server for a signed payment payload. Alipay
 * runs PayTask on a worker thread and posts the result map to the handler, which asks the server
 * for the order's status after a success. WeChat passes the payload to WeChatPay. YiWangTong posts
 * a form to the returned pay URL and opens the HTML reply in PayWebViewActivity. The context must
 * be a BaseActivity, since the failure paths cast it to dismiss the loading dialog.
 */
package cn.taltatra.elearns.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.activity.EditPhoneActivity;
import cn.taltatra.elearns.activity.PayResultActivity;
import cn.taltatra.elearns.activity.PayWebViewActivity;
import cn.taltatra.elearns.base.BaseActivity;
import cn.taltatra.elearns.bean.event.CourseDetailRefresh;
import cn.taltatra.elearns.bean.event.MineEducationEvent;
import cn.taltatra.elearns.bean.event.ShoppingCartRefresh;
import cn.taltatra.elearns.bean.model.PayModel;
import cn.taltatra.elearns.http.HttpManager;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.pay.AliPayBean;
import cn.taltatra.elearns.pay.AliPayResult;
import cn.taltatra.elearns.pay.WeChatPay;
import cn.taltatra.elearns.pay.WeChatPayBean;
import cn.taltatra.elearns.pay.YiWangTongPayBean;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class PayHelper {

    /**
     * Context of the latest pay call. Each pay method overwrites it, and the handler and
     * submitPayForm read it later, so results appear on whichever context started the most recent
     * payment.
     */
    private static Context context;
    /**
     * Set by payByWeChat and payByYiWangTong; cancelPay unsubscribes whichever of those was
     * started last.
     */
    private static Subscription subscription;
    /**
     * Set only by payByAlipay, and read by the handler to query the order once Alipay reports
     * success.
     */
    private static String orderId;

    public static void cancelPay() {
        // Unsubscribing drops the pending server response, so none of that request's callbacks run
        // afterwards.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public static void payByAlipay(String orgCode, int payWay, String orderId, Context activity) {
        PayHelper.orderId = orderId;
        PayHelper.context = activity;
        PayModel.requestAliPaySign(orgCode, payWay, orderId)
                .compose(ObservableUtils.<AliPayBean>httpModleTransformer())
                .subscribe(new ResultSubscriber<AliPayBean>() {
                    @Override
                    protected void onSuccess(final AliPayBean aliPayBean) {
                        // payV2 blocks until the Alipay flow finishes and returns its result map,
                        // so it runs on a new thread. The cast means the context must be an
                        // Activity.
                        payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask((Activity) activity);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(aliPayBean.getSign(), true);

                                // what 1 is the only case the handler acts on, and the map travels
                                // in obj to be read back on the handler's thread.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        //在新线程中进行支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    protected void onFailure(String error) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                        ToastUtils.showToast(ELearnsApplication.getInstance(), "支付失败：" + error);
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads PayHelper. The
     * class must therefore be initialised on a thread with a looper, such as the main thread,
     * where these toasts and activity starts can run.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The unchecked cast relies on the pay thread always putting a Map<String,
                    // String> in obj. Any status besides the three handled below opens
                    // PayResultActivity as a failure.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A success status from the SDK is not treated as final: the order is
                        // checked with the server, and only that answer opens the success screen.
                        queryPayResult(orderId);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        ToastUtils.showToast(ELearnsApplication.getInstance(), "支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //判断用户取消支付
                        ToastUtils.showToast(ELearnsApplication.getInstance(), payResult.getMemo());
                    } else {
                        // 其他支付失败的状态
                        PayResultActivity.start(context, false);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Holds only the most recent Alipay runnable. The started thread keeps its own reference, so
     * overwriting this does not affect a payment in progress.
     */
    private static Runnable payRunnable;

    public static void payByWeChat(final String orgCode, final int payWay,
                                   final String orderId, final String couponCode, Context activity) {
        PayHelper.context = activity;
        // couponCode goes into the sign request. On success the bean goes to WeChatPay and this
        // class sees no further result, so the dialog is dismissed only when the request completes
        // or fails.
        subscription = PayModel.requestWeChatPaySign(orgCode, payWay, orderId, couponCode)
                .compose(ObservableUtils.<WeChatPayBean>httpModleTransformer())
                .subscribe(new ResultSubscriber<WeChatPayBean>() {
                    @Override
                    protected void onSuccess(WeChatPayBean weChatPayBean) {
                        new WeChatPay(PayHelper.context).pay(weChatPayBean);
                    }

                    @Override
                    protected void onFailure(String error) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                        ToastUtils.showToast(ELearnsApplication.getInstance(), "支付失败：" + error);
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                });
    }

    private static void queryPayResult(String orderId) {
        // A null or empty orderId skips the query, so nothing is shown.
        if (!TextUtils.isEmpty(orderId)) {
            PayModel.requestPayResult(orderId)
                    .compose(ObservableUtils.<String>httpModleTransformer())
                    .subscribe(new ResultSubscriber<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            handlePaySuccess(s);
                        }

                        // Failure and completion are ignored, so a failed status query shows the
                        // user nothing.
                        @Override
                        protected void onFailure(String error) {
                        }

                        @Override
                        public void onCompleted() {
                        }

                        // Besides the toast and the success screen, it posts three EventBus events
                        // so the course detail, the shopping cart and the education list
                        // (TYPE_REFRESH_BUY) can refresh.
                        protected void handlePaySuccess(String s){
                            ToastUtils.showToast(ELearnsApplication.getInstance(), "支付成功");
                            PayResultActivity.start(context, true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CourseDetailRefresh());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShoppingCartRefresh());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MineEducationEvent(MineEducationEvent.TYPE_REFRESH_BUY));
                        }
                    });
        }
    }

    public static void payByYiWangTong(String orgCode, int payWay, String orderId, final Context activity) {
        PayHelper.context = activity;
        // Unlike the other two, this request skips httpModleTransformer. It picks its own io and
        // main-thread schedulers, and the bean's code field decides failure.
        PayHelper.subscription = PayModel.requestYiWangTong(orgCode, payWay, orderId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<YiWangTongPayBean>() {
                    @Override
                    protected void onSuccess(YiWangTongPayBean iWangTongPayBean) {
                        if (iWangTongPayBean != null) {
                            // Code -1 is handled as failure: its errorInfo is shown and the dialog
                            // dismissed. A null bean does nothing, leaving the dialog up.
                            if (iWangTongPayBean.getCode() == -1) {
                                ToastUtils.showToast(ELearnsApplication.getInstance(), iWangTongPayBean.getErrorInfo());
                                ((BaseActivity) activity).dismissLoadingDialog();
                            } else {
                                String requestData;
                                try {
                                    Gson gson = new Gson();
                                    // The bean is turned into JSON with Gson only to read its
                                    // reqParam value as a string. A missing reqParam throws
                                    // JSONException, which dismisses the dialog without a message.
                                    requestData = gson.toJson(iWangTongPayBean);
                                    JSONObject object = new JSONObject(requestData);

                                    submitPayForm(iWangTongPayBean.getPayUrl(), object.getString("reqParam"));
                                } catch (JSONException e) {
                                    ((BaseActivity) activity).dismissLoadingDialog();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                        ToastUtils.showToast(ELearnsApplication.getInstance(), "支付失败：" + error);
                    }

                    // Completion leaves the dialog open, because submitPayForm dismisses it once
                    // the form post returns.
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private static void submitPayForm(String url, String payInfo) {
        // The pay data goes into a single form field, jsonRequestData, and the request is tagged
        // with the current context.
        okhttp3.FormBody postString = new okhttp3.FormBody.Builder()
                .add("jsonRequestData", payInfo)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .header("Content-Type", "text/html; charset=utf-8")
                .tag(context)
                .post(postString).build();
        HttpManager.buildDefaultClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on its own thread, where a toast cannot be made.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).dismissLoadingDialog();
                                ToastUtils.showToast(ELearnsApplication.getInstance(), "请求超时，请稍候重试");
                            }
                        });
                    }

                    // Runs on OkHttp's thread. An empty body leaves the user on the current screen
                    // with the dialog gone and no message. When the payment began in
                    // EditPhoneActivity, that screen is closed once the web page is started.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //response在此已经就是html数据
                        ((BaseActivity) context).dismissLoadingDialog();
                        String html = response.body().string();
                        if (!TextUtils.isEmpty(html)) {
                            PayWebViewActivity.start(context, html, url);
                            if (context instanceof EditPhoneActivity) {
                                ((EditPhoneActivity) context).finish();
                            }
                        }
                    }
                });
    }
}
