/*
 * Binds the collection fragment's RecyclerView and SwipeRefreshLayout fields to the views with
 * matching ids in the inflated layout, and sets both fields back to null on unbind.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class EducationCollectionFragment_ViewBinding implements Unbinder {
    private EducationCollectionFragment fragment;

    @UiThread
    public EducationCollectionFragment_ViewBinding(EducationCollectionFragment fragment, View source) {
        this.fragment = fragment;
        // A missing id or a view of another type fails here with an exception instead of leaving
        // the field null.
        fragment.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        fragment.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EducationCollectionFragment target = this.fragment;
        // unbind works only once: the fragment reference is cleared next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.fragment = null;

        target.rvList = null;
        target.lyRefresh = null;
    }
}
