/*
 * Shows learning stages in one list and the grades of the selected stage in a second list, built
 * from a ClassificationBean that is either fetched from the server or read back from a single
 * cached JSON row. loadData reads the saved data version and city flag, registers for events and
 * sends the request. The returned version is stored for later requests, and the bean is cached and
 * shown only when the response says it needs an update; otherwise the cached copy is shown.
 * showClassification also hands course and price types to the application object, where
 * ClassMenuFragment reads them. The city flag picks the Shanghai catalog or the general one, and a
 * DataCityEvent rereads it and redraws.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.ClassifyDetailActivity;
import cn.taltatra.elearns.activity.SearchActivity;
import cn.taltatra.elearns.adapter.ClassifyAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.ClassificationData;
import cn.taltatra.elearns.bean.ClassifyBean;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.bean.event.DataCityEvent;
import cn.taltatra.elearns.bean.model.ClassificationModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClassificationFragment extends BaseFragment {

    @BindView(R.id.recyclerview_learning_stages)
    RecyclerView mRecyclerviewLearningStages;
    @BindView(R.id.recyclerview_grade)
    RecyclerView mRecyclerviewGrade;
    private ClassifyAdapter stageAdapter;
    private ClassifyAdapter gradeAdapter;

    private List<ClassifyBean> stageItems = new ArrayList<>();

    private List<ClassifyBean> gradeItems = new ArrayList<>();
    private LinearLayoutManager stageLayoutManager;
    private LinearLayoutManager gradeLayoutManager;
    /**
     * Read once in loadData from the stored value, 0 when none is saved, and sent with each
     * request; successful responses update the stored value, not this field.
     */
    private int dataVersion;
    private EventBus eventBus;
    /**
     * True selects the Shanghai catalog and false the general one; loaded in loadData and reloaded
     * on each DataCityEvent.
     */
    private boolean isShanghaiCity;
    /**
     * Catalog lists from the last shown bean. The stage list is built from the one matching the
     * city flag, in the same order, so a stage position indexes straight into it when a stage is
     * tapped.
     */
    private List<ClassificationBean.DataBean.CatalogShanghaiBean> shanghaiCatalog;
    private List<ClassificationBean.DataBean.CatalogBean> catalog;
    /**
     * Last bean shown, kept so a city change can redraw without a new request; null until the
     * first load succeeds.
     */
    private ClassificationBean classificationBean;
    /**
     * Period id sent along with a tapped grade; set to the first stage's id on each redraw and
     * updated on stage taps, and left unchanged when the current catalog is empty.
     */
    private int selectedPeriodId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        stageLayoutManager = new LinearLayoutManager(getActivity());
        gradeLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerviewLearningStages.setLayoutManager(stageLayoutManager);
        mRecyclerviewGrade.setLayoutManager(gradeLayoutManager);

        stageAdapter = new ClassifyAdapter(stageItems);
        mRecyclerviewLearningStages.setAdapter(stageAdapter);

        gradeAdapter = new ClassifyAdapter(gradeItems);
        mRecyclerviewGrade.setAdapter(gradeAdapter);
    }

    /**
     * 根据当前城市显示学段及第一学段下的年级
     *
     * @param classificationBean
     */
    public void showClassification(ClassificationBean classificationBean) {
        // Stages are rebuilt on every call and grades are cleared inside updateGrades; when the
        // bean has no data, the method stops after this clear.
        stageItems.clear();
        ClassificationBean.DataBean data = classificationBean.getData();
        if (data != null) {

            // Stored before the catalogs are read, so a ClassMenuFragment that loads afterwards
            // finds the course and price types of the latest bean.
            ELearnsApplication.getInstance().setCourseTypes(data.getCourseType());
            ELearnsApplication.getInstance().setPriceTypes(data.getPriceType());
            shanghaiCatalog = data.getCatalog_shanghai();
            catalog = data.getCatalog();

            //选择城市时显示不同的目录
            if (isShanghaiCity) {

                // For example, three Shanghai stages give three stage entries in catalog order,
                // and selectedPeriodId becomes the first one's id.
                if (shanghaiCatalog != null && shanghaiCatalog.size() > 0) {
                    int stageCount = shanghaiCatalog.size();
                    for (int i = 0; i < stageCount; i++) {
                        addStage(shanghaiCatalog.get(i).getName(), shanghaiCatalog.get(i).getId());
                    }
                    //默认选择第一个学段
                    selectedPeriodId = shanghaiCatalog.get(0).getId();
                }
            } else {
                if (catalog != null && catalog.size() > 0) {
                    int stageCount = catalog.size();
                    for (int i = 0; i < stageCount; i++) {
                        addStage(catalog.get(i).getName(), catalog.get(i).getId());
                    }
                    //默认学段选择第一个
                    selectedPeriodId = catalog.get(0).getId();
                }
            }
            // Reset together with the adapter's highlight so the index and highlight agree after a
            // redraw, for instance after a city change.
            selectedStageIndex = 0;
            stageAdapter.setSelectedPosition(0);
            //默认显示第一学段下的年级，只读当前城市的目录（没有学段则不显示年级）
            updateGrades(isShanghaiCity, isShanghaiCity && !stageItems.isEmpty() ? shanghaiCatalog.get(0).getSub() : null,
                    !isShanghaiCity && !stageItems.isEmpty() ? catalog.get(0).getSub() : null);

        }
    }

    /**
     * Appends to stageItems a type-0 entry holding the stage name and period id; it does not
     * notify the adapter itself.
     */
    public void addStage(String name, int id) {
        ClassifyBean learningStageItem = new ClassifyBean();
        learningStageItem.setType(0);
        learningStageItem.setLearningStages(name);
        learningStageItem.setPeriodId(id);
        stageItems.add(learningStageItem);
    }

    /**
     * Appends to gradeItems a type-1 entry holding the grade name and grade id; updateGrades
     * notifies the adapter once after all grades are added.
     */
    public void addGrade(String name, int gradeId) {
        ClassifyBean gradeItem = new ClassifyBean();
        gradeItem.setType(1);
        gradeItem.setGrade(name);
        gradeItem.setGradeId(gradeId);
        gradeItems.add(gradeItem);
    }

    /**
     * Position of the highlighted stage, used to ignore taps on the stage already shown; reset to
     * 0 on each redraw.
     */
    private int selectedStageIndex;

    @Override
    protected void bindListeners() {
        mRecyclerviewLearningStages.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A tap on the stage already selected returns early, so its grades are not
                // rebuilt.
                if (selectedStageIndex == position) {
                    return;
                }
                stageAdapter.setSelectedPosition(position);
                selectedStageIndex = position;
                ClassifyBean bean = (ClassifyBean) baseQuickAdapter.getItem(position);
                selectedPeriodId = bean.getPeriodId();
                // Only the list for the current city is passed; the other argument is null and
                // updateGrades ignores it.
                updateGrades(isShanghaiCity, isShanghaiCity ? shanghaiCatalog.get(position).getSub() : null,
                        isShanghaiCity ? null : catalog.get(position).getSub());
            }
        });

        mRecyclerviewGrade.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ClassifyBean item = (ClassifyBean) baseQuickAdapter.getItem(position);
                // Opens the detail screen titled with the grade name, searching by the selected
                // stage's period id together with the grade's grade id and subject id.
                ClassifyDetailActivity.start(getActivity(), item.getGrade(),
                        new SearchCourseParam(selectedPeriodId, item.getGradeId(), item.getSubjectId()));
            }
        });
    }

    /**
     * The flag picks which of the two lists is read and the other is ignored. The grade list is
     * always cleared and the adapter refreshed, so a null or empty list leaves no grades shown.
     */
    private void updateGrades(boolean isShanghaiCity, List<ClassificationBean.DataBean.CatalogShanghaiBean.SubBeanXXX> sub, List<ClassificationBean.DataBean.CatalogBean.SubBeanX> subX) {
        gradeItems.clear();
        if (isShanghaiCity) {
            if (sub != null && sub.size() > 0) {
                int size = sub.size();
                for (int i = 0; i < size; i++) {
                    addGrade(sub.get(i).getName(), sub.get(i).getId());
                }
            }
        } else {
            if (subX != null && subX.size() > 0) {
                int size = subX.size();
                for (int i = 0; i < size; i++) {
                    addGrade(subX.get(i).getName(), subX.get(i).getId());
                }
            }
        }
        gradeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        super.loadData();
        eventBus = EventBus.getDefault();
        // Registered here and unregistered in onDestroy; while registered, DataCityEvent is
        // delivered to onMessageEvent.
        eventBus.register(this);
        dataVersion = SharedPrefUtils.getInt(getActivity(), "dataVersion", 0);
        isShanghaiCity = SharedPrefUtils.getBoolean(getActivity(), "shang_hai_city", false);
        //请求接口，获取分类数据
        requestClassify();
    }

    public void requestClassify() {

        // The request runs on an io thread and its results arrive on the main thread;
        // bindToLifecycle from the base class ties the subscription to this fragment.
        ClassificationModel.requestClassify(dataVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the chain is subscribed. Without network the cached bean is
                        // shown at once and a toast is raised, and the request is still made; with
                        // network a loading dialog is shown instead.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            loadCachedClassify();
                            ToastUtils.showToast(getActivity(), "网络未连接");
                        } else {
                            getBaseActivity().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<ClassificationBean>() {
                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog through the base fragment when the stream
                        // ends.
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(ClassificationBean classificationBean) {

                        getBaseActivity().dismissLoadingDialog();
                        // A null bean returns after the dialog is closed, leaving the screen as it
                        // was; a nonzero code shows the server's error text and also changes
                        // nothing.
                        if (classificationBean == null) {
                            return;
                        }
                        if (classificationBean.getCode() != 0) {
                            ToastUtils.showToast(getActivity(), classificationBean.getErrorInfo());
                            return;
                        }
                        //是否更新数据
                        boolean needUpdate = classificationBean.isNeedUpdate();
                        // The returned version is stored even when no update is needed, so the
                        // next request made from loadData sends it.
                        int returnDataVersion = classificationBean.getDataVersion();
                        //保存或更新返回数据中的数据版本号到sp
                        SharedPrefUtils.putInt(getActivity(), "dataVersion", returnDataVersion);

                        if (needUpdate) {
                            //保存一份在数据库，下次启动的时候如果无法请求网络则在缓存数据库中读取
                            String classify = new Gson().toJson(classificationBean);
                            // 只保留一行缓存：有则更新，无则新建
                            ClassificationData classifyJson = DataSupport.findFirst(ClassificationData.class);
                            if (classifyJson == null) {
                                classifyJson = new ClassificationData();
                            }
                            classifyJson.setClassifyJson(classify);

                            if (classifyJson.getId() > 0) {
                                classifyJson.update(classifyJson.getId());
                            } else {
                                classifyJson.save();
                            }
                            //保存本次返回的新的数据
                            ClassificationFragment.this.classificationBean = classificationBean;
                            showClassification(classificationBean);

                        } else {
                            //不用更新则在本地读取最近的版本
                            loadCachedClassify();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failure closes the dialog and shows the message, and whatever was
                        // shown before stays.
                        getBaseActivity().dismissLoadingDialog();
                        ToastUtils.showToast(getActivity(), message);
                    }
                });
    }

    /**
     * 在数据库中查找缓存的classify数据
     */
    public void loadCachedClassify() {

        // The emitted value only starts the chain and is unused; the database read and JSON parse
        // run on an io thread and the result is handed to the main thread.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, ClassificationBean>() {
                    @Override
                    public ClassificationBean call(String s) {
                        ClassificationData classifyJson = DataSupport.findFirst(ClassificationData.class);
                        // Returns null when no row exists or its JSON text is empty, and the
                        // subscriber below then leaves the screen unchanged.
                        if (classifyJson != null && !TextUtils.isEmpty(classifyJson.getClassifyJson())) {

                            return new Gson().fromJson(classifyJson.getClassifyJson(), ClassificationBean.class);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassificationBean>() {
                    @Override
                    public void call(ClassificationBean classificationBean) {
                        if (classificationBean != null) {
                            // Stored before drawing so a city change can redraw from the cached
                            // bean.
                            ClassificationFragment.this.classificationBean = classificationBean;
                            showClassification(classificationBean);
                        }
                    }
                });
    }

    /**
     * Opens search with a SearchCourseParam from its no-argument constructor, so no stage or grade
     * is passed from this screen.
     */
    @OnClick({R.id.lv_search})
    public void onClick() {
        //点击搜索框
        SearchActivity.start(getActivity(), new SearchCourseParam());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventbus
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }

    /**
     * Delivered on the main thread. It reloads the city flag and redraws from the last bean
     * without a request; before any bean has loaded there is nothing to redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataCityEvent event) {
        isShanghaiCity = SharedPrefUtils.getBoolean(getActivity(), "shang_hai_city", false);
        if (classificationBean != null) {
            showClassification(classificationBean);
        }
    }

}
