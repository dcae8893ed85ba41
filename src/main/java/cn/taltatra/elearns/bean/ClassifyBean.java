/*
 * List item for the classify page. A multi-item adapter tells rows apart by getItemType, which
 * returns the type field. Stage rows and grade rows fill different fields of the same class.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分类页列表条目，type 0 为学段，1 为年级
 */
public class ClassifyBean implements MultiItemEntity {

    private String grade;

    private int gradeId;

    private String learningStages;

    private int periodId;

    /**
     * Has a getter but no setter, so it stays 0 in beans built through the setters.
     */
    private int subjectId;

    private int type;

    public String getGrade() {
        return grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    /**
     * Returns type unchanged; a bean whose setType was never called reports 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLearningStages() {
        return learningStages;
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setLearningStages(String learningStages) {
        this.learningStages = learningStages;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
