/*
 * Shows a paged list of courses for one column type, with a drop-down period filter and an
 * optional keyword search. newInstance stores the column type and search flag as arguments;
 * loadData reads them, builds the filter menu from the application's period list and, unless the
 * instance was made for search, loads page 1. loadCourses records the requested page, picks the
 * request by column type and passes the result to showCourses, which replaces or appends rows and
 * advances pageIndex. Load more, filter picks and search all go through loadCourses, so categoryId
 * and keyword carry over from page to page until they are changed.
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
import cn.taltatra.elearns.adapter.CourseMultiItemAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassifyMenuBean;
import cn.taltatra.elearns.bean.MicroClassCourseResponse;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.model.MicroClassModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.DropDownLayout;
import cn.taltatra.elearns.view.MenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action0;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 课程列表fragment
 */
public class MicroClassListFragment extends BaseFragment  implements FilterMenuFragment.OnFilterSelectedListener,DropDownLayout.MenuDisMissCallBack{
    @BindView(R.id.tv_course_count)
    TextView tvCourseCount;
    @BindView(R.id.cb_filter_one)
    CheckBox cbFilterOne;
    @BindView(R.id.cb_filter_two)
    CheckBox cbFilterTwo;
    @BindView(R.id.ly_filter_bar)
    LinearLayout lyFilterBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private CourseMultiItemAdapter courseAdapter;
    /**
     * The next page to request. It starts at 1, is set by loadCourses, and goes up by one after
     * each page that has results.
     */
    private int pageIndex = 1;

    private String keyword;
    /**
     * The chosen period filter. It stays null until a filter is picked and is passed to the
     * request unchanged.
     */
    private Integer categoryId;
    /**
     * Overwritten from the arguments in loadData; only 2 and 4 lead to a request.
     */
    private int columnType = 4;
    private boolean isSearch = false;//是否是因搜索而创建的本界面

