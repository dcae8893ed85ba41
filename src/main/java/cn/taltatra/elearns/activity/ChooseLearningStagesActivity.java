/*
 * Shows the learning stages fetched from the server as a radio group and saves the one the user
 * taps. Once requestLearningStages returns, one RadioButton is added per stage, and the button
 * whose name matches the "Period" extra is checked. A tap stores that stage's id and name and
 * calls updateLearningStages, which sends the id, writes it into the cached UserInfo and finishes.
 * When opened with the "AccountInfoActivity" extra, it returns the new name to the caller.
 * Otherwise it goes on to ChooseCityActivity and blocks the back key.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.LearningStagsBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.List;

import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学段选择
 */
public class ChooseLearningStagesActivity extends BaseActivity2 {

    @BindView(R.id.rg_choose_learning)
    RadioGroup mRgChooseLearning;

    private RadioButton radioButton;
    private LayoutInflater inflater;
    private List<LearningStagsBean.PeriodBean> periods;

    /**
     * The id sent by updateLearningStages and stored by savePeriod. It is set to the first stage
     * when the list loads, then to whichever button is tapped.
     */
    private int periodId;

    /**
     * Read from the intent only when opened from account info. Otherwise it stays null until a
     * tap, so no button starts checked.
     */
    private String periodName;

    /**
     * True when the caller passed the "AccountInfoActivity" extra. It switches the success path
     * from city selection to returning a result, and lets the back key work.
     */
    private boolean fromAccountInfo = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_learning_stages;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("选择学段");
        fromAccountInfo = getIntent().getBooleanExtra("AccountInfoActivity", false);

        // Only this entry gets a back icon and a preset stage name; the first-time flow has
        // neither.
        if (fromAccountInfo) {
            toolbar.setNavigationIcon(R.mipmap.back);
            periodName = getIntent().getStringExtra("Period");
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Must be set before the request starts, because the success callback inflates every radio
        // button with it.
        inflater = LayoutInflater.from(this);
        requestLearningStages();
    }

    public void requestLearningStages() {
        // The request runs on the io scheduler and delivers on the main thread, where the radio
        // group is changed. bindToLifecycle ends the subscription at the matching lifecycle event
        // of the activity.
        LoginModel.requestGetLearningStages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With no network only a toast is shown and the loading view stays hidden;
                        // the subscription still goes ahead.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ChooseLearningStagesActivity.this, "网络未连接");
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<LearningStagsBean>() {
                    @Override
                    protected void onSuccess(LearningStagsBean learningStagsBean) {
                        if (learningStagsBean != null) {
                            // A non-zero code means the server reported an error. Its errorInfo is
                            // shown and no buttons are added.
                            if (learningStagsBean.getCode() != 0) {
                                ToastUtils.showToast(ChooseLearningStagesActivity.this, learningStagsBean.getErrorInfo());
                            } else {
                                periods = learningStagsBean.getPeriod();
                                if (periods != null && periods.size() > 0) {
                                    // Defaults the id to the first stage. For stages with ids 3
                                    // and 7 in that order, periodId is 3 before any tap.
                                    periodId = periods.get(0).getId();
                                    int size = periods.size();
                                    for (int i = 0; i < size; i++) {
                                        // Passing the group as parent with attachToRoot false
                                        // applies the layout params from base_radio_button, while
                                        // the addView below does the actual placing.
                                        radioButton = (RadioButton) inflater.inflate(R.layout.base_radio_button, mRgChooseLearning, false);
                                        String name = periods.get(i).getName();
                                        radioButton.setText(name);
                                        mRgChooseLearning.addView(radioButton);
                                        // Checks a button only on an exact name match. If
                                        // periodName equals the second stage's name, only the
                                        // second button is checked. A null or empty name checks
                                        // none.
                                        if (!TextUtils.isEmpty(periodName) && periodName.equals(name))
                                            radioButton.setChecked(true);

                                        // A copy of i for the listener, since an anonymous class
                                        // can only capture an effectively final local. Each button
                                        // then reads its own stage from periods.
                                        final int position = i;
                                        radioButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                periodId = periods.get(position).getId();
                                                periodName = periods.get(position).getName();
                                                updateLearningStages();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted and onFailure both hide the loading view, covering both ways
                        // the stream can end.
                        hideLoading();
                    }

                    @Override
                    protected void onFailure(String error) {
                        hideLoading();
                        ToastUtils.showToast(ChooseLearningStagesActivity.this, error);
                    }
                });
    }

    public void updateLearningStages() {
        LoginModel.updateLearningStages(periodId)
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ChooseLearningStagesActivity.this, "网络未连接");
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // First-time flow: opens city selection and records the user as logged in
                        // under "is_login".
                        if (!fromAccountInfo) {
                            startActivity(new Intent(ChooseLearningStagesActivity.this, ChooseCityActivity.class));
                            SharedPrefUtils.putBoolean(ChooseLearningStagesActivity.this, "is_login", true);
                        } else {//个人信息修改
                            // Account-info flow: hands the chosen name back under "period" with
                            // RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("period", periodName);
                            setResult(RESULT_OK, intent);
                        }
                        // Both flows store the chosen id locally before finishing.
                        savePeriod();
                        finish();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    protected void onFailure(String error) {
                        hideLoading();
                        ToastUtils.showToast(ChooseLearningStagesActivity.this, error);
                    }
                });
    }

    private void savePeriod() {
        // Reads the application's current UserInfo, sets the new period id, calls update with the
        // object's own id, and then puts the same object back through setUserInfo.
        UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
        userInfo.setPeriodId(periodId);
        userInfo.update(userInfo.getId());
        ELearnsApplication.getInstance().setUserInfo(userInfo);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press in the first-time flow, so the screen cannot be
        // left without picking a stage. From account info, back goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fromAccountInfo) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
