/*
 * Shows paged course search results. Searches run by keyword when the passed SearchCourseParam has
 * one, and otherwise by the param's period, grade and subject ids. Two check boxes open drop-down
 * menus of course types and price types, built from lists held by the application. Picking an item
 * stores its id and reloads page 1. Scrolling to the end loads the page held in pageNum. loadPage
 * sets pageNum, and showSearchResult advances it after each non-empty page, so pageNum always
 * names the next page to fetch. The filter bar appears only once a search has found results and at
 * least one menu exists.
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
import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.ClassifyMenuBean;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.SearchCourseResponse;
import cn.taltatra.elearns.bean.model.ClassificationModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.DropDownLayout;
import cn.taltatra.elearns.view.MenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SearchCourseListFragment extends BaseFragment implements FilterMenuFragment.OnFilterSelectedListener, DropDownLayout.MenuDisMissCallBack {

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
    @BindView(R.id.menuLayout)
    MenuLayout menuLayout;
    @BindView(R.id.dropDownLayout)
    DropDownLayout dropDownLayout;

    private CourseMultiItemAdapter adapter;
    /**
     * When null, loadPage returns without searching.
     */
    private SearchCourseParam searchParam;
    /**
     * A non-null keyword selects requestByKeyword; otherwise requestByClassify is used.
     */
    private String keyword;
    private int periodId;
    /**
     * gradeId and subjectId are objects, so they may be null. They are sent only by the classify
     * search.
     */
    private Integer gradeId;
    private Integer subjectId;
    /**
     * True only when initFilterMenus bound at least one menu. showSearchResult reveals the filter
     * bar only in that case.
     */
    private boolean hasFilterMenus;
    /**
     * Index of the menu each filter box opens, -1 while its list is empty and no menu is bound.
     */
    private int courseMenuIndex = -1;
    /**
     * Same rule as courseMenuIndex. With an empty course list and a non-empty price list, this
     * index is 0.
     */
    private int priceMenuIndex = -1;

    /**
     * Both filter ids start at 99 until a menu choice replaces them with the chosen item's id.
     * They are sent with every search.
     */
    private int courseTypeId = 99;
    private int priceTypeId = 99;
    /**
     * 筛选条件第一页码为 1
     */
    private int pageNum = 1;
    /**
     * 是否直接显示查询结果
     */
    private boolean isDirectSearch;

    /**
     * The bundle keys written here must match the keys initData reads back.
     */
    public static SearchCourseListFragment newInstance(boolean directSearch, SearchCourseParam searchParam) {
        SearchCourseListFragment searchCourseListFragment = new SearchCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchParam", searchParam);
        bundle.putBoolean("isDirectSearch", directSearch);
        searchCourseListFragment.setArguments(bundle);
        return searchCourseListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_course_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments come from newInstance; a null param disables all searches.
        searchParam = (SearchCourseParam) getArguments().getSerializable("searchParam");
        if (searchParam != null) {
            keyword = searchParam.getKeyWord();
            periodId = searchParam.getPeriodId();
            gradeId = searchParam.getGradeId();
            subjectId = searchParam.getSubjectId();
        }
        // Without the flag, no search runs here. Results then come only from a filter choice or
        // from load-more.
        isDirectSearch = getArguments().getBoolean("isDirectSearch", false);
        if (isDirectSearch) {
            loadPage(1);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The count starts at zero and the filter bar is hidden until showSearchResult gets a
        // positive total.
        tvCourseCount.setText(getString(R.string.dyna_course_count, 0));
        cbFilterOne.setText(R.string.all_type);
        cbFilterTwo.setText(R.string.all_price);
        lyFilterBar.setVisibility(View.GONE);
        adapter = new CourseMultiItemAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view is attached but hidden, so nothing shows until a first page comes back
        // with zero results.
        adapter.setEmptyView(EmptyViews.createEmptyView(""));
        adapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(adapter);
        initFilterMenus();
    }

    /**
     * 初始化 筛选菜单
     */
    private void initFilterMenus() {
        // Either list may be null. In that case its menu list stays empty and that menu is not
        // created.
        List<ClassificationBean.DataBean.CourseTypeBean> courseTypes = ELearnsApplication.getInstance().getCourseTypes();
        List<ClassificationBean.DataBean.PriceTypeBean> priceTypes = ELearnsApplication.getInstance().getPriceTypes();
        // 筛选菜单标题
        ArrayList<ClassifyMenuBean> courseMenuList = new ArrayList<>();
        if (courseTypes != null) {
            ClassifyMenuBean menuBean;
            for(ClassificationBean.DataBean.CourseTypeBean courseType : courseTypes) {
                menuBean = new ClassifyMenuBean();
                // Type 3 tags course-type items and 4 tags price-type items. onFilterSelected uses
                // these values to decide which id and which box to update.
                menuBean.setType(3);
                menuBean.setName(courseType.getName());
                menuBean.setId(courseType.getId());
                courseMenuList.add(menuBean);
            }
        }
        ArrayList<ClassifyMenuBean> priceMenuList = new ArrayList<>();
        if (priceTypes != null) {
            ClassifyMenuBean menuBean;
            for(ClassificationBean.DataBean.PriceTypeBean priceType : priceTypes) {
                menuBean = new ClassifyMenuBean();
                menuBean.setType(4);
                menuBean.setName(priceType.getName());
                menuBean.setId(priceType.getId());
                priceMenuList.add(menuBean);
            }
        }
        // The menu fragments are managed by this fragment's child fragment manager, which must be
        // set before bindFragments.
        menuLayout.setFragmentManager(getChildFragmentManager());

        List<Fragment> fragments = new ArrayList<Fragment>();
        if (!courseMenuList.isEmpty()) {
            FilterMenuFragment courseMenuFragment = FilterMenuFragment.newInstance(3, courseMenuList);
            courseMenuFragment.setOnFilterSelectedListener(SearchCourseListFragment.this);
            // The index is taken as the list size before adding, so it equals the menu's position.
            // With both menus present, course is 0 and price is 1.
            courseMenuIndex = fragments.size();
            fragments.add(courseMenuFragment);
        }

        if (!priceMenuList.isEmpty()) {
            FilterMenuFragment priceMenuFragment = FilterMenuFragment.newInstance(4, priceMenuList);
            priceMenuFragment.setOnFilterSelectedListener(SearchCourseListFragment.this);
            priceMenuIndex = fragments.size();
            fragments.add(priceMenuFragment);
        }
        // If both lists are empty, nothing is bound, both indices stay -1, no dismiss callback is
        // set and hasFilterMenus stays false.
        if (!fragments.isEmpty()) {
            menuLayout.bindFragments(fragments);
            dropDownLayout.setDisMissCallBack(this);
            hasFilterMenus = true;
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        cbFilterOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a box the user is pressing is handled. Changes made from code, such as
                // menudisMiss unchecking a box, do not open or close menus.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        dropDownLayout.closeMenu();
                        // Checked again after closeMenu so this box stays checked while its menu
                        // opens.
                        cbFilterOne.setChecked(true);
                        // Opens the menu at the position that initFilterMenus recorded for course
                        // types.
                        dropDownLayout.showMenuAt(courseMenuIndex);
                    } else {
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
                        // Same sequence as the first box: close any open menu, keep this box
                        // checked, then open the price menu.
                        cbFilterTwo.setChecked(true);
                        dropDownLayout.showMenuAt(priceMenuIndex);
                    } else {
                        dropDownLayout.closeMenu();
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum has already been advanced by showSearchResult, so this asks for the page
                // after the last one shown.
                loadPage(pageNum);
            }
        }, rvList);
    }




    @Override
    public void onFilterSelected(int index, int type, ClassifyMenuBean classifyMenuBean) {
        // For example, choosing a price item with id 5 sets priceTypeId to 5, keeps courseTypeId,
        // shows the item's name on the second box and reloads page 1, so the results replace the
        // list.
        dropDownLayout.closeMenu();
        if (type == 3) {
            courseTypeId = classifyMenuBean.getId();
            cbFilterOne.setText(classifyMenuBean.getName());
        } else if (type == 4) {
            priceTypeId = classifyMenuBean.getId();
            cbFilterTwo.setText(classifyMenuBean.getName());
        }
        loadPage(1);
    }

    private void loadPage(final int pageNum) {
        // Without a param nothing is requested and pageNum keeps its value.
        if (searchParam == null) {
            return;
        }
        // Stored before the request because showSearchResult reads it to choose between replacing
        // and appending.
        this.pageNum = pageNum;
        if (keyword != null) {
            requestByKeyword();
        } else {
            requestByClassify();
        }
    }

    private void requestByKeyword() {
        // Sends period, both filter ids and the keyword, 20 per page. Grade and subject are not
        // part of a keyword search.
        ClassificationModel.requestClassifyKeySearch(periodId, courseTypeId, priceTypeId, keyword, pageNum, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The loading dialog opens on subscribe and closes on either onCompleted
                        // or onError.
                        showLoadingDialog();
                    }
                })
                .subscribe(new Subscriber<SearchCourseResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A connection failure shows a toast and a retry footer. pageNum is
                        // unchanged, so the retry asks for the same page.
                        ToastUtils.showToast(getContext(), "连接服务器失败");
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(SearchCourseResponse response) {
                        if (response.isRequestSuccess()) {
                            showSearchResult(response);
                        } else {
                            // A failed response shows the server's error text and the retry
                            // footer. pageNum is unchanged, so the retry repeats the same page.
                            ToastUtils.showToast(getContext(), response.getErrorInfo());
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void requestByClassify() {
        // Sends grade and subject ids together with the filters, 20 per page, but no keyword.
        ClassificationModel.requestClassifySearch(periodId, gradeId, subjectId, courseTypeId, priceTypeId, pageNum, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .subscribe(new Subscriber<SearchCourseResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handled the same way as in the keyword search: a toast, the retry
                        // footer, and the dialog closed.
                        ToastUtils.showToast(getContext(), "连接服务器失败");
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(SearchCourseResponse searchCourseResponse) {
                        if (searchCourseResponse.isRequestSuccess()) {
                            showSearchResult(searchCourseResponse);
                        } else {
                            ToastUtils.showToast(getContext(), searchCourseResponse.getErrorInfo());
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void showSearchResult(SearchCourseResponse response) {
        // The count shows the response total on every page, not only the first.
        tvCourseCount.setText(getString(R.string.dyna_course_count, response.getTotal()));
        if (response.getTotal() > 0) {
            // The bar is revealed on the first non-empty result and nothing here hides it again.
            if (!lyFilterBar.isShown() && hasFilterMenus) {
                lyFilterBar.setVisibility(View.VISIBLE);
            }
            // Page 1 replaces the list and later pages append. For example, loadPage(1) sets the
            // data and pageNum becomes 2, then load-more fetches page 2, appends it, and pageNum
            // becomes 3.
            if (pageNum == 1) {
                adapter.setNewData(response.getData());
            } else {
                adapter.addData(response.getData());
            }
            ++pageNum;
            adapter.getEmptyView().setVisibility(View.GONE);
        } else {
            // A zero total on page 1 clears the list and shows the empty view. On a later page the
            // list and pageNum are left as they are.
            if (pageNum == 1) {
                adapter.setNewData(null);
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
        // This runs for both empty and non-empty results, so the end flag always decides whether
        // load-more stays active.
        if (response.isIsEnd()) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void menudisMiss() {
        cbFilterOne.setChecked(false);
        cbFilterTwo.setChecked(false);
    }
}
