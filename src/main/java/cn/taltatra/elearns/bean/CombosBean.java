/*
 * Read-only package entry: hour is an int, while currentPrice is kept as a string rather than a
 * number.
 */
package cn.taltatra.elearns.bean;

/**
 * 一对一课程套餐（课时及价格）
 */
public class CombosBean {

    private String currentPrice;

    private int hour;

    private int id;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public int getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }
}
