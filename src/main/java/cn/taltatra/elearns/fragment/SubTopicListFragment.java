/*
 * Lists the courses of one sub-topic in pages of 20, with optional course-type and price filters
 * and an optional search keyword. initView builds the list and the drop-down filter menus,
 * initData reads the arguments and loads page 1 unless in search mode, and loadPage fetches a page
 * off the main thread and passes it to showCourses. showCourses either replaces or appends the
 * list and advances pageIndex, which load-more requests reuse. Choosing a filter or a new keyword
 * resets to page 1, and courseTypeId, priceTypeId and keyword are all sent with every request.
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
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.adapter.SubTopicCourseAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.ClassifyMenuBean;
import cn.taltatra.elearns.bean.SubTopicResponse;
import cn.taltatra.elearns.bean.model.SpecialTopicalModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.DropDownLayout;
import cn.taltatra.elearns.view.MenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 专题课程列表
 */
public class SubTopicListFragment extends BaseFragment implements FilterMenuFragment.OnFilterSelectedListener, DropDownLayout.MenuDisMissCallBack {

    @BindView(R.id.tv_course_count)
    TextView tvCourseCount;
    @BindView(R.id.cb_filter_one)
    CheckBox cbFilterOne;
    @BindView(R.id.cb_filter_two)
    CheckBox cbFilterTwo;
    @BindView(R.id.ly_filter_bar)
    LinearLayout lyFilterBar;//筛选区
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.menuLayout)
    MenuLayout menuLayout;
    @BindView(R.id.dropDownLayout)
    DropDownLayout dropDownLayout;

    private SubTopicCourseAdapter adapter;

    /**
     * Sub-topic id read from the arguments in initData and sent with every page request.
     */
    private int subHeadId;

    /**
     * Null means no course-type filter; set from the chosen menu item in onFilterSelected.
     */
    private Integer courseTypeId = null;//类型筛选项
    private Integer priceTypeId = null;//价格筛选项

    /**
     * In search mode nothing loads until searchByKeyword supplies a keyword; otherwise keyword
     * stays null.
     */
    private boolean searchMode;
    private String keyword;

    /**
     * Next page to request: set by loadPage and incremented by showCourses after a non-empty
     * result.
     */
    private int pageIndex = 1;

    /**
     * Set only when at least one filter menu was bound, so the filter bar is never shown with no
     * menus behind it.
     */
    private boolean hasFilterMenus;//是否有筛选菜单
    /**
     * Index of the menu each filter box opens, -1 while its list is empty and no menu is bound.
     */
    private int courseMenuIndex = -1;
    /**
     * Example: with no course types but some price types, the price menu gets index 0 and
     * courseMenuIndex stays -1.
     */
    private int priceMenuIndex = -1;

    /**
     * The two arguments are read back in initData, so the fragment must be created here rather
     * than through its constructor.
     */
    public static SubTopicListFragment newInstance(int subheadId, boolean isSearch) {
        SubTopicListFragment fragment = new SubTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subheadId", subheadId);
        bundle.putBoolean("isSearch", isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_topic_course_list;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Starts at zero courses with the filter bar hidden; showCourses reveals the bar after the
        // first result with courses.
        tvCourseCount.setText(getString(R.string.dyna_course_count, 0));
        cbFilterOne.setText(R.string.all_type);
        cbFilterTwo.setText(R.string.all_price);
        lyFilterBar.setVisibility(View.GONE);
        adapter = new SubTopicCourseAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view is attached but hidden, so it does not appear before the first response
        // arrives.
        adapter.setEmptyView(EmptyViews.createEmptyView(""));
        adapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(adapter);

        //筛选菜单
        initMenus();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        cbFilterOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so the setChecked calls in menudisMiss
                // and below do not re-enter this handler.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        dropDownLayout.closeMenu();
                        //打开菜单
                        cbFilterOne.setChecked(true);
                        dropDownLayout.showMenuAt(courseMenuIndex);
                    } else {
                        //关闭菜单
                        dropDownLayout.closeMenu();
                    }
                }
            }
        });
        cbFilterTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        dropDownLayout.closeMenu();
                        //打开菜单
                        cbFilterTwo.setChecked(true);
                        dropDownLayout.showMenuAt(priceMenuIndex);
                    } else {
                        //关闭菜单
                        dropDownLayout.closeMenu();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through the field adapter, since the adapter parameter shadows
                // it.
                SubTopicResponse.DataBean.CourseBean item = SubTopicListFragment.this.adapter.getItem(position);
                if (item != null) {
                    CourseDetailActivity.start(getContext(), item.getId());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex was already advanced by showCourses, so this asks for the page after
                // the last one shown; after a failure it is unchanged and the same page is asked
                // for again.
                loadPage(pageIndex);
            }
        }, rvList);
    }

    @Override
    protected void initData() {
        super.initData();
        subHeadId = getArguments().getInt("subheadId");
        searchMode = getArguments().getBoolean("isSearch");
        // In search mode the first load waits for searchByKeyword.
        if (!searchMode) {
            loadPage(1);
        }
    }

    private void initMenus() {
        // Builds the menu items from the course and price types held by the application; a null
        // list gives an empty menu.
        List<ClassificationBean.DataBean.CourseTypeBean> courseTypes = ELearnsApplication.getInstance().getCourseTypes();
        List<ClassificationBean.DataBean.PriceTypeBean> priceTypes = ELearnsApplication.getInstance().getPriceTypes();

        ArrayList<ClassifyMenuBean> courseTypeMenus = new ArrayList<>();
        ArrayList<ClassifyMenuBean> priceTypeMenus = new ArrayList<>();

        if (courseTypes != null) {
            for (ClassificationBean.DataBean.CourseTypeBean courseType : courseTypes) {
                ClassifyMenuBean courseTypeMenu = new ClassifyMenuBean();
                // Type 3 marks course-type items and 4 price-type items; onFilterSelected uses the
                // same numbers to tell the menus apart.
                courseTypeMenu.setType(3);
                courseTypeMenu.setName(courseType.getName());
                courseTypeMenu.setId(courseType.getId());

                courseTypeMenus.add(courseTypeMenu);
            }
        }

        if (priceTypes != null) {
            for (ClassificationBean.DataBean.PriceTypeBean priceType : priceTypes) {
                ClassifyMenuBean priceTypeMenu = new ClassifyMenuBean();
                priceTypeMenu.setType(4);
                priceTypeMenu.setName(priceType.getName());
                priceTypeMenu.setId(priceType.getId());
                priceTypeMenus.add(priceTypeMenu);
            }
        }

        menuLayout.setFragmentManager(getChildFragmentManager());

        List<Fragment> fragments = new ArrayList<>();
        FilterMenuFragment menuFragment;
        // A menu is added only if it has items, and its index is recorded before adding, so each
        // index matches the menu's position in fragments.
        if (!courseTypeMenus.isEmpty()) {
            menuFragment = FilterMenuFragment.newInstance(3, courseTypeMenus);
            menuFragment.setOnFilterSelectedListener(this);
            courseMenuIndex = fragments.size();
            fragments.add(menuFragment);
        }
        if (!priceTypeMenus.isEmpty()) {
            menuFragment = FilterMenuFragment.newInstance(4, priceTypeMenus);
            menuFragment.setOnFilterSelectedListener(this);
            priceMenuIndex = fragments.size();
            fragments.add(menuFragment);
        }
        // With no menus at all, no dismiss callback is set and hasFilterMenus stays false.
        if (!fragments.isEmpty()) {
            menuLayout.bindFragments(fragments);
            dropDownLayout.setDisMissCallBack(this);
            hasFilterMenus = true;
        }
    }

    private void loadPage(int pageIndex) {
        // Stores the requested page so showCourses can tell a first page, which replaces the list,
        // from later pages, which append.
        this.pageIndex = pageIndex;
        // Requests 20 courses per page; null filter ids and a null keyword are passed through
        // unchanged.
        SpecialTopicalModel.getSubTopicCourseList(subHeadId, this.pageIndex, 20, courseTypeId, priceTypeId, keyword)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Subscriber<SubTopicResponse>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // 网络错误：加载更多显示失败，可点击重试
                        ToastUtils.showToast(getContext(), "连接服务器失败");
                        adapter.loadMoreFail();
                        hideLoading();
                    }

                    // A failed response shows the server text and a retry footer. pageIndex is not
                    // advanced, so the retry asks for the same page again.
                    @Override
                    public void onNext(SubTopicResponse subTopicResponse) {
                        if (subTopicResponse.isRequestSuccess()) {
                            showCourses(subTopicResponse.getData());
                        } else {
                            ToastUtils.showToast(getContext(), subTopicResponse.getErrorInfo());
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void showCourses(SubTopicResponse.DataBean data) {
        // Example: total 45 with 20 per page; page 1 replaces the list and sets pageIndex to 2,
        // and page 2 appends and sets it to 3.
        tvCourseCount.setText(getString(R.string.dyna_course_count, data.getTotal()));
        if (data.getTotal() > 0) {
            //第一次加载数据，显示筛选菜单
            if (!lyFilterBar.isShown() && hasFilterMenus) {
                lyFilterBar.setVisibility(View.VISIBLE);
            }
            if (pageIndex == 1) {
                adapter.setNewData(data.getCourseList());
            } else {
                adapter.addData(data.getCourseList());
            }
            pageIndex++;//next page

            //当有数据时，隐藏空的View
            adapter.getEmptyView().setVisibility(View.GONE);
        } else {
            // A zero total on a later page leaves the shown list as it is and does not advance
            // pageIndex; only page 1 clears the list and shows the empty view.
            if (pageIndex == 1) {
                adapter.setNewData(null);
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
        //加载更多
        if (data.isIsEnd()) {
            // The true flag hides the load-more footer once the server reports the last page.
            adapter.loadMoreEnd(true);// hide loading more
        } else {
            adapter.loadMoreComplete();// loading more
        }
    }

    @Override
    public void onFilterSelected(int position, int menuType, ClassifyMenuBean menu) {
        dropDownLayout.closeMenu();
        if (menuType == 3) {
            courseTypeId = menu.getId();
            cbFilterOne.setText(menu.getName());
        } else if (menuType == 4) {
            priceTypeId = menu.getId();
            cbFilterTwo.setText(menu.getName());
        }
        loadPage(1);
    }

    /**
     * Ignored outside search mode and before initView has created the adapter.
     */
    public void searchByKeyword(String keyword) {
        if (searchMode && adapter != null) {
            this.keyword = keyword;
            loadPage(1);
        }
    }

    @Override
    public void menudisMiss() {//结束筛选后，修改筛选条件的按钮的背景
        cbFilterOne.setChecked(false);
        cbFilterTwo.setChecked(false);

    }
}
