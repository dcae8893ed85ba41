/*
 * Ties a presenter's lifetime to the fragment: the presenter class is read from the subclass's
 * type arguments, and detachView runs after the base onDestroy.
 */
package cn.taltatra.elearns.mvp;

import android.os.Bundle;

import cn.taltatra.elearns.base.BaseFragment;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment base with a presenter: the presenter is created and given this fragment as its view in
 * onCreate, before the view hooks run, and lets go of it in onDestroy.
 */
public abstract class MvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P presenter;

    /**
     * Builds the presenter class named as the second type argument, through its no-argument
     * constructor.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        try {
            // Works only when getClass() directly extends MvpFragment with concrete type
            // arguments, as in F extends MvpFragment<V, P>. A non-generic superclass, a type
            // variable, or a presenter without an accessible no-arg constructor fails here and is
            // rethrown as IllegalStateException.
            return ((Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The cast is unchecked at runtime, so a fragment that does not implement V fails only
        // when the presenter calls a view method.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
