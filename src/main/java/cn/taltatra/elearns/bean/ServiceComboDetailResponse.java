/*
 * One response type serves several combo calls. The caller picks the element type T of data, while
 * comboGrades, combos and learnPrograms have fixed types. Any list a given call does not fill
 * stays null.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 一对一课程套餐数据：套餐详情返回方案、年级、课时，年级与课时接口的列表放在 data
 */
public class ServiceComboDetailResponse<T> extends BaseResponse {

    private List<ComboGradesBean> comboGrades;

    private List<CombosBean> combos;

    private List<T> data;

    private List<LearnProgramsBean> learnPrograms;

    public List<ComboGradesBean> getComboGrades() {
        return comboGrades;
    }

    public List<CombosBean> getCombos() {
        return combos;
    }

    public List<T> getData() {
        return data;
    }

    public List<LearnProgramsBean> getLearnPrograms() {
        return learnPrograms;
    }
}