    /**
     * 创建fragment
     * @param columnType 2 精品课程，4 微课列表
     * @param isSearch 是否用于搜索
     * @return
     */
    public static MicroClassListFragment newInstance(int columnType,boolean isSearch) {
        MicroClassListFragment fragment = new MicroClassListFragment();
        Bundle args = new Bundle();
        args.putInt("columnType", columnType);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_micro_class_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        //菜单状态归位
        cbFilterOne.setText(R.string.all_period);
        // Only one filter is used, so the second is hidden. The bar itself stays hidden until a
        // page with results arrives and a period menu has been set up.
        cbFilterTwo.setVisibility(View.GONE);

        tvCourseCount.setText(getString(R.string.dyna_course_count, 0));
        lyFilterBar.setVisibility(View.GONE);

        courseAdapter = new CourseMultiItemAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty view with blank text is installed but hidden, so it appears only when page 1
        // returns no courses.
        courseAdapter.setEmptyView(EmptyViews.createEmptyView(""));
        courseAdapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(courseAdapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        //第一个筛选栏
        cbFilterOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed tells a user's tap apart from the setChecked(false) call in
                // menudisMiss, which must not open or close the menu again.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        dropDownLayout.showMenuAt(0);
                    } else {
                        dropDownLayout.closeMenu();
                    }
                }
            }
        });

        courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for whatever page showCourses left in pageIndex, which is the page after
                // the last one that had results.
                loadCourses(pageIndex);
            }
        }, rvList);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupMenu(ELearnsApplication.getInstance().getPeriods());
        // The arguments are read before the first load because loadCourses picks its request from
        // columnType.
        columnType = getArguments().getInt("columnType",4);
        isSearch = getArguments().getBoolean("isSearch",false);
        // A search instance waits for search() to supply a keyword instead of listing all courses.
        if(!isSearch) {
            loadCourses(1);
        }
    }

    /**
     * 搜索
     * @param keyword 关键词
     */
    public void search(String keyword) {
        // Ignored on instances not made for search, and before initView has created the adapter.
        // Otherwise it starts again from page 1 with the new keyword and keeps any period filter.
        if(isSearch) {
            if(courseAdapter!=null) {
                this.keyword=keyword;
                loadCourses(1);
            }
        }
    }

    /**
     * 加载课程
     * @param pageIndex 页码 从1开始
     */
    private void loadCourses(int pageIndex) {
        // The page is stored first because showCourses uses it to choose between replacing and
        // appending rows.
        this.pageIndex = pageIndex;
        //根据栏目类型选择接口
        Observable<MicroClassCourseResponse> request = null;
        // Pages hold 20 items. Column types other than 2 and 4 build no request, so nothing loads
        // and no loading state is shown.
        if(columnType == 2) {
            request = MicroClassModel.searchNiceCourseList(categoryId,keyword,pageIndex,20);
        } else if(columnType == 4) {
            request = MicroClassModel.searchMicroClassCourseList(categoryId,keyword,pageIndex,20);
        }
        if(request != null) {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Subscriber<MicroClassCourseResponse>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getContext(), "连接服务器失败");
                        hideLoading();
                        // Switches the load-more footer to its failed state. pageIndex is
                        // unchanged, so a retry asks for the same page again.
                        courseAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(MicroClassCourseResponse response) {
                        handleCourseResponse(response);
                    }
        });
        }

    }

    /**
     * 加载课程列表结果处理
     * @param response 课程列表
     */
    private void handleCourseResponse(MicroClassCourseResponse response) {
        if (response.isRequestSuccess()) {
            showCourses(response.getData());

        } else {
            ToastUtils.showToast(getContext(), response.getErrorInfo());
            // A server-side failure is handled like a network failure for paging: the same page is
            // requested again on retry.
            courseAdapter.loadMoreFail();
        }
    }

    /**
     * 显示加载的课程列表数据
     * @param data 课程列表数据
     */
    private void showCourses(MicroClassCourseResponse.DataBean data) {
        // For example, page 1 with a total of 45 replaces the rows and moves pageIndex to 2; the
        // next page appends its rows and moves it to 3. A total of 0 on page 1 clears the rows and
        // shows the empty view; on a later page it leaves the rows as they are.
        tvCourseCount.setText(getString(R.string.dyna_course_count, data.getTotal()));
        if(data.getTotal() > 0) {
            // The filter bar appears only once there are results and a period menu exists.
            if (!lyFilterBar.isShown() && hasMenu) {
                lyFilterBar.setVisibility(View.VISIBLE);
            }
            if(pageIndex == 1) {
                courseAdapter.setNewData(data.getCourseList());
            } else {
                courseAdapter.addData(data.getCourseList());
            }
            pageIndex++;
            courseAdapter.getEmptyView().setVisibility(View.GONE);
        } else {
            if(pageIndex == 1) {
                //只清除数据
                courseAdapter.setNewData(null);
                courseAdapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }

        // If the server marks this as the last page, load more stops, and passing true hides the
        // end-of-list footer. Otherwise the footer is reset so the next scroll can request another
        // page.
        if(data.isIsEnd()) {
            courseAdapter.loadMoreEnd(true);
        }else {
            courseAdapter.loadMoreComplete();
        }
    }

    /**
     * Set only by setupMenu, when at least one period was available.
     */
    private boolean hasMenu;//是否传入了新菜单数据
    @BindView(R.id.menuLayout)
    MenuLayout menuLayout;
    @BindView(R.id.dropDownLayout)
    DropDownLayout dropDownLayout;
    /**
     * 设置筛选菜单
     * @param periodBeans 课程阶段数据
     */
    private void setupMenu(List<PeriodTagResponse.DataBean.PeriodBean> periodBeans) {
        //最新的年级数据
        ArrayList<ClassifyMenuBean> periodList = new ArrayList<>();
        if (periodBeans != null) {
            for (PeriodTagResponse.DataBean.PeriodBean item : periodBeans) {
                ClassifyMenuBean tempItem = new ClassifyMenuBean();
                //课程阶段
                tempItem.setType(0);
                tempItem.setName(item.getName());
                tempItem.setId(item.getId());
                periodList.add(tempItem);
            }
        }
        //有课程阶段数据时才配置筛选菜单
        if (!periodList.isEmpty()) {
            //配置菜单布局容器
            menuLayout.setFragmentManager(getChildFragmentManager());
            //构造所有菜单图层
            List<Fragment> menus = new ArrayList<>();
            // This is the only menu and sits at index 0, which is the index the first filter's
            // checkbox opens with showMenuAt(0).
            FilterMenuFragment periodMenu = FilterMenuFragment.newInstance(0, periodList);
            periodMenu.setOnFilterSelectedListener(this);
            menus.add(periodMenu);
            //绑定图层显示控制
            menuLayout.bindFragments(menus);
            dropDownLayout.setDisMissCallBack(this);
            hasMenu = true;
        }
    }
    @Override
    public void onFilterSelected(int index, int filterType, ClassifyMenuBean item) {
        dropDownLayout.closeMenu();
        //记录查询条件
        categoryId = item.getId();
        cbFilterOne.setText(item.getName());
        loadCourses(1);
    }

    @Override
    public void menudisMiss() {
        cbFilterOne.setChecked(false);

    }
}
