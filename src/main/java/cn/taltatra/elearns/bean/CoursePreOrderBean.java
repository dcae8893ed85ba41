/*
 * Read-only pre-order result: bizSid, an int bizType, and cashFee held as a string rather than a
 * number.
 */
package cn.taltatra.elearns.bean;

/**
 * 课程购买预下单信息
 */
public class CoursePreOrderBean {

    private String bizSid;

    private int bizType;

    private String cashFee;

    public String getBizSid() {
        return bizSid;
    }

    public int getBizType() {
        return bizType;
    }

    public String getCashFee() {
        return cashFee;
    }
}
