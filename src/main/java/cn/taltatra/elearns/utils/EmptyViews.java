/*
 * Builds empty-state views by binding an EmptyBean or plain text to a new holder and returning
 * that holder's view; every call creates a fresh holder.
 */
package cn.taltatra.elearns.utils;

import android.view.View;

import cn.taltatra.elearns.bean.EmptyBean;
import cn.taltatra.elearns.bean.EmptyViewHolder;
import cn.taltatra.elearns.bean.MessageEmptyViewHolder;

public class EmptyViews {
    public static View createMessageEmptyView(int icon, String text) {
        MessageEmptyViewHolder holder = new MessageEmptyViewHolder();
        holder.bindData(new EmptyBean().setResId(icon).setTip(text));
        return holder.getHolderView();
    }

    /**
     * Same as the plain message view, with the listener attached for the holder's button.
     */
    public static View createMessageEmptyViewWithButton(int icon, String text, View.OnClickListener listener) {
        MessageEmptyViewHolder holder = new MessageEmptyViewHolder();
        holder.bindData(new EmptyBean().setResId(icon).setTip(text).setBtnListener(listener));
        return holder.getHolderView();
    }

    public static View createEmptyView(String text) {
        EmptyViewHolder holder = new EmptyViewHolder();
        holder.bindData(text);
        return holder.getHolderView();
    }
}
