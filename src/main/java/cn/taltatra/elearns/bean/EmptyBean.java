/*
 * Carries what an empty-data page shows: an image resource id, a tip and an optional button
 * listener. The setters return this so calls can be chained, as in new
 * EmptyBean().setResId(r).setTip(t).
 */
package cn.taltatra.elearns.bean;

import android.view.View;

/**
 * 空数据页面的显示内容
 */
public class EmptyBean {

    private View.OnClickListener btnListener;

    /**
     * btnWord has a getter but no setter, so this class never assigns it and it stays null.
     */
    private String btnWord;

    private int resId;

    private String tip;

    public View.OnClickListener getBtnListener() {
        return btnListener;
    }

    public String getBtnWord() {
        return btnWord;
    }

    public int getResId() {
        return resId;
    }

    public String getTip() {
        return tip;
    }

    public EmptyBean setBtnListener(View.OnClickListener btnListener) {
        this.btnListener = btnListener;
        return this;
    }

    public EmptyBean setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public EmptyBean setTip(String tip) {
        this.tip = tip;
        return this;
    }
}
