/*
 * Shows one course's details and plays its media attachments inline, with free enrolment,
 * purchase, cart, favourite and share actions. initData reads the course id and starts
 * loadCourseDetail, whose result feeds refreshView; refreshView sets up the tab fragments, the
 * action buttons and, through bindCatalog, the flat attachmentList used for sequential playback.
 * playAttachment is the single entry for starting media, and every start is gated by
 * checkMobileNetwork. During playback, handleNetworkState pauses or resumes the player as the
 * connection moves between WiFi and mobile data, using the flags resumed, playingOnPause,
 * hasLocalFile and mobileWarningConfirmed. EventBus carries refresh and play requests in from the
 * fragments and other screens, and carries cart, favourite and list refresh notices out.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.FragmentListPagerAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.AttachmentPlayRecord;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.CourseCatalogBean;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.ShareBean;
import cn.taltatra.elearns.bean.event.CollectionCourseEvent;
import cn.taltatra.elearns.bean.event.CourseDetailFragmentRefresh;
import cn.taltatra.elearns.bean.event.CourseDetailRefresh;
import cn.taltatra.elearns.bean.event.NetworkChangeEvent;
import cn.taltatra.elearns.bean.event.ShoppingCartRefresh;
import cn.taltatra.elearns.bean.event.VideoItemEvent;
import cn.taltatra.elearns.bean.model.CollectionModel;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.bean.model.PayModel;
import cn.taltatra.elearns.bean.model.ShoppingCartModel;
import cn.taltatra.elearns.fragment.CourseDetailAboutFragment;
import cn.taltatra.elearns.fragment.CourseDetailCommentFragment;
import cn.taltatra.elearns.fragment.CourseDetailDirectoryFragment;
import cn.taltatra.elearns.fragment.CourseDetailIntroFragment;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.pay.PayWayPopup;
import cn.taltatra.elearns.player.MobileNetworkPolicy;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.PlayerHelper;
import cn.taltatra.elearns.player.widget.VideoPlayView;
import cn.taltatra.elearns.socialize.ShareDialog;
import cn.taltatra.elearns.utils.ContextUtils;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PayHelper;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.ViewPagerIndicator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 课程详情
 */

public class CourseDetailActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {
    /**
     * Latest server result, or null while a load is in flight (loadCourseDetail clears it on
     * subscribe), so every reader checks it for null first.
     */
    private CourseDetailBean courseDetail;

    /**
     * Taken from the "courseId" extra, with 0 when the extra is absent; only positive ids trigger
     * loading in initData.
     */
    private int courseId;
    /**
     * Local mirror of the favourite state; toggleCollection sends it to the server and flips it
     * only after the request succeeds.
     */
    private boolean collected;
    /**
     * True once the course is owned; it switches the study button to open the comment screen
     * instead of enrolling.
     */
    private boolean buyed;
    private MaterialDialog mobileDialog;
    private MaterialDialog mobilePlayDialog;
    private PayWayPopup payDialog;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private FragmentListPagerAdapter pagerAdapter;

    private ShareDialog shareHelper;
    /**
     * Filled only by a successful loadShareData and otherwise left as it was, so it stays null
     * until the share request returns.
     */
    private ShareBean shareBean;

    @BindView(R.id.course_Img) ImageView courseImg;
    @BindView(R.id.course_collection_Btn) TextView courseCollectionBtn;
    @BindView(R.id.course_buy_Btn) Button courseBuyBtn;
    @BindView(R.id.course_study_Btn) Button courseStudyBtn;
    @BindView(R.id.course_add_Btn) Button courseAddBtn;
    @BindView(R.id.course_detail_viewPager) ViewPager courseDetailViewPager;
    @BindView(R.id.course_detail_Rl) LinearLayout courseDetailRl;
    @BindView(R.id.button_reset_load) Button buttonResetLoad;

