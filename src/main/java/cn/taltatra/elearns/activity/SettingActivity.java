/*
 * Settings screen built on BaseActivity2. loadData fills in the cache label, the update marker,
 * the version text and the two mobile-network switches, and the switch listeners write each change
 * back to MobileNetworkPolicy. updateCacheSize measures the cache off the main thread and stores
 * the result in cacheSize. onClick checks that value before clearCache empties the Glide memory
 * cache and the recent city and search records. The other rows open the about page or start an
 * update check.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.CityRecentRecord;
import cn.taltatra.elearns.bean.SearchRecentRecord;
import cn.taltatra.elearns.cache.DatabaseCache;
import cn.taltatra.elearns.player.MobileNetworkPolicy;
import cn.taltatra.elearns.utils.AppUpdater;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity2 {

  @BindView(R.id.check_update_Rl)
  RelativeLayout checkUpdateRl;
  @BindView(R.id.check_new)
  TextView checkNew;
  @BindView(R.id.app_version)
  TextView appVersion;
  @BindView(R.id.tv_cache)
  TextView mTvCache;
  @BindView(R.id.switch_btn_study)
  SwitchCompat switchBtnStudy;
  @BindView(R.id.switch_btn_download)
  SwitchCompat switchBtnDownload;
  /**
   * Holds the last measured size, and is only set when that size is above 0.01. It stays 0 until
   * then, so tapping the clear-cache row does nothing while the label reads 0.00M.
   */
  private double cacheSize;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  protected int getMenuResId() {
    return 0;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    setToolbarTitle("设置");
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    switchBtnStudy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MobileNetworkPolicy.getInstance().setAllowMobileStudy(getBaseContext(), isChecked);
      }
    });
    switchBtnDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MobileNetworkPolicy.getInstance().setAllowMobileDownload(getBaseContext(), isChecked);
      }
    });
  }

  @Override
  protected void loadData() {
    super.loadData();
    List<CityRecentRecord> cityRecentRecords = DataSupport.findAll(CityRecentRecord.class);
    List<SearchRecentRecord> searchRecentRecords = DataSupport.findAll(SearchRecentRecord.class);

    // The label starts at 0.00M. It is replaced only when at least one recent city or search
    // record exists and the measured size is above 0.01.
    mTvCache.setText("0.00M");
    if ((cityRecentRecords != null || searchRecentRecords != null)
        && (cityRecentRecords.size() > 0 || searchRecentRecords.size() > 0)) {
      updateCacheSize();
    }
    // The update marker mirrors a flag kept by the application object; this screen reads that flag
    // but never sets it.
    checkNew.setVisibility(ELearnsApplication.getInstance().isUpdateAvailable() ? View.VISIBLE : View.GONE);
    appVersion.setText(DeviceUtils.getAppVersionName());

    switchBtnStudy.setChecked(MobileNetworkPolicy.getInstance().isAllowMobileStudy());
    switchBtnDownload.setChecked(MobileNetworkPolicy.getInstance().isAllowMobileDownload());
  }

  public void updateCacheSize() {
    // Observable.just(0) only starts the chain. The map does the size lookup on the io scheduler,
    // the result is delivered on the main thread, and bindToLifecycle ties the subscription to the
    // activity's lifecycle.
    Observable.just(0).map(new Func1<Integer, Double>() {
      @Override
      public Double call(Integer integer) {
        return DatabaseCache.getInstance().getCacheSize();
      }
    }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
      @Override
      public void call(Double aDouble) {
        // A size of 0.01 or less leaves both the label and cacheSize unchanged. For example, 3.456
        // is shown as 3.46M, and the nonzero cacheSize then enables clearing.
        if (aDouble > 0.01) {
          StringBuffer stringBuffer = new StringBuffer();
          stringBuffer.append(String.format("%.2f", aDouble)).append("M");
          mTvCache.setText(stringBuffer.toString());
          cacheSize = aDouble;
        }
      }
    });
  }

  @OnClick({R.id.rl_clear_cache, R.id.rl_about, R.id.check_update_Rl, R.id.rl_learning_stage})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_clear_cache:
        // Clearing is skipped until a size above 0.01 has been measured.
        if (cacheSize > 0)
          clearCache();
        break;
      case R.id.rl_about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.check_update_Rl:
        new AppUpdater(this).checkUpdate(true);
        break;
      case R.id.rl_learning_stage:
        break;
    }

  }

  /**
   * 清除缓存
   */
  private void clearCache() {
    // 清除 Glide 缓存
    Glide.get(ELearnsApplication.getInstance()).clearMemory();
    // 清除 已查看城市和已查看搜索数据缓存
    DataSupport.deleteAll(CityRecentRecord.class);
    DataSupport.deleteAll(SearchRecentRecord.class);
    // The label and cacheSize are reset directly rather than measured again, so a second tap does
    // nothing until updateCacheSize runs again.
    mTvCache.setText("0.00M");
    cacheSize = 0;
    ToastUtils.showCustomToast(ELearnsApplication.getInstance(), R.mipmap.toast_ok, "清除缓存成功");
  }
}
