/*
 * Shows a sectioned city list in a RecyclerView and, when a city row is tapped, sends the choice
 * to the server and then records it locally. Each SearchCity's getType picks the row kind (0
 * header, 1 hot city, 2 normal city); onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and gives city rows a CityClickListener. A tap calls selectCity. On
 * success it either returns the city name as an activity result or opens EditUserInfoActivity,
 * then calls saveRecentCity, which updates the recent-city table and finishes the screen. The
 * Context passed in must be a ChooseCityActivity, because both methods cast it.
 */
package cn.taltatra.elearns.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.ChooseCityActivity;
import cn.taltatra.elearns.activity.EditUserInfoActivity;
import cn.taltatra.elearns.bean.CityRecentRecord;
import cn.taltatra.elearns.bean.SearchCity;
import cn.taltatra.elearns.bean.event.DataCityEvent;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import rx.functions.Action0;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows. They may be null, in which case getItemCount reports 0 and no row is shown.
     */
    private List<SearchCity> cities;

    private Context context;

    private LayoutInflater inflater;

    /**
     * When true, a successful selection sets an activity result carrying the city name. When
     * false, it opens EditUserInfoActivity instead.
     */
    private boolean returnResult;

    public CityListAdapter(List<SearchCity> cities, Context context, boolean returnResult) {
        this.cities = cities;
        this.context = context;
        this.returnResult = returnResult;
        // The inflater is built from the application object, not from the context passed in.
        inflater = LayoutInflater.from(ELearnsApplication.getInstance());
    }

    /**
     * Returns the index of the first header row (type 0) whose ping equals the argument, or -1 if
     * none does. For example, rows [header "A", city, header "B"] searched with "B" give 2. City
     * rows are skipped even if their ping matches.
     */
    public int findPositionByPing(String ping) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 0 && cities.get(i).getPing().equals(ping)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is used directly as the view type, so it must be 0, 1 or 2 to
        // match a case in onCreateViewHolder.
        return cities.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchCity item = cities.get(position);
        // Header rows show only the ping text. Both city row kinds show the name and get a new
        // listener bound to this item, which replaces any listener left on a recycled view.
        if (holder instanceof PinnedHeaderViewHolder) {
            ((PinnedHeaderViewHolder) holder).ping.setText(item.getPing() + "");
        } else if (holder instanceof HotCityViewHolder) {
            ((HotCityViewHolder) holder).name.setText(item.getName());
            ((HotCityViewHolder) holder).name.setOnClickListener(new CityClickListener(item));
        } else if (holder instanceof NormalCityViewHolder) {
            ((NormalCityViewHolder) holder).cityName.setText(item.getName());
            ((NormalCityViewHolder) holder).cityName.setOnClickListener(new CityClickListener(item));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null for any view type other than 0, 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        // 0: pinned header, 1: hot city, 2: normal city
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_pinned_header, parent, false);
                viewHolder = new PinnedHeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_history_hot_city, parent, false);
                viewHolder = new HotCityViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_normal_city, parent, false);
                viewHolder = new NormalCityViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the city_ping text view of a header row.
     */
    class PinnedHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView ping;

        public PinnedHeaderViewHolder(View itemView) {
            super(itemView);
            ping = itemView.findViewById(R.id.city_ping);
        }
    }

    /**
     * Holds the city_name text view of a normal city row.
     */
    class NormalCityViewHolder extends RecyclerView.ViewHolder {
        private TextView cityName;

        public NormalCityViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.city_name);
        }
    }

    /**
     * Holds the tv_name text view of a hot city row.
     */
    class HotCityViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public HotCityViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Keeps the SearchCity the row was bound with, so a tap selects that exact item.
     */
    class CityClickListener implements View.OnClickListener {

        private SearchCity city;

        public CityClickListener(SearchCity city) {
            this.city = city;
        }

        @Override
        public void onClick(View view) {
            selectCity(city);
        }
    }

    /**
     * Sends the city id through LoginModel.updateCity. The reply passes through the HTTP
     * transformer and is bound to ChooseCityActivity's lifecycle before it reaches the subscriber.
     */
    public void selectCity(final SearchCity city) {
        LoginModel.updateCity(city.getId())
                .compose(ObservableUtils.<String>httpModleTransformer())
                .compose(((ChooseCityActivity) context).<String>bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscription. With no network it only shows a "network not
                        // connected" toast, and the request still proceeds.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(context, "网络未连接");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (returnResult) {
                            Intent data = new Intent();
                            data.putExtra("city", city.getName());
                            ((ChooseCityActivity) context).setResult(Activity.RESULT_OK, data);
                        } else {
                            context.startActivity(new Intent(context, EditUserInfoActivity.class));
                        }
                        // Runs after either branch. saveRecentCity ends by finishing the activity,
                        // which delivers any result set above to the caller.
                        saveRecentCity(city);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the server message is toasted, nothing is saved and the
                        // screen stays open.
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 保存所选城市到数据库
     */
    private void saveRecentCity(SearchCity searchCity) {
        // Stores whether this city's id is 24 under the key shang_hai_city, then posts a
        // DataCityEvent to EventBus subscribers.
        SharedPrefUtils.putBoolean(context, "shang_hai_city", searchCity.getId() == 24);
        EventBus.getDefault().post(new DataCityEvent());
        // Deleting any existing record for this id first keeps each city at most once and makes it
        // the newest entry.
        DataSupport.deleteAll(CityRecentRecord.class, "cityId = ?", searchCity.getId() + "");
        // If six or more records remain, the first stored one is removed, so the table holds at
        // most six after the insert. For example, with six records one is dropped and the new one
        // brings it back to six.
        if (DataSupport.count(CityRecentRecord.class) >= 6) {
            CityRecentRecord cityRecentRecord = DataSupport.findFirst(CityRecentRecord.class);
            cityRecentRecord.delete();
        }
        CityRecentRecord cityRecentRecord = new CityRecentRecord();
        cityRecentRecord.setCityId(searchCity.getId());
        cityRecentRecord.setName(searchCity.getName());
        cityRecentRecord.save();
        ((ChooseCityActivity) context).finish();
    }


}