    @BindView(R.id.iv_lock) ImageView ivLock;
    @BindView(R.id.viewPager_indicator) ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.video_player) VideoPlayView videoPlayer;

    @BindView(R.id.toolbar_right) TextView toolbarRight;

    /**
     * Flat, ordered list of playable media built by bindCatalog; playIndex points into it for
     * auto-advance.
     */
    private List<CourseAttachmentBean> attachmentList = new ArrayList<>();

    //当前播放附件索引
    private int playIndex;
    //标志用户是否已经在移动网络上强制继续播放视频
    private boolean mobileWarningConfirmed;
    //当前是否有本地下载文件播放
    private boolean hasLocalFile;
    /**
     * Set by playAttachment before the network check, so the mobile-data dialog can replay the
     * same item and progress records go to the right attachment.
     */
    private CourseAttachmentBean currentAttachment;
    //记录Activity Resume状态，用于NetworkChanged的处理
    private boolean resumed;
    //因移动网络暂停时视频是否正在播放，用于恢复播放
    private boolean playingOnPause;
    @BindView(R.id.ly_top_content) ViewGroup lyTopContent;

    /**
     * Set by startStudy on success and consumed by the next refreshView that finds attachments,
     * which then starts the first one.
     */
    private boolean pendingAutoPlay;

    /**
     * Fetches the share payload for the course-detail page. Failures are ignored, so sharing falls
     * back to whatever shareBean already holds.
     */
    private void loadShareData(int courseId) {
        IndexModel.requestShareData("courseDetail",courseId)
                .compose(ObservableUtils.<ShareBean>httpModleTransformer())
                .compose(this.<ShareBean>bindToLifecycle())
                .subscribe(new ResultSubscriber<ShareBean>() {
                    @Override
                    protected void onSuccess(ShareBean data) {
                        shareBean = data;
                    }
                    @Override
                    protected void onFailure(String message) {
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Launcher that packs the course id under the same "courseId" key initData reads back.
     */
    public static void start(Context context, int courseId) {
        Intent starter = new Intent(context, CourseDetailActivity.class);
        starter.putExtra("courseId", courseId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected BaseFragment createRootFragment() {
        // This screen builds its content from the layout and the ViewPager tabs, so no root
        // fragment is supplied.
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {}

    @Override
    protected void initViews() {
        super.initViews();
        toolbarRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_share),
                null, null, null);
        // The lock image starts marked locked, so a tap before any data arrives takes the locked
        // branch of the click handler instead of indexing an empty attachmentList.
        ivLock.setTag(true);
        // Registration is paired with the unregister in onDestroy; the @Subscribe methods below
        // only receive events while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        courseDetailViewPager.addOnPageChangeListener(this);
        // throttleFirst drops repeat taps within two seconds, so one burst of clicks sends a
        // single favourite toggle request.
        RxView.clicks(courseCollectionBtn).throttleFirst(2, TimeUnit.SECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        toggleCollection();
                    }
                });
        RxView.clicks(courseBuyBtn).throttleFirst(2, TimeUnit.SECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        // The payment popup is created once and reused; onDestroy releases it. The
                        // callback is set again on each show and routes the chosen pay type to
                        // createOrder.
                        if (payDialog == null) {
                            payDialog = new PayWayPopup(CourseDetailActivity.this);
                        }
                        payDialog.showAt(courseDetailRl);
                        payDialog.setCallback(new PayWayPopup.PayWayCallback() {
                            @Override
                            public void onPaySelected(int payType) {
                                createOrder(payType);
                            }
                        });
                    }
                });
        // 播放第一个视频附件
        RxView.clicks(ivLock).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The tag mirrors CourseDetailBean.isLocked() after bindCatalog. Locked shows a
                // hint that depends on the price type: 0 means free, so the hint asks the user to
                // start studying, otherwise to purchase.
                boolean tag = (Boolean) ivLock.getTag();
                if (tag) {
                    if (courseDetail == null) {
                        return;
                    }
                    if (courseDetail.getPriceType() == 0) {
                        ToastUtils.showToast(CourseDetailActivity.this, R.string.video_lock_tip);
                    } else {
                        ToastUtils.showToast(CourseDetailActivity.this, R.string.purchase_course_tip);
                    }
                } else {
                    // Unlocked taps always restart from the first attachment; the image is only
                    // visible when bindCatalog found at least one.
                    playIndex = 0;
                    playAttachment(attachmentList.get(playIndex));
                }
            }
        });
        videoPlayer.setOnVideoViewListener(new VideoPlayView.VideoEventListener() {
            @Override
            public void onBackClick() {
                setFullscreen(false);
            }

            @Override
            public void onProgress(int progress, int duration) {
                // Each progress tick overwrites the stored record for the current attachment with
                // its position and total length, which playAttachment later reads back as the
                // resume point.
                AttachmentPlayRecord record = AttachmentPlayRecord.newInstance(currentAttachment);
                record.setPlayRecord(progress);
                record.setTotalLength(duration);
                PlaybackDataStore.savePlayRecord(record);
                // While the user has not accepted mobile data, every progress tick also re-checks
                // the network, so a switch away from WiFi pauses playback even without a
                // NetworkChangeEvent.
                if (!mobileWarningConfirmed) {
                    handleNetworkState();
                }
            }

            @Override
            public void onPlayCompleted(String path) {
                // Auto-advance: with 3 attachments and playIndex 2, the index becomes 3, fails the
                // size check, and playback simply stops at the end of the list.
                playIndex++;
                if (playIndex >= 0 && playIndex < attachmentList.size()) {
                    playAttachment(attachmentList.get(playIndex));
                }
            }

            @Override
            public void onFullScreenRequest(boolean fullscreen) {
                setFullscreen(fullscreen);
            }
        });
        buttonResetLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network view reloads with the full-screen loading indicator.
                loadCourseDetail(true);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setToolbarTitle(R.string.course_detail);
        courseId = getIntent().getIntExtra("courseId", 0);
        // 初始化为全局的移动网络学习设置
        mobileWarningConfirmed = MobileNetworkPolicy.getInstance().isAllowMobileStudy();
        // For an id of 0 or below nothing is loaded and fragments stays null.
        if (courseId > 0) {
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();
            String[] tabList = getResources().getStringArray(R.array.course_detail_module);
            Collections.addAll(tabTitles, tabList);

            loadCourseDetail(true);
            loadShareData(courseId);
        }
    }

    /**
     * Loads or reloads the course. showLoading is false for silent refreshes after enrolling or on
     * a CourseDetailRefresh event. The subscription lives until DESTROY, not just the current
     * lifecycle stage, so a refresh started just before onPause still lands.
     */
    public void loadCourseDetail(final boolean showLoading) {
        IndexModel.requestCourseDetail(courseId)
                .compose(ObservableUtils.<CourseDetailBean>httpModleTransformer())
                .compose(this.<CourseDetailBean>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showLoading) {
                            showLoading();
                        }
                        // Clearing the old detail on subscribe makes taps that need course data
                        // (lock image, start study) no-ops until the new result arrives.
                        courseDetail = null;
                    }
                })
                .subscribe(new ResultSubscriber<CourseDetailBean>() {
                    @Override
                    protected void onSuccess(CourseDetailBean data) {
                        courseDetail = data;
                        refreshView();
                    }
                    @Override
                    protected void onFailure(String message) {
                        hideLoading();
                        // A negative status means there is no connection at all: the content area
                        // is hidden in favour of the no-network view. Any other failure keeps
                        // whatever content was already shown.
                        int status = NetworkUtils.getNetworkStatus(CourseDetailActivity.this);
                        if (status < 0) {
                            ToastUtils.showNetworkError(CourseDetailActivity.this);
                            courseDetailRl.setVisibility(View.GONE);
                            showNoNetwork();
                        }else {
                            courseDetailRl.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion follows a successful emission, so this is where the
                        // no-network view is dismissed and the content restored.
                        hideNoNetwork();
                        courseDetailRl.setVisibility(View.VISIBLE);
                        hideLoading();
                    }
                });
    }

    @OnClick({2131755254, 2131755201, 2131755208, 2131755209, 2131755210})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_add_Btn: {
                addToCart();
                break;
            }
            case R.id.course_study_Btn: {
                // For an owned course this button reads as "comment" (set in refreshView and
                // startStudy), so it opens the comment screen; otherwise it enrols via startStudy.
                if (buyed) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                } else {
                    startStudy();
                }
                break;
            }
            case R.id.toolbar_right:
                // The share dialog is created lazily once and then reused with the current
                // shareBean.
                if (shareHelper == null){
                    shareHelper = new ShareDialog(CourseDetailActivity.this);
                }
                shareHelper.showShare(shareBean);
                break;
            default:
                break;
        }
    }

    /**
     * Flattens the two-level catalog into attachmentList. For each sub-item only the first
     * attachment is taken, and only if it is media. Audio items borrow the course picture as their
     * thumbnail so the player has a cover to show.
     */
    private void bindCatalog(CourseDetailBean catalog) {
        if (catalog != null) {
            // Cleared on every bind, so reloads rebuild the list rather than append duplicates.
            attachmentList.clear();
            List<CourseCatalogBean> catalogs = catalog.getCourseCatalogVoList();
            if (catalogs != null) {
                List<CourseCatalogBean> subItemList;
                for (CourseCatalogBean item : catalogs) {
                    subItemList = item.getSubList();
                    if (subItemList != null) {
                        for (CourseCatalogBean cb : subItemList) {
                            if (cb.getAttachmentVo()!=null&&!cb.getAttachmentVo().isEmpty()){
                                CourseAttachmentBean attachment = cb.getAttachmentVo().get(0);
                                if (attachment!=null&&attachment.isMedia()) {
                                    if (attachment.isAudio()){
                                        attachment.setThumbnailUrl(catalog.getPicUrl());
                                    }
                                    attachmentList.add(attachment);
                                }
                            }
                        }
                    }
                }
            }
            // The lock image doubles as the play button, so it is hidden when there is nothing to
            // play. Its icon and tag follow the course's locked flag.
            ivLock.setVisibility(attachmentList.isEmpty() ? View.GONE : View.VISIBLE);
            ivLock.setImageResource(catalog.isLocked() ? R.mipmap.icon_video_lock : R.mipmap.icon_video_unlock);
            ivLock.setTag(catalog.isLocked());
        }
    }

    private void refreshView() {
        if (courseDetail != null) {
            // The first successful load creates the four tab fragments and wires adapter,
            // indicator and pager. Later loads keep those fragments and push the new data to them
            // through CourseDetailFragmentRefresh instead.
            if (fragments.isEmpty()) {
                Glide.with(this).load(courseDetail.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(courseImg);
                fragments.add(CourseDetailIntroFragment.newInstance(courseDetail));
                fragments.add(CourseDetailDirectoryFragment.newInstance(courseDetail));
                fragments.add(CourseDetailCommentFragment.newInstance(courseId));
                fragments.add(new CourseDetailAboutFragment());
                pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
                viewPagerIndicator.setTabItemTitles(tabTitles);
                courseDetailViewPager.setAdapter(pagerAdapter);
                viewPagerIndicator.setViewPager(courseDetailViewPager, 0);
            } else {
                EventBus.getDefault().post(new CourseDetailFragmentRefresh(courseDetail));
            }
            // Button state is recomputed on every load, so server-side changes such as a purchase
            // made elsewhere show up after a refresh.
            collected = courseDetail.isCollected();
            updateCollectionButton(collected);
            buyed = courseDetail.isBuyed();

            //0免费，其余收费
            if (courseDetail.getPriceType() == 0 || buyed) {
                courseStudyBtn.setVisibility(View.VISIBLE);
                if (buyed) {
                    courseStudyBtn.setText(R.string.course_comment);
                }
                courseAddBtn.setVisibility(View.GONE);
                courseBuyBtn.setVisibility(View.GONE);
            } else {
                courseStudyBtn.setVisibility(View.GONE);
                courseAddBtn.setVisibility(View.VISIBLE);
                courseBuyBtn.setVisibility(View.VISIBLE);
                // When the course is already in the cart, the add button is disabled and its text
                // changes to the already-added tip, matching what addToCart sets after a success.
                courseAddBtn.setEnabled(!courseDetail.isAdded());
                courseAddBtn.setText(courseDetail.isAdded() ? R.string.course_add_cart_tip : R.string.course_add_cart);
            }
            bindCatalog(courseDetail);
            //开始 学习,预处理,自动播播放
            if(pendingAutoPlay && !attachmentList.isEmpty()){
                pendingAutoPlay=false;
                courseBuyBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playIndex=0;
                        playAttachment(attachmentList.get(playIndex));
                    }
                },500);
            }
        }
    }

    /**
     * 检查移动网络连接的情况进行提醒处理
     *
     * @return 是否弹出提示框
     */
    private boolean checkMobileNetwork() {
        // Local downloads need no network, so they are never gated.
        if (hasLocalFile) {
            return false;
        }
        // Only type 2 (mobile) can block. WiFi and any other value let playback proceed.
        int networkStatus = MobileNetworkPolicy.getInstance().getNetworkType();
        boolean globalMobileStudy = MobileNetworkPolicy.getInstance().isAllowMobileStudy();
        // 1: WiFi
        if (networkStatus == 1) {
            return false;
        } else if (networkStatus == 2) {
            //当前使用移动网络播放视频
            if (mobileWarningConfirmed || globalMobileStudy) {
                ToastUtils.showToast(this, getString(R.string.tip_study_mobile_network));
                return false;
            }
            if (videoPlayer != null) {
                // Unlike handleNetworkState, which pauses, this path releases the player before
                // asking, so playingOnPause is reset and the positive button restarts via
                // playAttachment instead of resuming.
                videoPlayer.release();
                playingOnPause = false;
            }
            // Built once and kept apart from handleNetworkState's dialog, whose positive action
            // only resumes a paused player.
            if (mobilePlayDialog == null) {
                mobilePlayDialog = new MaterialDialog.Builder(this)
                        .content(R.string.warn_study_mobile_network)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.continue_play)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mobileWarningConfirmed = true;
                                playAttachment(currentAttachment);
                            }
                        })
                        .build();
            }
            if (!mobilePlayDialog.isShowing()) {
                mobilePlayDialog.show();
            }
            // true tells playAttachment to skip starting the player; playback resumes only from
            // the dialog's positive button.
            return true;
        }
        return false;
    }

    /**
     * Back in the player, the player's fullscreen button and the hardware back key in onKeyDown
     * all route here. Leaving fullscreen restores portrait and a 170 dp header, e.g. 340 px at a
     * display density of 2.0.
     */
    private void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            // SENSOR_LANDSCAPE is also the value onKeyDown tests to detect fullscreen, so both
            // must change together.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ContextUtils.toggleImmersiveMode(this);
            toolbar.setVisibility(View.GONE);
            lyTopContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ContextUtils.toggleImmersiveMode(this);
            toolbar.setVisibility(View.VISIBLE);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
            lyTopContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    private void updateCollectionButton(boolean collected) {
        courseCollectionBtn.setSelected(collected);
        courseCollectionBtn.setText(collected ? getString(R.string.shopping_cart_collection_already) :
                getString(R.string.shopping_cart_collection));
    }

    /**
     * Single path for starting media. The download status is refreshed first so hasLocalFile is
     * current before checkMobileNetwork reads it. The start position comes from the play record
     * stored for this user's sid and attachment id.
     */
    private void playAttachment(@NonNull CourseAttachmentBean attachment) {
        this.currentAttachment = attachment;
        PlayerHelper.refreshDownloadStatus(attachment);
        hasLocalFile = attachment.isHasLocalFile();
        String sid = ELearnsApplication.getInstance().getUserInfo().getSid();
        int startPos = PlaybackDataStore.getPlayPosition(sid, attachment.getAttachmentId());
        if (!checkMobileNetwork()) {
            // The lock image is hidden once playback starts, since the player view now takes its
            // place.
            ivLock.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setVideoTitle(attachment.getTitle());
            videoPlayer.setCoverUrl(attachment.isAudio()?attachment.getThumbnailUrl():null);
            videoPlayer.playVideo(attachment.getPlayPath(), startPos);
            // The posted TYPE_REFRESH_LIST event is ignored by playVideoItem, which reacts only to
            // TYPE_PLAY, so it cannot loop back into this method.
            EventBus.getDefault().post(new VideoItemEvent(VideoItemEvent.TYPE_REFRESH_LIST, attachment));

            //友盟统计
            reportVideoEvent();
        }
    }

    /**
     * Requests a pre-order for this course with a count of 1, then hands the cash fee and business
     * ids to the payment channel matching payType: 0 Alipay, 1 WeChat (which also needs the device
     * IP), 2 the YiWangTong helper. Any other payType starts no payment.
     */
    private void createOrder(final int payType) {
        // Sets the result type that PayResultActivity will use when the payment flow returns.
        PayResultActivity.setResultType(100);
        PayModel.requestPreOrder(String.valueOf(courseId), 1)
                .compose(ObservableUtils.<CoursePreOrderBean>httpModleTransformer())
                .compose(this.<CoursePreOrderBean>bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .subscribe(new ResultSubscriber<CoursePreOrderBean>() {
                    @Override
                    protected void onSuccess(CoursePreOrderBean bean) {
                        if (payType == 0) {
                            PayHelper.payByAlipay(bean.getCashFee(), bean.getBizType(), bean.getBizSid(), CourseDetailActivity.this);
                        } else if (payType == 1) {
                            PayHelper.payByWeChat(bean.getCashFee(), bean.getBizType(), bean.getBizSid(), DeviceUtils.getLocalIpAddress(),
                                    CourseDetailActivity.this);
                        } else if (payType == 2) {
                            PayHelper.payByYiWangTong(bean.getCashFee(), bean.getBizType(), bean.getBizSid(),
                                    CourseDetailActivity.this);
                        }
                    }
                    @Override
                    protected void onFailure(String message) {
                        // Only the failure path dismisses the loading dialog here; on success the
                        // pay helpers take over.
                        dismissLoadingDialog();
                        ToastUtils.showToast(CourseDetailActivity.this, "生成订单失败");
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void toggleCollection() {
        // The current state is sent along with the request, so the server is asked to remove the
        // favourite when collected is true and to add it otherwise.
        CollectionModel.requestCollection(courseId, collected)
                .compose(ObservableUtils.<String>httpModleTransformer())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // The toast and events use the state before the flip.
                        // CollectionCourseEvent is posted only when a favourite is removed;
                        // ShoppingCartRefresh is posted in both cases.
                        if (collected) {
                            ToastUtils.showToast(CourseDetailActivity.this, R.string.course_collection_cancel);
                            EventBus.getDefault().post(new CollectionCourseEvent());
                        } else {
                            ToastUtils.showToast(CourseDetailActivity.this, R.string.shopping_cart_collection_already);
                        }
                        collected = !collected;
                        updateCollectionButton(collected);
                        EventBus.getDefault().post(new ShoppingCartRefresh());
                    }
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(CourseDetailActivity.this, message);
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void addToCart() {
        ShoppingCartModel.requestAddShoppingCart(courseId)
                .compose(ObservableUtils.<String>httpModleTransformer())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        ToastUtils.showToastWithIcon(CourseDetailActivity.this, R.mipmap.toast_ok,
                                R.string.course_add_cart_tip);
                        // Mirrors the disabled, already-added state refreshView shows for a course
                        // already in the cart, without waiting for a reload.
                        courseAddBtn.setText(R.string.course_add_cart_tip);
                        courseAddBtn.setEnabled(false);
                        EventBus.getDefault().post(new ShoppingCartRefresh());
                    }
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(CourseDetailActivity.this, message);
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Enrols in the course. Nothing happens while courseDetail is null, for example during a
     * reload. The price type is sent so the server can tell a free enrolment from a paid one.
     */
    private void startStudy() {
        if (courseDetail != null) {
            IndexModel.requestStartStudy(courseId, courseDetail.getPriceType())
                    .compose(ObservableUtils.<String>httpModleTransformer())
                    .compose(this.<String>bindToLifecycle())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadingDialog();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>() {
                        @Override
                        protected void onSuccess(String data) {
                            // The owned state is updated locally at once, and a silent reload
                            // fetches the unlocked catalog. pendingAutoPlay makes that reload's
                            // refreshView start the first attachment.
                            buyed = true;
                            loadCourseDetail(false);
                            courseStudyBtn.setText(R.string.course_comment);
                            ToastUtils.showToast(CourseDetailActivity.this, R.string.start_study_tip);
                            pendingAutoPlay=true;
                        }

                        @Override
                        protected void onFailure(String message) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(CourseDetailActivity.this, message);
                            // On failure the button goes back to its study label.
                            courseStudyBtn.setText(R.string.course_study);
                        }
                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 上报视频播放事件，附带额外的视频信息
     */
    private void reportVideoEvent() {
        // Sends the analytics "video" event with course and video details; it is skipped when
        // either the course or the attachment is missing.
        if (courseDetail != null && currentAttachment != null) {
            Map<String, String> params = new HashMap<>();
            params.put("course_title", courseDetail.getName());
            params.put("course_score", String.valueOf(courseDetail.getScore()));
            params.put("course_is_free", String.valueOf(courseDetail.getPriceType()));
            params.put("course_for_people", courseDetail.getFitPerson());
            params.put("video_title", currentAttachment.getTitle());
            MobclickAgent.onEvent(this, "video", params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping in finish halts audio as soon as the screen starts closing, before onDestroy
        // releases the player.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player switch its own controls between portrait and landscape layouts.
        videoPlayer.setScreenMode(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (payDialog != null) {
            payDialog.release();
            payDialog = null;
        }

        // Cancels any pending payment flow tied to this screen.
        PayHelper.cancelPay();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so handleNetworkState ignores network changes while the screen is in the
        // background.
        resumed = false;
        if (videoPlayer != null) {
            videoPlayer.pauseForFocusLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // If playback was paused because of mobile data, resuming the screen does not restart it;
        // that waits for WiFi or the dialog's continue button.
        if (videoPlayer != null && !playingOnPause) {
            videoPlayer.resumeFromFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While fullscreen, back leaves fullscreen and consumes the key instead of closing the
        // screen.
        if (KeyEvent.KEYCODE_BACK == keyCode && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setFullscreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CourseDetailRefresh event) {
        loadCourseDetail(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNetWork(NetworkChangeEvent networkChangeEvent) {
        handleNetworkState();
    }

    private void handleNetworkState() {
        // Acts only for network playback of a current attachment while the screen is in the
        // foreground. Types are the same as in checkMobileNetwork: 1 WiFi, 2 mobile.
        if (currentAttachment != null && !hasLocalFile && resumed) {
            int networkStatus = MobileNetworkPolicy.getInstance().getNetworkType();
            boolean globalMobileStudy = MobileNetworkPolicy.getInstance().isAllowMobileStudy();
            // 1: WiFi，2: 移动网络
            if (networkStatus == 1) {
                // Back on WiFi: resume only what this method paused, and close either mobile-data
                // prompt, since the question no longer applies.
                if (videoPlayer != null && playingOnPause) {
                    videoPlayer.resumeFromFocus();
                    playingOnPause = false;
                }
                if (mobileDialog != null && mobileDialog.isShowing()) {
                    mobileDialog.dismiss();
                }
                if (mobilePlayDialog != null && mobilePlayDialog.isShowing()) {
                    mobilePlayDialog.dismiss();
                }
            } else if (networkStatus == 2) {
                if (mobileWarningConfirmed || globalMobileStudy) {
                    ToastUtils.showToast(this, getString(R.string.tip_study_mobile_network));
                    return;
                }
                if (videoPlayer != null) {
                    // Records whether the player was actually playing, so WiFi or the dialog
                    // resumes only playback that was interrupted, not a video the user had paused.
                    playingOnPause = videoPlayer.pauseForFocusLoss();
                }
                if (mobileDialog == null) {
                    mobileDialog = new MaterialDialog.Builder(this)
                            .content(R.string.warn_study_mobile_network)
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.continue_play)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (videoPlayer != null && playingOnPause) {
                                        videoPlayer.resumeFromFocus();
                                        playingOnPause = false;
                                    }
                                    // Accepting sets the screen-level flag, which stops further
                                    // prompts and the progress-tick checks until the screen is
                                    // recreated.
                                    mobileWarningConfirmed = true;
                                }
                            })
                            .build();
                }
                if (!mobileDialog.isShowing()) {
                    mobileDialog.show();
                }
            }
        }
    }

    //播放选中的某一节
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playVideoItem(VideoItemEvent eventBean) {
        // Plays the item chosen in the catalog, then finds it in attachmentList by play URL so
        // auto-advance continues from there. If no entry matches, playIndex keeps its old value.
        if (eventBean.isType(VideoItemEvent.TYPE_PLAY)) {
            CourseAttachmentBean attachmentBean = eventBean.getVideoAttachment();
            playAttachment(attachmentBean);
            int size = attachmentList.size();
            for (int index = 0; index < size; index++) {
                if (attachmentList.get(index).getPlayUrl().equals(attachmentBean.getPlayUrl())) {
                    playIndex = index;
                    return;
                }
            }
        }
    }
}
