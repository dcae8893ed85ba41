/*
 * Collects search suggestions into a list of SearchKey groups and passes it to an
 * OnSearchKeysLoadedListener. loadRecentSearches puts all history records, highest id first, into
 * one type 0 group, then calls loadHotKeys, which requests hot keywords and appends them as a type
 * 1 group, so searchKeys must be created by that first call. The listener receives the list when a
 * response arrives and null when there is no network or the request fails, so it should be set
 * before loading starts.
 */
package cn.taltatra.elearns.utils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.base.BaseActivity;
import cn.taltatra.elearns.bean.HotSearchKeyBean;
import cn.taltatra.elearns.bean.SearchKey;
import cn.taltatra.elearns.bean.SearchRecentRecord;
import cn.taltatra.elearns.bean.model.ClassificationModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;

import com.igexin.sdk.GTServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SearchKeyManager {
    /**
     * Supplies the lifecycle binding for the hot keyword request.
     */
    private BaseActivity activity;
    private SearchKey searchKey;
    private List<SearchKey> searchKeys;
    private OnSearchKeysLoadedListener listener;

    public SearchKeyManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 读取最近搜索数据
     * 读取并加载热门搜索
     */
    public void loadRecentSearches() {
        List<SearchRecentRecord> searchRecords = DataSupport.order("id desc").find(SearchRecentRecord.class);
        searchKeys = new ArrayList<>();
        // The history group is added only when records exist; otherwise the list holds at most the
        // hot group.
        if(searchRecords != null && searchRecords.size() > 0){
            searchKey = new SearchKey();
            searchKey.setName("历史搜索");
            // The whole record list goes into a single group entry rather than one entry per
            // record.
            searchKey.setRecordList(searchRecords);
            searchKey.setType(0);
            searchKeys.add(searchKey);
        }
        loadHotKeys();
    }

    public interface OnSearchKeysLoadedListener{
        void onKeysLoaded(List<SearchKey> searchKeys);
    }

    public void setListener(OnSearchKeysLoadedListener listener) {
        this.listener = listener;
    }

    public void loadHotKeys() {
        ClassificationModel.requestHotKeySearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The listener gets null right away, but the request is not cancelled, so
                        // it may be called again when the request ends.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            if(listener != null){
                                listener.onKeysLoaded(null);
                            }
                            ToastUtils.showToast(GTServiceManager.context, "网络未连接");
                        }
                    }
                })
                .compose(activity.<HotSearchKeyBean>bindToLifecycle())
                .subscribe(new ResultSubscriber<HotSearchKeyBean>() {
                    @Override
                    protected void onSuccess(HotSearchKeyBean hotSearchKeyBean) {
                        // A null bean triggers no listener call; no result code is checked here,
                        // and the keyword list is stored as received.
                        if (hotSearchKeyBean != null) {
                            List<String> dataStrings = hotSearchKeyBean.getData();
                            searchKey = new SearchKey();
                            searchKey.setName("热门搜索");
                            searchKey.setHotKey(dataStrings);
                            searchKey.setType(1);
                            searchKeys.add(searchKey);
                            if(listener != null){
                                listener.onKeysLoaded(searchKeys);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                        // Null tells the listener that loading failed, the same signal used for no
                        // network.
                        if(listener != null){
                            listener.onKeysLoaded(null);
                        }
                    }
                });
    }
}
