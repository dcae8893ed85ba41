/*
 * Holds a single int count, which reads 0 when the value was never set.
 */
package cn.taltatra.elearns.bean;

/**
 * 未读私信数
 */
public class UnReadCountBean {

    private int count;

    public int getCount() {
        return count;
    }
}
