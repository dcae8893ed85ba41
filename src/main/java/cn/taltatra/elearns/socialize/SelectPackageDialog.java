/*
 * Bottom sheet where the user picks a package in three dependent rows: learning plan, grade, then
 * hour count. onCreate fetches the full detail for comboType, which fills all three rows. Choosing
 * a plan reloads the grades for it, choosing a grade reloads the hours, and choosing an hour shows
 * its price. Each row keeps parallel lists of names, radio buttons and beans plus a selected
 * index, and these are rebuilt together whenever data arrives. Confirm requires every non-empty
 * row to have its remembered radio checked, then opens EditPhoneActivity with the chosen combo's
 * id.
 */
package cn.taltatra.elearns.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.EditPhoneActivity;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.ComboGradesBean;
import cn.taltatra.elearns.bean.CombosBean;
import cn.taltatra.elearns.bean.LearnProgramsBean;
import cn.taltatra.elearns.bean.ServiceComboDetailResponse;
import cn.taltatra.elearns.bean.model.ServiceComboDetailModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.FlexButtonFactory;
import cn.taltatra.elearns.utils.ToastUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectPackageDialog extends Dialog implements View.OnClickListener {

    private Button confirmButton;
    /**
     * This field is package-private, like selectedHourIndex, hourRadios, host and the bean lists,
     * because PackageItemClickListener and the subscribe hooks read or write them directly.
     */
    TextView priceTv;
    /**
     * Index into hourRadios and combos for the current hour choice; it is reset to 0 whenever the
     * hour row is rebuilt.
     */
    int selectedHourIndex;

    BaseActivity2 host;
    private List<RadioButton> planRadios = new ArrayList<>();
    /**
     * Moves only after a plan request succeeds, so while a new plan is loading it still points at
     * the previous one.
     */
    private int selectedPlanIndex;
    private List<RadioButton> gradeRadios = new ArrayList<>();
    private int selectedGradeIndex;
    List<RadioButton> hourRadios = new ArrayList<>();

    private TextView closeTv;

    private FlexboxLayout planFlex;
    private TextView planTitleTv;
    private FlexboxLayout gradeFlex;
    private TextView gradeTitleTv;
    private FlexboxLayout hourFlex;
    private TextView hourTitleTv;

    private List<String> planNames = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private List<String> hourNames = new ArrayList<>();

    /**
     * Each bean list runs parallel to its row's radios: the listener for button i carries index i
     * and looks up entry i here to get ids and prices.
     */
    List<LearnProgramsBean> learnPrograms;
    List<ComboGradesBean> comboGrades;
    List<CombosBean> combos;

    /**
     * Row codes used as loadType and rowType. Any other value, such as the -1 passed from
     * onCreate, takes the full-detail branch.
     */
    private final int planType = 0, gradeType = 1, hourType = 2;
    /**
     * Package family id. It is the sole argument of the first detail request and is passed on to
     * EditPhoneActivity on confirm.
     */
    private int comboType;

    /**
     * The activity must be a BaseActivity2, or the cast throws ClassCastException.
     */
    public SelectPackageDialog(@NonNull Activity activity, int comboType) {
        super(activity, R.style.ShareDialogTheme);
        host = (BaseActivity2) activity;
        this.comboType = comboType;
    }

    /**
     * Unchecks the old index, checks the new one and returns the new index for the caller to
     * store. Both indices must be valid for list; for example, switching from 0 to 2 in a
     * three-button row unchecks button 0 and checks button 2.
     */
    public int selectRadio(int selectedIndex, int newIndex, List<RadioButton> list) {
        list.get(selectedIndex).setChecked(false);
        list.get(newIndex).setChecked(true);
        return newIndex;
    }

    /**
     * ids holds courseId then id for the plan and grade loads, and only the combo type for the
     * detail load. Each branch runs its request on the io scheduler and handles the result on the
     * main thread. Each also uses a different subscribe hook, which decides whether a loading
     * indicator is shown.
     */
    public void loadComboData(int loadType, int itemIndex, List<RadioButton> radios, int... ids) {
        switch (loadType) {
            case planType:
                ServiceComboDetailModel.requestServiceComboGrades(ids[0], ids[1])
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(host.bindToLifecycle())
                        .doOnSubscribe(ReloadAction.create(this))
                        .subscribe(
                                new ResultSubscriber<ServiceComboDetailResponse<ComboGradesBean>>() {
                                    @Override
                                    protected void onSuccess(ServiceComboDetailResponse<ComboGradesBean> result) {
                                        // The plan radio moves only on success code 0, so a
                                        // rejected load keeps the old selection checked; a null
                                        // result does nothing at all.
                                        if (result != null && result.getCode() == 0) {
                                            selectedPlanIndex = selectRadio(selectedPlanIndex, itemIndex, radios);
                                            // Rebuilding the grade row here also resets
                                            // selectedGradeIndex to 0.
                                            handleResponse(loadType, result);
                                        } else if (result != null) {
                                            ToastUtils.showToast(ELearnsApplication.getInstance(), result.getErrorInfo());
                                        }
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        // ReloadAction started the loading indicator at subscribe
                                        // time, so both the failure path and the completion path
                                        // hide it.
                                        host.hideLoading();
                                        ToastUtils.showToast(ELearnsApplication.getInstance(), msg);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        host.hideLoading();
                                    }
                                }
                        );
                break;
            case gradeType:
                ServiceComboDetailModel.requestServiceCombos(ids[0], ids[1])
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(host.bindToLifecycle())
                        .doOnSubscribe(NetworkReloadAction.create(this))
                        .subscribe(
                                new ResultSubscriber<ServiceComboDetailResponse<CombosBean>>() {
                                    @Override
                                    protected void onSuccess(ServiceComboDetailResponse<CombosBean> result) {
                                        if (result != null && result.getCode() == 0) {
                                            // Same pattern for grades: the radio moves only once
                                            // the hours for that grade have arrived.
                                            selectedGradeIndex = selectRadio(selectedGradeIndex, itemIndex, radios);
                                            handleResponse(loadType, result);
                                        } else if (result != null) {
                                            ToastUtils.showToast(ELearnsApplication.getInstance(), result.getErrorInfo());
                                        }
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        host.hideLoading();
                                        ToastUtils.showToast(ELearnsApplication.getInstance(), msg);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        host.hideLoading();
                                    }
                                }
                        );
                break;
            default:
                // Initial detail load. Its hook shows no loading indicator, so neither callback
                // hides one, and errors appear only as toasts.
                ServiceComboDetailModel.requestServiceComboDetail(
                        ids[0])
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(host.bindToLifecycle())
                        .doOnSubscribe(NetworkWarningAction.getInstance())
                        .subscribe(
                                new ResultSubscriber<ServiceComboDetailResponse>() {
                                    @Override
                                    protected void onSuccess(ServiceComboDetailResponse result) {
                                        if (result != null && result.getCode() == 0) {
                                            handleResponse(loadType, result);
                                        } else if (result != null) {
                                            ToastUtils.showToast(ELearnsApplication.getInstance(), result.getErrorInfo());
                                        }
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        ToastUtils.showToast(ELearnsApplication.getInstance(), msg);
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }
                                }
                        );
                break;
        }
    }


    /**
     * Copies the response lists into the bean fields and redraws the matching rows. A plan load
     * replaces grades, a grade load replaces hours, and the detail load replaces all three rows.
     * response is raw-typed, so the caller must pass the response type that matches loadType for
     * the assignments to hold.
     */
    public void handleResponse(int loadType, ServiceComboDetailResponse response) {
        switch (loadType) {
            case planType:
                comboGrades = response.getData();
                refreshGrades();
                break;
            case gradeType:
                combos = response.getData();
                refreshHours();
                break;
            default:
                comboGrades = response.getComboGrades();
                refreshGrades();
                combos = response.getCombos();
                refreshHours();
                learnPrograms = response.getLearnPrograms();
                // Plans are rebuilt only in the detail branch; a null plan list leaves the
                // existing plan row as it was.
                if (learnPrograms != null) {
                    planNames.clear();
                    planRadios.clear();
                    planFlex.removeAllViews();
                    for (LearnProgramsBean learnProgramsBean : learnPrograms) {
                        planNames.add(learnProgramsBean.getName());
                    }
                    addOptions(planFlex, planNames, planRadios, true, planType);
                }
                break;
        }
    }

    /**
     * Adds one button per entry and gives each a PackageItemClickListener that carries its row
     * type and position. A null layout or a null or empty list adds nothing.
     */
    public void addOptions(FlexboxLayout layout, List<String> textList, List<RadioButton> radios, boolean requireAdjust, int type) {
        if (layout == null || textList == null || textList.size() <= 0) return;
        int len = textList.size();
        for (int i = 0; i < len; i++) {
            // Value passed as stringLength. With requireAdjust, names longer than 4 characters get
            // 10 and shorter ones get 17; for example, a 6-character name gives 10. Without
            // requireAdjust every entry gets 22.
            int stringLength = requireAdjust ? textList.get(i).length() > 4 ? 10 : 17 : 22;
            View button = FlexButtonFactory.createFlexButton(stringLength, textList.get(i), radios);
            button.setOnClickListener(PackageItemClickListener.create(this, radios, type, i));
            layout.addView(button);
        }
    }

    /**
     * Clears the names, radios, selection and views before re-adding them, so the row, gradeRadios
     * and comboGrades end up the same length. A null comboGrades leaves the row untouched.
     */
    private void refreshGrades() {
        if (comboGrades != null) {
            gradeNames.clear();
            gradeRadios.clear();
            selectedGradeIndex = 0;
            gradeFlex.removeAllViews();
            for (ComboGradesBean comboGradesBean : comboGrades) {
                gradeNames.add(comboGradesBean.getName());
            }
            addOptions(gradeFlex, gradeNames, gradeRadios, true, gradeType);
        }
    }

    /**
     * Hour labels are the hour values as text. The row is rebuilt the same way as grades, but
     * without width adjustment.
     */
    private void refreshHours() {
        if (combos != null) {
            hourNames.clear();
            hourRadios.clear();
            selectedHourIndex = 0;
            hourFlex.removeAllViews();
            for (CombosBean combosBean : combos) {
                hourNames.add(combosBean.getHour() + "");
            }
            addOptions(hourFlex, hourNames, hourRadios, false, hourType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.confirm_bt:
                // Rows are checked in plan, grade, hour order, and the first row whose remembered
                // radio is unchecked gets its own prompt. Empty rows are skipped.
                if (planRadios.size() > 0 && !planRadios.get(selectedPlanIndex).isChecked()) {
                    ToastUtils.showCustomToast(ELearnsApplication.getInstance(), 0, "请选择学习方案");
                } else if (gradeRadios.size() > 0 && !gradeRadios.get(selectedGradeIndex).isChecked()) {
                    ToastUtils.showCustomToast(ELearnsApplication.getInstance(), 0, "请选择年级");
                } else if (hourRadios.size() > 0 && !hourRadios.get(selectedHourIndex).isChecked()) {
                    ToastUtils.showCustomToast(ELearnsApplication.getInstance(), 0, "请选择课时");
                } else {
                    // Dismisses before navigating; with no combos loaded the dialog simply closes.
                    dismiss();
                    if (combos != null && combos.size() > 0) {
                        // Sends the id of the combo at selectedHourIndex, which matches the
                        // checked hour radio.
                        EditPhoneActivity.start(host, comboType, combos.get(selectedHourIndex).getId());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views below must be looked up before the request at the end, because the detail
        // response writes into the flex rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecct_package);
        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.Anim_BottomAppear);
        setCanceledOnTouchOutside(true);

        priceTv = findViewById(R.id.price_tv);
        closeTv = findViewById(R.id.close_tv);
        closeTv.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm_bt);
        confirmButton.setOnClickListener(this);

        // All three rows use the same inner ids, so each row's flexbox and title are found inside
        // that row's own container.
        planFlex = findViewById(R.id.learning_plan_flex).findViewById(R.id.select_package_flexbox);
        planTitleTv = findViewById(R.id.learning_plan_flex).findViewById(R.id.title_tv);
        planTitleTv.setText("学习方案");

        gradeFlex = findViewById(R.id.class_flex).findViewById(R.id.select_package_flexbox);
        gradeTitleTv = findViewById(R.id.class_flex).findViewById(R.id.title_tv);
        gradeTitleTv.setText("年级");

        hourFlex = findViewById(R.id.class_hour_flex).findViewById(R.id.select_package_flexbox);
        hourTitleTv = findViewById(R.id.class_hour_flex).findViewById(R.id.title_tv);
        hourTitleTv.setText("课时");

        // -1 selects the full-detail branch; itemIndex 0 and the null radios go unused there, and
        // comboType becomes ids[0].
        loadComboData(-1, 0, null, comboType);
    }

    @Override
    public void show() {
        super.show();
    }

}
