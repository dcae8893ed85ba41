/*
 * Base holder for list item views: the constructor builds the view with initHolderView and tags it
 * with this holder, so the holder can be read back from the view.
 */
package cn.taltatra.elearns.base;

import android.view.View;

/**
 * ViewHolders基类
 */
public abstract class ViewHolder<T> {

    public View holderView;

    public ViewHolder() {
        // Runs before subclass field initializers, so initHolderView cannot rely on them.
        holderView = initHolderView();
        holderView.setTag(this);
    }

    /**
     * 获取holderView
     */
    public View getHolderView() {
        return holderView;
    }

    /**
     * 初始化Holder中的view
     *
     * @return
     */
    public abstract View initHolderView();

    /**
     * 填充数据
     *
     * @param t
     */
    public abstract void bindData(T t);

}
