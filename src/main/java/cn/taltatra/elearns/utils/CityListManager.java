/*
 * Builds the data for a city picker and hands it out as DataCityEvent posts on the default
 * EventBus. loadRecentCities fills cityList with stored history, highest id first, then calls
 * loadHotCities, which appends hot cities from a network request and posts the list as a type 0
 * event, so cityList must be created by that first call. loadCityDb copies a bundled city.db,
 * queries it off the main thread, groups the cities by the uppercase first letter of their pinyin
 * in cityMap, and posts that map as a type 1 event. database stays open across loadCityDb calls
 * until closeDb.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.taltatra.elearns.AppPaths.StoragePaths;
import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.activity.ChooseCityActivity;
import cn.taltatra.elearns.bean.CityRecentRecord;
import cn.taltatra.elearns.bean.HotCityBean;
import cn.taltatra.elearns.bean.SearchCity;
import cn.taltatra.elearns.bean.event.DataCityEvent;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CityListManager {
    /**
     * Used for toasts and the asset copy, and cast to ChooseCityActivity for lifecycle binding, so
     * it must be that activity when loadHotCities runs.
     */
    private Context context;
    private static final String DB_PATH = StoragePaths.DATABASE_DIR;
    /**
     * Opened lazily by loadCityDb and reused on later calls; closeDb closes it and resets it to
     * null.
     */
    private SQLiteDatabase database;
    /**
     * Flat list for the type 0 event: a header row (type 0, label set through setPing) followed by
     * its city rows (type 1). loadRecentCities creates it anew and loadHotCities appends to it.
     */
    private List<SearchCity> cityList;
    private SearchCity[] cityArray;
    /**
     * Natural String order keeps the letter groups alphabetical, e.g. "B" before "S", whatever
     * order the cities were read in.
     */
    private Map<String,List<SearchCity>> cityMap = new TreeMap<>();//map保持key顺序



    public CityListManager(Context context) {
        this.context = context;
    }

    /**
     * 读取历史城市记录，然后加载热门城市
     */
    public void loadRecentCities() {
        // Highest id first, so the most recently inserted history record leads the list.
        List<CityRecentRecord> cityRecords = DataSupport.order("id desc").find(CityRecentRecord.class);
        cityList = new ArrayList<>();
        // The header is added only when at least one record exists, so no empty history section
        // appears.
        if(cityRecords != null && cityRecords.size() > 0){
            SearchCity headSearchCity = new SearchCity();
            headSearchCity.setPing("历史城市");
            headSearchCity.setType(0);
            cityList.add(headSearchCity);
            for( int i = 0; i < cityRecords.size(); i++ ){
                SearchCity searchCity = new SearchCity();
                searchCity.setId(cityRecords.get(i).getCityId());
                searchCity.setName(cityRecords.get(i).getName());
                searchCity.setType(1);
                cityList.add(searchCity);
            }
        }
        // Hot cities are requested even when there is no history; their callback is what posts the
        // list.
        loadHotCities();
    }

    public void loadHotCities() {
        // The request runs on an IO thread, its result is handled on the main thread, and the
        // subscription is bound to the activity lifecycle through the cast context.
        LoginModel.hotCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((ChooseCityActivity) context).bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only shows a warning; the request still goes ahead.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(context, "网络未连接");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<HotCityBean>() {
                    @Override
                    protected void onSuccess(HotCityBean hotCityBean) {
                        if (hotCityBean != null) {
                            // A code of 0 counts as success; any other code shows the server's
                            // error text and posts no event.
                            if (hotCityBean.getCode() == 0) {
                                List<HotCityBean.HotCitysBean> hotCitysBeanList = hotCityBean.getHotCitys();
                                // When the hot list is empty no header is added, but the event
                                // below is still posted, carrying only the history rows.
                                if (hotCitysBeanList.size() > 0) {
                                    SearchCity headSearchCity = new SearchCity();
                                    headSearchCity.setPing("热门城市");
                                    headSearchCity.setType(0);
                                    cityList.add(headSearchCity);
                                    for( int i = 0; i < hotCitysBeanList.size(); i++ ){
                                        HotCityBean.HotCitysBean hotCitys = hotCitysBeanList.get(i);
                                        cityList.add(new SearchCity(hotCitys.getId(), hotCitys.getName(), 1));
                                    }
                                }
                                // Type 0 marks the flat list event; loadCityDb posts type 1 for
                                // the grouped map.
                                DataCityEvent event = new DataCityEvent();
                                event.setSearchCityList(cityList);
                                event.setType(0);
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtils.showToast(context, hotCityBean.getErrorInfo());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                    }
                });
    }

    public void loadCityDb() {
        // Zipping two single-value sources gives one Boolean, true only when context is non-null
        // and the file name is non-empty, which starts the rest of the chain.
        Observable.zip(Observable.just(context), Observable.just("city.db"), new Func2<Context, String, Boolean>() {
            @Override
            public Boolean call(Context context, String fileName) {
                return context != null && !TextUtils.isEmpty(fileName);
            }
        })
        .map(new Func1<Boolean, SearchCity[]>() {
            @Override
            public SearchCity[] call(Boolean isSuccess) {
                if (isSuccess) {
                    try {
                        // Runs before the open below; an IOException from the copy is rethrown
                        // unchecked and lands in the error callback, which shows the failure
                        // toast.
                        AssetDbUtils.copyAssetFile(context, "city.db");
                        //打开sqlite数据库
                        if(database == null){
                            database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "city.db", null);
                        }
                        //读取sqlite
                        cityArray = AssetDbUtils.queryCities(database,"city");
                        return cityArray;
                    } catch (IOException e) {
                        // 复制失败时交给下面的错误处理
                        throw Exceptions.propagate(e);
                    }
                }
                // A false check yields null, which the filter below drops, so no event is posted.
                return null;
            }
        })
        .filter(new Func1<SearchCity[], Boolean>() {
            @Override
            public Boolean call(SearchCity[] cities) {
                // An empty result is dropped too, so nothing is grouped or posted.
                return cities != null && cities.length > 0;
            }
        })
        .map(new Func1<SearchCity[], Boolean>() {
            @Override
            public Boolean call(SearchCity[] cities) {
                // Groups each city under the uppercase first letter of its pinyin; a name whose
                // pinyin starts with "s" goes into the "S" list, created on first use. Cities with
                // null or empty pinyin are left out.
                int length = cities.length;
                for (int i = 0; i < length; i++) {
                    String pinyin = PinyinUtils.toPinyin(cities[i].getName());
                    String firstChar = null;
                    if(pinyin != null && pinyin.length() > 0){
                        firstChar = pinyin.substring(0, 1).toUpperCase();
                        List<SearchCity> list = cityMap.get(firstChar);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        //不显示“其他”城市
                        if (!cities[i].getName().equals("其他")) {
                            list.add(cities[i]);
                        }
                        cityMap.put(firstChar, list);
                    }
                }
                // True when at least one letter group exists; false reaches the subscriber, which
                // then posts nothing.
                if (cityMap != null && cityMap.size() > 0) {
                    return true;
                }
                return false;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasCities) {
                if (hasCities) {
                    DataCityEvent event = new DataCityEvent();
                    event.setType(1);
                    // The event carries the cityMap field itself.
                    event.setCitysMap(cityMap);
                    EventBus.getDefault().post(event);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reached on any error in the chain, including a failed asset copy or query.
                ToastUtils.showToast(context, "城市列表加载失败");
            }
        });
    }

    public void closeDb() {
        // Resetting to null lets the next loadCityDb reopen the database.
        if(database != null){
            database.close();
            database = null;
        }
    }
}
