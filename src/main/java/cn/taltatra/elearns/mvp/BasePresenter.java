/*
 * Holds the presenter's view between attachView and detachView; outside that window view is null.
 */
package cn.taltatra.elearns.mvp;

/**
 * Presenter base for MvpFragment: holds the view from attachView until detachView.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
