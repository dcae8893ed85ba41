/*
 * Serializable search condition that can be built empty, by period and keyword, or by period,
 * grade and subject. gradeId and subjectId are Integer so they can stay null when not chosen; new
 * SearchCourseParam(3, "abc") leaves both null. periodId is an int and reads 0 after the empty
 * constructor.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

/**
 * 课程搜索条件，keyWord 为空时按学段、年级、科目查询
 */
public class SearchCourseParam implements Serializable {

    private Integer gradeId;

    private String keyWord;

    private int periodId;

    private Integer subjectId;

    public SearchCourseParam() {
    }

    public SearchCourseParam(int periodId, String keyWord) {
        this.periodId = periodId;
        this.keyWord = keyWord;
    }

    public SearchCourseParam(int periodId, Integer gradeId, Integer subjectId) {
        this.periodId = periodId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getPeriodId() {
        return periodId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    /**
     * This is the only setter, so only the keyword can change after construction.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
