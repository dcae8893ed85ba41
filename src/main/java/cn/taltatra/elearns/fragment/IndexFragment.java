/*
 * Shows the home screen: a grade (course period) picker in a popup list, a message button with an
 * unread-count badge, a search bar, and a pager of subject pages for the chosen period. loadData
 * starts the index menu request and the period tag request. The menu response fills spinnerItems,
 * marks the server's current period as selected, builds the subject tabs for it and writes that
 * period back to the shared UserInfo. Picking another period in the popup repeats the selection,
 * the UserInfo write and the tab rebuild locally, with no new request. initView must run before
 * any response arrives, because it creates the lists, adapter and badge those responses write
 * into.
 */
package cn.taltatra.elearns.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.SearchActivity;
import cn.taltatra.elearns.adapter.SpinnerPopAdapter;
import cn.taltatra.elearns.adapter.SubjectPagerAdapter;
import cn.taltatra.elearns.base.BaseFragment2;
import cn.taltatra.elearns.bean.IndexMenuBean;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.SpinnerPopBean;
import cn.taltatra.elearns.bean.SubjectBean;
import cn.taltatra.elearns.bean.UnReadCountBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.bean.model.MessageModel;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment2 {

    @BindView(R.id.grade_select_Txt)
    TextView gradeSelectTxt;
    @BindView(R.id.message_Iv)
    ImageView messageIv;
    @BindView(R.id.message_Rl)
    RelativeLayout messageRl;
    @BindView(R.id.search_Txt)
    TextView searchTxt;
    @BindView(R.id.search_Ll)
    LinearLayout searchLl;
    @BindView(R.id.index_Viewpager)
    ViewPager indexViewpager;

    /**
     * Hot search text copied from a successful menu response.
     */
    private String hotSearch;
    /**
     * Built once in initSpinner around popupView; the grade text click shows it, or dismisses it
     * if it is already showing.
     */
    private PopupWindow gradePopup;
    /**
     * Same list object the spinnerAdapter displays. It must be changed in place and followed by
     * notifyDataSetChanged, never reassigned, or the popup keeps showing the old list.
     */
    private List<SpinnerPopBean> spinnerItems;
    private SpinnerPopAdapter spinnerAdapter;
    int currentPeriodId;//当前选择的课程阶段
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;

    private View popupView;
    private ListView popupListView;

    /**
     * Replaced with a new instance on every period switch.
     */
    private SubjectPagerAdapter pagerAdapter;
    /**
     * Created in initView and handed to each new SubjectPagerAdapter; setupTabs refills it in
     * place.
     */
    private List<SubjectBean> subjectList;

    /**
     * Bound to messageRl in initView; handleUnreadCount only changes its text.
     */
    private QBadgeView badgeView;

    /**
     * 配置课程阶段的科目页
     */
    private void setupTabs(int currentPeriodId, List<SubjectBean> subjects) {
        // The subjects of the chosen period become the pages, replacing any from the previous
        // period.
        subjectList.clear();
        subjectList.addAll(subjects);
        // A new adapter is built for each switch so the pages get the new period id. It uses the
        // activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new SubjectPagerAdapter(getActivity().getSupportFragmentManager(), currentPeriodId, subjectList);
        indexViewpager.setAdapter(pagerAdapter);
        // The tab strip is linked only after the pager has its new adapter, so it follows the new
        // pages.
        slidingTabs.setViewPager(indexViewpager);
        slidingTabs.setSelectedIndicatorColors(R.color.TC3);
        // The tab strip stays hidden; only the pager is shown.
        slidingTabs.setVisibility(View.GONE);
    }

    /**
     * A null body puts the screen in its error state. A code of 0 is success. Any other code only
     * shows the server's error text and leaves the current selection, tabs and UserInfo unchanged.
     */
    private void handleMenuResponse(IndexMenuBean indexMenuBean) {
        if (indexMenuBean == null) {
            showError();
            return;
        } else {
            if (indexMenuBean.getCode() == 0) {
                currentPeriodId = indexMenuBean.getCurrentPeriod();
                hotSearch = indexMenuBean.getHotSearch();
                // Items are appended, then the first whose id equals the server's current period
                // is selected. For example, with ids 1, 2, 3 and current period 2, the second
                // item's name fills the grade text and its subjects become the tabs. If no id
                // matches, nothing is selected and no tabs are built, but the period is still
                // saved below.
                spinnerItems.addAll(indexMenuBean.getData());
                for (int i = 0; i < spinnerItems.size(); i++) {
                    if (spinnerItems.get(i).getId() == currentPeriodId) {
                        gradeSelectTxt.setText(spinnerItems.get(i).getName());
                        spinnerItems.get(i).setSelect(true);
                        setupTabs(currentPeriodId, spinnerItems.get(i).getSub());
                        break;
                    }
                }
                // Called once after the loop so the popup redraws its rows with the new data and
                // selection.
                spinnerAdapter.notifyDataSetChanged();
                //更新Application用户信息课程阶段
                UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
                userInfo.setPeriodId(currentPeriodId);
                userInfo.update(userInfo.getId());
            } else {
                ToastUtils.showToast(getActivity(), indexMenuBean.getErrorInfo());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        //初始化下拉框
        initSpinner();
        subjectList = new ArrayList<>();
        //消息未读数
        badgeView = new QBadgeView(getActivity());
        //消息未读数样式
        badgeView.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.CF));
        badgeView.setBadgePadding(3, true);
        // The badge is pinned to the top end corner of the message container and shifted 10 down
        // from that corner.
        badgeView.bindTarget(messageRl).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(0, 10, true);
    }

    @Override
    protected void loadData() {
        loadIndexMenu();
        loadPeriodTag();
    }

    @OnClick({R.id.grade_select_Txt, R.id.message_Rl, R.id.search_Ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grade_select_Txt:
                // Clicks are ignored until the menu has produced at least one period, so an empty
                // popup never opens.
                if (gradePopup == null || spinnerItems == null || spinnerItems.size() == 0) {
                    return;
                }
                if (gradePopup.isShowing()) {
                    gradePopup.dismiss();
                } else {
                    if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
                        // The popup is placed just under the bar area: y is the action bar height
                        // plus the status bar height minus 20. For example, 168 + 72 − 20 = 220,
                        // with 20 from the left edge.
                        int totalHeight = DeviceUtils.getActionBarHeight(getActivity()) + DeviceUtils.getStatusBarHeight(getActivity());
                        gradePopup.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 20, totalHeight - 20);
                    }
                }
                break;
            case R.id.message_Rl:
                startActivity(new Intent(getActivity(), NotifycationMessageActivity.class));
                break;
            case R.id.search_Ll:
                // Search starts from the period stored on UserInfo, which both menu handling and
                // popup selection keep current; the second SearchCourseParam argument is passed as
                // null.
                UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
                SearchCourseParam param = new SearchCourseParam(userInfo.getPeriodId(), null);
                SearchActivity.start(getActivity(), param);
                break;
        }
    }

    private void initSpinner() {
        spinnerItems = new ArrayList<>();
        spinnerAdapter = new SpinnerPopAdapter(getActivity(), spinnerItems);

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.index_spinner_pop, null);
        popupListView = popupView.findViewById(R.id.lv_popupwindow_add);
        // The last constructor argument makes the popup focusable.
        gradePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the outside-touchable flag below, the empty background drawable lets a tap
        // outside the popup dismiss it.
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setOutsideTouchable(true);

        popupListView.setAdapter(spinnerAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpinnerPopBean spinnerPopBean = spinnerItems.get(position);
                if (spinnerPopBean != null) {
                    //此时需要网络
                    if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                        ToastUtils.showToast(getActivity(), "网络未连接");
                        return;
                    }
                    // Exactly one item ends up selected: the one at the tapped position.
                    for (int i = 0; i < spinnerItems.size(); i++) {
                        spinnerItems.get(i).setSelect(position == i);
                    }
                    spinnerAdapter.notifyDataSetChanged();
                    //更新年级
                    currentPeriodId = spinnerPopBean.getId();
                    gradeSelectTxt.setText(spinnerPopBean.getName());
                    //更新用户信息
                    UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
                    userInfo.setPeriodId(currentPeriodId);
                    userInfo.update(userInfo.getId());
                    setupTabs(currentPeriodId, spinnerPopBean.getSub());

                    if (gradePopup != null) {
                        gradePopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 加载首页菜单数据
     */
    public void loadIndexMenu() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // bindToLifecycle ties the subscription to this fragment's lifecycle. In onError,
        // connectivity is checked at the moment of failure to choose between the no-network state
        // and the general error state.
        IndexModel.requestIndexMenu().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Subscriber<IndexMenuBean>() {

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    showNoNetwork();
                    ToastUtils.showToast(getActivity(), "网络未连接");
                } else {
                    showError();
                    ToastUtils.showToast(getActivity(), "连接服务器失败");
                }
            }

            @Override
            public void onNext(IndexMenuBean indexMenuBean) {
                handleMenuResponse(indexMenuBean);
            }

            @Override
            public void onCompleted() {
                // Reached only after onNext has handled the body.
                showSucceed();
            }
        });
    }

    /**
     * 加载未读数
     */
    private void loadUnreadCount() {
        // Called from onResume, so the badge refreshes every time this screen comes back to the
        // foreground.
        MessageModel.getPrivateLetterUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Action1<HttpModle<UnReadCountBean>>() {
                    @Override
                    public void call(HttpModle<UnReadCountBean> response) {
                        handleUnreadCount(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed count leaves the badge as it was.
                    }
                });
    }

    /**
     * A failed response or missing data leaves the badge unchanged. For example, a count of 5
     * shows "5", a count of 12 shows "...", and a count of 0 or less passes null.
     */
    private void handleUnreadCount(HttpModle<UnReadCountBean> count) {
        if (count.isSuccess()) {
            if (count.data != null) {
                int total = count.data.getCount();
                String textCount = null;
                if (total > 0) {
                    textCount = total > 9 ? "..." : String.valueOf(total);
                }
                badgeView.setBadgeText(textCount);
            }
        }
    }

    /**
     * 加载课程阶段搜索标签
     */
    private void loadPeriodTag() {
        // Errors and completion are ignored; the stored periods change only when a successful
        // response arrives.
        IndexModel.getPeriodSearchTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<PeriodTagResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PeriodTagResponse periodTagResponse) {
                        handlePeriodTag(periodTagResponse);
                    }
                });
    }

    /**
     * The period list is stored on the application, where MicroClassListFragment.loadData reads it
     * to build its period filter.
     */
    private void handlePeriodTag(PeriodTagResponse periodTagResponse) {
        if (periodTagResponse.isRequestSuccess()) {
            ELearnsApplication.getInstance().setPeriods(periodTagResponse.getData().getPeriod());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUnreadCount();
    }
}
