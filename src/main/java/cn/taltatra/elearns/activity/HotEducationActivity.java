/*
 * Shows a list of hot education items for one classify entry passed in the launching intent, and
 * opens the detail screen for a tapped item. initViews reads the entry, sets the title, creates
 * the adapter with an empty-state view and starts the first load; the reset button repeats that
 * load. Each load fetches the list off the main thread and shows loading while it runs. On success
 * it replaces the adapter data and reveals the list.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.HotEducationAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.EducationBriefBean;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.bean.model.HotEducationModel;
import cn.taltatra.elearns.http.retrofit.DataList;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 热门推荐教育
 */
public class HotEducationActivity extends BaseActivity2 {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.button_reset_load)
    Button buttonResetLoad;

    private HotEducationAdapter courseAdapter;

    private IndexClassifyBean classifyBean;

    /**
     * The entry travels as a serializable extra under classify_bean, the same key initViews reads
     * back.
     */
    public static void start(Context context, IndexClassifyBean classifyBean) {
        Intent intent = new Intent(context, HotEducationActivity.class);
        intent.putExtra("classify_bean", classifyBean);
        context.startActivity(intent);
    }


    @Override
    protected void initListeners() {
        super.initListeners();

        buttonResetLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHotEducation();
            }
        });

        // courseAdapter exists only when initViews had a classify bean; without one, no list is set up.
        if (courseAdapter != null) {
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item's id is the only thing the detail screen receives.
                    EducationBriefBean bean = courseAdapter.getItem(position);
                    EducationDetailActivity.start(HotEducationActivity.this, bean.getId());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_education_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without this extra the screen keeps its default title and sets up no list, and
        // loadHotEducation does nothing.
        classifyBean = (IndexClassifyBean) getIntent().getSerializableExtra("classify_bean");
        if (classifyBean != null) {

            setToolbarTitle(classifyBean.getTitle());

            rvList.setLayoutManager(new LinearLayoutManager(this));

            courseAdapter = new HotEducationAdapter();
            courseAdapter.setEmptyView(EmptyViews.createMessageEmptyView(R.mipmap.icon_blank_course, getString(R.string.micro_class_sorry) + "\n" + getString(R.string.micro_class_un_open)));
            rvList.setAdapter(courseAdapter);
            // The list stays hidden until a successful response reaches showCourses; failed loads
            // leave it hidden.
            rvList.setVisibility(View.GONE);

            loadHotEducation();
        }
    }

    /**
     * Replaces all adapter data with the response list, which is null when the response carried no
     * data, then makes the list visible.
     */
    private void showCourses(List<EducationBriefBean> courses) {
        courseAdapter.setNewData(courses);
        rvList.setVisibility(View.VISIBLE);
    }

    private void loadHotEducation() {
        // Guards the retry button, which is wired even when no classify entry was passed.
        if (classifyBean != null) {
            String classifyId = classifyBean.getId();
            HotEducationModel.getHotEducationList(classifyId)
                    .subscribeOn(Schedulers.io())  // 改变调用它之前的代码的线程
                    .observeOn(AndroidSchedulers.mainThread())  // 指定subscribe中订阅者回调发生的线程
                    .compose(bindToLifecycle())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // When offline, the network toast is shown, but the request still goes
                            // out and the loading indicator still appears.
                            if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                                ToastUtils.showNetworkError(HotEducationActivity.this);
                            }
                            showLoading();
                        }
                    }).subscribe(new rx.Subscriber<HttpModle<DataList<EducationBriefBean>>>() {
                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // A transport or parsing error toasts a generic failure and leaves the list's
                    // data and visibility as they were.
                    ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                    hideLoading();
                }

                @Override
                public void onNext(HttpModle<DataList<EducationBriefBean>> listHttpModle) {
                    handleResponse(listHttpModle);
                }

                // A reply marked unsuccessful toasts the server's error text and leaves the list
                // unchanged. Hiding the loading indicator is left to onCompleted or onError.
                public void handleResponse(HttpModle<DataList<EducationBriefBean>> data) {
                    if (data.isSuccess()) {
                        showCourses(data.data == null ? null : data.data.getList());
                    } else {
                        ToastUtils.showToast(getBaseContext(), data.errorInfo);
                    }
                }
            });
        }
    }

}
