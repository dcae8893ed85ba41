/*
 * Lists one-to-one courses either for a chosen period or for a search keyword. newInstance stores
 * the isSearch flag. loadData reads that flag, builds the period drop-down from the application's
 * period list, and requests courses at once only outside search mode. Each request sends the
 * current periodId and keyword; onFilterSelected and searchCourses set these before calling
 * requestCourseList. bindCourseData shows the total, replaces the list, and toggles the empty view
 * and the filter bar.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.OneToOneCourseActivity;
import cn.taltatra.elearns.adapter.OneToOneCourseAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassifyMenuBean;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.model.OneToOneModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.DropDownLayout;
import cn.taltatra.elearns.view.MenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Description：一对一课程列表页
 */
public class OneToOneListFragment extends BaseFragment implements FilterMenuFragment.OnFilterSelectedListener, DropDownLayout.MenuDisMissCallBack {
    private OneToOneCourseAdapter adapter;
    @BindView(R.id.dropDownLayout)
    DropDownLayout dropDownLayout;

    @BindView(R.id.menuLayout)
    MenuLayout menuLayout;
    @BindView(R.id.tv_course_count)
    TextView tvCourseCount;
    @BindView(R.id.ly_filter_bar)
    LinearLayout lyFilterBar;
    @BindView(R.id.cb_filter_one)
    CheckBox cbFilterOne;
    @BindView(R.id.cb_filter_two)
    CheckBox cbFilterTwo;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * True only if setupPeriodMenu found at least one period; without it the filter bar is never
     * shown.
     */
    private boolean hasFilterMenu; //是否已创建学段筛选菜单
    /**
     * Null means no period filter and is passed to the request as null.
     */
    private Integer periodId = null;//e课堂根据 periodId 查询一对一课程
    private String keyword = null;//搜索框关键字搜索
    /**
     * Read from the arguments in loadData; until then it is false, so searchCourses does nothing
     * before loadData runs.
     */
    private boolean isSearch = false;//该标示符为true的时候 为搜索列表的item (false为e课-》一对一课程点击item进入)

    public static OneToOneListFragment newInstance(boolean isSearch) {
        OneToOneListFragment oneToOneCourseFragment = new OneToOneListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        oneToOneCourseFragment.setArguments(bundle);
        return oneToOneCourseFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_to_one_list;
    }

    @Override
    public void onFilterSelected(int index, int filterType, ClassifyMenuBean menu) {
        dropDownLayout.closeMenu();
        this.periodId = menu.getId();
        cbFilterOne.setText(menu.getName());
        requestCourseList();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        cbFilterOne.setText(R.string.all_period);
        cbFilterTwo.setVisibility(View.GONE);
        // The count starts at 0 and the filter bar stays hidden until a result with courses
        // arrives.
        tvCourseCount.setText(getString(R.string.dyna_course_count, 0));
        lyFilterBar.setVisibility(View.GONE);

        adapter = new OneToOneCourseAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view starts hidden so it does not appear before the first response.
        adapter.setEmptyView(EmptyViews.createEmptyView(""));
        adapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(adapter);
    }

    public void searchCourses(String keyword) {
        // The adapter check ensures initView has run, so the views exist when results come back.
        if (isSearch && adapter != null) {
            this.keyword = keyword;
            requestCourseList();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        cbFilterOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed ignores check changes made in code, such as setChecked(false) in
                // menudisMiss, so closing the menu from code does not trigger showMenuAt or
                // closeMenu again.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        dropDownLayout.showMenuAt(0);
                    } else {
                        dropDownLayout.closeMenu();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's adapter field, which the parameter of the same name
                // shadows; a null item is ignored.
                OneToOneCourseResponse.DataBean.CourseBean oneToOneCourseBean = OneToOneListFragment.this.adapter.getItem(position);
                if (oneToOneCourseBean != null) {
                    OneToOneCourseActivity.start(getContext(), oneToOneCourseBean);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupPeriodMenu(ELearnsApplication.getInstance().getPeriods());
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        isSearch = getArguments().getBoolean("isSearch");
        if (!isSearch) {
            requestCourseList();
        }
    }

    @Override
    public void menudisMiss() {
        cbFilterOne.setChecked(false);
    }

    private void setupPeriodMenu(List<PeriodTagResponse.DataBean.PeriodBean> periods) {
        ArrayList<ClassifyMenuBean> items = new ArrayList<>();
        // Null or empty periods give no items, so no menu is bound and hasFilterMenu stays false.
        if (periods != null) {
            for (PeriodTagResponse.DataBean.PeriodBean p : periods) {
                ClassifyMenuBean item = new ClassifyMenuBean();
                item.setType(0);
                item.setName(p.getName());
                item.setId(p.getId());
                items.add(item);
            }
        }
        if (!items.isEmpty()) {
            menuLayout.setFragmentManager(getChildFragmentManager());
            List<Fragment> menus = new ArrayList<>();
            // The single menu sits at index 0, which matches showMenuAt(0) in the checkbox
            // listener.
            FilterMenuFragment filterMenuFragment = FilterMenuFragment.newInstance(0, items);
            filterMenuFragment.setOnFilterSelectedListener(this);
            menus.add(filterMenuFragment);
            menuLayout.bindFragments(menus);
            dropDownLayout.setDisMissCallBack(this);
            hasFilterMenu = true;
        }
    }

    /**
     * 查询一对一课程
     */
    private void requestCourseList() {
        OneToOneModel.getOtOServiceCourseList(periodId, keyword)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<OneToOneCourseResponse>bindToLifecycle())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Subscriber<OneToOneCourseResponse>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getContext(), "连接服务器失败");
                        hideLoading();
                    }

                    @Override
                    public void onNext(OneToOneCourseResponse oneToOneCourseResponse) {

                        // A non-success response shows the server's error text and leaves the list
                        // unchanged; onCompleted still hides the loading view.
                        if (oneToOneCourseResponse.isRequestSuccess()) {
                            bindCourseData(oneToOneCourseResponse.getData());
                        } else {
                            ToastUtils.showToast(getContext(), oneToOneCourseResponse.getErrorInfo());
                        }

                    }
                });
    }

    private void bindCourseData(OneToOneCourseResponse.DataBean data) {
        tvCourseCount.setText(getString(R.string.dyna_course_count, data.getTotal()));
        adapter.setNewData(data.getCourseList());
        // A total of 0 shows the empty view and leaves the filter bar as it was. A total of 5 with
        // a period menu makes the bar visible, and nothing here hides it again on a later empty
        // result.
        if (data.getTotal() > 0) {
            if (!lyFilterBar.isShown()) {
                if (hasFilterMenu) {
                    lyFilterBar.setVisibility(View.VISIBLE);
                }
            }
            adapter.getEmptyView().setVisibility(View.GONE);
        } else {
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }
}
