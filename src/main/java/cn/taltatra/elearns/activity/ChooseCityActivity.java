/*
 * Lets the user pick a city from a grouped, indexed list and offers a one-tap choice of the city
 * found by device location. City data arrives through DataCityEvent: a type 0 event carries recent
 * cities and triggers loading of the full list, and any other type carries cities grouped by key;
 * each event rebuilds the adapter from the shared cityList. Location runs in parallel after a
 * runtime permission request, and matchLocatedCity links the located name to a list entry
 * whichever of the two arrives last. When the screen is not opened from the account screen, the
 * back key is swallowed and a skip action leads to EditUserInfoActivity.
 */
package cn.taltatra.elearns.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.CityListAdapter;
import cn.taltatra.elearns.location.CityLocationListener;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SearchCity;
import cn.taltatra.elearns.bean.event.DataCityEvent;
import cn.taltatra.elearns.permission.MPermission;
import cn.taltatra.elearns.permission.OnMPermissionDenied;
import cn.taltatra.elearns.permission.OnMPermissionGranted;
import cn.taltatra.elearns.utils.CityListManager;
import cn.taltatra.elearns.utils.SelectListener;
import cn.taltatra.elearns.view.PinnedHeaderDecoration;
import cn.taltatra.elearns.view.SideBar;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseCityActivity extends BaseActivity2 implements CityLocationListener.LocationCallback, SelectListener{

    @BindView(R.id.rv_city)
    RecyclerView mRvCity;
    @BindView(R.id.lv_loading)
    LinearLayout lvLoading;
    @BindView(R.id.side_view)
    SideBar mSideView;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.tv_loca_city)
    TextView tv_loca_city;

    /**
     * Flat list the adapter shows: recent cities at the front, then for each map key a header item
     * of type 0 followed by its cities with type 2. Set to null in onDestroy.
     */
    private List<SearchCity> cityList = new ArrayList<>();
    private CityListAdapter cityAdapter;
    private String locatedCityName;
    private GridLayoutManager gridLayoutManager;
    private EventBus eventBus;
    private CityListManager cityListManager;
    /**
     * True when the boolean extra "AccountInfoActivity" is set; it decides the back icon, the skip
     * button and the back-key handling, and it is passed to the adapter.
     */
    private boolean fromAccountInfo;

    private LocationClient locationClient;
    private CityLocationListener locationListener;
    private String coordType = "gcj02";
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * The cityList entry whose name equals the located name; it stays null until both the list and
     * a fix have arrived and match.
     */
    private SearchCity locateCity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        // A 1000 ms scan span asks for repeated fixes. onCityReceived stops the client after
        // the first one.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private void requestLocationPermission() {

        // Code 140 pairs this request with the granted and denied handlers below; all three must
        // use the same number.
        MPermission.with(this).addRequestCode(140)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }

    @OnMPermissionGranted(140)
    public void onLocationPermissionGranted() {
        // 启动定位
        locationClient.start();
    }

    @OnMPermissionDenied(140)
    public void onLocationPermissionDenied() {

        // Denial does not stop the list from loading; this handler just shows the explanation
        // dialog.
        showPermissionDialog(getString(R.string.permission_location_tip), false);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_loca_city = findViewById(R.id.tv_loca_city);
        setToolbarTitle("选择城市");


        fromAccountInfo = getIntent().getBooleanExtra("AccountInfoActivity", false);
        if (fromAccountInfo) {
            toolbar.setNavigationIcon(R.mipmap.back);
        } else {
            mToolbarRight.setVisibility(View.VISIBLE);
            mToolbarRight.setText("跳过");
        }

        eventBus = EventBus.getDefault();
        eventBus.register(this);
        cityListManager = new CityListManager(this);
        lvLoading.setVisibility(View.VISIBLE);
        // Three columns; the span lookup set in initListeners decides which items fill a whole
        // row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        mRvCity.setLayoutManager(gridLayoutManager);
        mRvCity.setItemAnimator(new DefaultItemAnimator());
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Every item of view type 0 gets a pinned header, since create always returns true.
        decoration.registerTypePinnedHeader(0, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        mRvCity.addItemDecoration(decoration);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Example: with three columns, an item of view type 1 takes one cell, so three fit
                // in a row; any other type returns 3 and fills its row.
                if (cityAdapter.getItemViewType(position) != 1) {
                    return 3;
                } else {
                    return 1;
                }

            }
        });
        mSideView.setOnStrSelectCallBack(this);

    }

    @Override
    protected void initData() {
        super.initData();

        // Recent cities are requested before location setup; the full list is loaded only after a
        // type 0 event arrives.
        cityListManager.loadRecentCities();

        // The listener is registered and the options are set before the permission request, since
        // a grant starts the client at once.
        locationClient = new LocationClient(this);
        locationListener = new CityLocationListener();
        locationListener.setCallback(this);

        locationClient.registerLocationListener(locationListener);
        configureLocationOption();
        requestLocationPermission();
    }

    /**
     * 匹配定位城市
     */
    public void matchLocatedCity() {
        // Returns early until both the list and a located name exist; whichever caller completes
        // the pair does the match.
        if (cityList == null || cityList.size() <= 0 || TextUtils.isEmpty(locatedCityName)) {
            return;
        }

        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            // Exact name match, with the first hit taken; the located name has already lost its
            // trailing 市, so it must equal the entry's name without that suffix.
            if (locatedCityName.equals(cityList.get(i).getName())) {
                locateCity = cityList.get(i);
                break;
            }
        }


    }

    @OnClick({R.id.rl_loca,R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            /**点击跳过*/
            case R.id.toolbar_right:
                // Skip goes on to the user-info editor and closes this screen, since back is
                // blocked in this mode.
                Intent intent=new Intent(ChooseCityActivity.this,EditUserInfoActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_loca:
                // With a matched city the row selects it; otherwise it retries location, and the
                // next fix stops the client again in onCityReceived.
                if (locateCity != null) {
                    cityAdapter.selectCity(locateCity);
                } else {
                    if (locationClient != null) {
                        locationClient.start();
                        tv_loca_city.setHint("正在定位当前所在城市...");
                    }
                }
                break;

        }
    }

    @Override
    public void onCityReceived(String cityName) {

        // Stopped before any check, so even an empty result ends this attempt; a tap on the locate
        // row starts a new one.
        locationClient.stop();
        tv_loca_city.setText("");
        if (!TextUtils.isEmpty(cityName)) {
            // Example: "杭州市" ends in 市, so locatedCityName becomes "杭州"; a name without that
            // ending is kept whole.
            String lastChar = String.valueOf(cityName.charAt(cityName.length() - 1));
            locatedCityName = cityName;
            if (lastChar.equals("市")) {
                locatedCityName = cityName.substring(0, cityName.length() - 1);
            }
            tv_loca_city.setText(locatedCityName);
            // The list may have loaded before this fix came.
            matchLocatedCity();

        } else {
            tv_loca_city.setHint("定位失败，请点击重试");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataCityEvent event) {
        if (event == null) {
            return;
        }

        // Type 0 carries recent cities and triggers loading of the full list; any other type
        // carries the grouped cities.
        int type = event.getType();
        if (type == 0) {
            List<SearchCity> recentList = event.getSearchCityList();
            if (recentList != null && recentList.size() > 0) {
                // Inserted at index 0 so recent cities stay ahead of anything already in the list.
                cityList.addAll(0, recentList);
            }
            cityListManager.loadCityDb();

        } else {
            // The loading view is hidden only when the grouped list arrives, not after the recent
            // cities.
            lvLoading.setVisibility(View.GONE);

            Map<String, List<SearchCity>> dataMap = event.getCitysMap();

            if (dataMap != null && dataMap.size() > 0) {
                Set<Map.Entry<String, List<SearchCity>>> set = dataMap.entrySet();
                Iterator<Map.Entry<String, List<SearchCity>>> iterator = set.iterator();

                Map.Entry<String, List<SearchCity>> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    String ping = entry.getKey();
                    // Each map key becomes a header item of type 0 with the key as its ping,
                    // followed by its cities.
                    SearchCity headCity = new SearchCity();
                    headCity.setPing(ping);
                    headCity.setType(0);
                    cityList.add(headCity);
                    List<SearchCity> list = entry.getValue();
                    int size = list.size();

                    for (int i = 0; i < size; i++) {
                        SearchCity c = list.get(i);
                        // New objects with only id, name and type 2 are added, so cityList shares
                        // no items with the map cleared below.
                        cityList.add(new SearchCity(c.getId(), c.getName(), 2));
                    }

                }

                // Removes the last entry iterated, then both clears empty the rest, leaving the
                // event's map empty once its contents are copied.
                iterator.remove();
                set.clear();
                dataMap.clear();

            }
        }

        // A new adapter is built for each event over the same list, so the screen reflects every
        // event received so far.
        cityAdapter = new CityListAdapter(cityList, this, fromAccountInfo);
        mRvCity.setAdapter(cityAdapter);

        // Covers a fix that arrived before this list data.
        matchLocatedCity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
        if (cityListManager != null) {
            cityListManager.closeDb();
            cityListManager = null;
        }

        // Unregistered and stopped so that no further fix reaches onCityReceived after the screen
        // is gone.
        if (locationClient != null && locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
            locationListener = null;
        }
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed when the screen was not opened from the account screen, so the user has
        // to leave through the list or the skip action.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!fromAccountInfo) {

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to MPermission together with this activity, which holds the code-140
        // handlers.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSelected(int position, String pingStr) {

        // Two index symbols are turned into the labels searched for in the adapter: # becomes the
        // hot-cities label and * the history label; other keys are searched as they are.
        if ("#".equals(pingStr)) {
            pingStr = "热门城市";
        }
        if ("*".equals(pingStr)) {
            pingStr = "历史城市";
        }

        // The index bar takes touches before the first list event has built the adapter.
        int postion = cityAdapter == null ? -1 : cityAdapter.findPositionByPing(pingStr);
        if (postion > -1) {
            mRvCity.scrollToPosition(postion);
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) mRvCity.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the cast holds; offset 0 puts the
            // found item at the top, which scrollToPosition alone does not ensure.
            mLayoutManager.scrollToPositionWithOffset(postion, 0);
        }
    }


}
