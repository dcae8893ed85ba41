/*
 * Shows one private letter, fetched by its message id. start puts the id in the intent, and
 * initData checks it before calling loadDetail. loadDetail runs the request off the main thread
 * and passes a successful result to showDetail. showDetail fills the logo, title, time and HTML
 * content, posts a PrivateLetterEvent and restyles the links in the content.
 */
package cn.taltatra.elearns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.PrivateLetterBean;
import cn.taltatra.elearns.bean.PrivateLetterDetailResponse;
import cn.taltatra.elearns.bean.event.PrivateLetterEvent;
import cn.taltatra.elearns.bean.model.MessageModel;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateLetterDetailActivity extends BaseActivity2 {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public static void start(Activity activity, int msgId) {
        Intent intent = new Intent(activity, PrivateLetterDetailActivity.class);
        intent.putExtra("msg_id", msgId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_letter_detail;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        // -1 is the default when no id was passed. Any negative id closes the screen with a toast,
        // and no request is made.
        int msgId = getIntent().getIntExtra("msg_id",-1);
        if(msgId < 0) {
            finish();
            // The toast comes after finish, which only schedules the close, so it still shows.
            ToastUtils.showLongToast(this, "未知信息");
            return;
        }
        loadDetail(msgId);
    }

    private void loadDetail(int msgId) {
        // The request runs on the IO scheduler and its results arrive on the main thread.
        // bindToLifecycle from the base class ties the subscription to the activity's lifecycle.
        MessageModel.getPrivateLetterDetail(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(() -> {
                    // With no network, only a toast is shown; the request still goes ahead and the
                    // loading view still appears.
                    if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                        ToastUtils.showNetworkError(PrivateLetterDetailActivity.this.getBaseContext());
                    }
                    showLoading();
                })
                .subscribe((PrivateLetterDetailResponse response) ->{
                    // A failed response or null data shows nothing. The loading view is hidden in
                    // every case, including on error.
                    if (response.isRequestSuccess() && response.getData() != null) {
                        showDetail(response.getData().getDirectMessageVo());
                    }
                    hideLoading();
        }, (Throwable t) -> hideLoading());
    }

    private void showDetail(PrivateLetterBean bean) {
        // A null letter leaves the screen empty and posts no event.
        if (bean == null){
            return;
        }
        // The event is posted once for each letter shown, before the views are filled.
        EventBus.getDefault().post(new PrivateLetterEvent());
        Glide.with(this).load(bean.getUrl())
                .placeholder(R.drawable.icon_index_classify_default)
                .error(R.drawable.icon_index_classify_default)
                .into(ivLogo);

        setToolbarTitle(bean.getTitle());
        tvTitle.setText(bean.getTitle());
        tvTime.setText(bean.getTime());
        // Null or empty content becomes an empty string before the HTML is parsed.
        String content = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
        Spanned sp = Html.fromHtml(content);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sp);
        // The spans are read from the builder, which holds the same text as sp, so the range
        // covers the whole content.
        URLSpan[] urlSpans = stringBuilder.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = stringBuilder.getSpanStart(urlSpan);
            int end = stringBuilder.getSpanEnd(urlSpan);
            int flag = stringBuilder.getSpanFlags(urlSpan);
            // Each URL span gets a ClickableSpan with the same start, end and flags. Its draw
            // state uses a fixed colour with no underline, which replaces the default link look.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xff128df1);
                    ds.setUnderlineText(false);  //去掉下划线
                }
            };
            stringBuilder.setSpan(clickableSpan, start, end, flag);
        }
        // A transparent highlight hides the pressed background on links. LinkMovementMethod lets
        // the spans receive taps.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(stringBuilder);
    }

}
