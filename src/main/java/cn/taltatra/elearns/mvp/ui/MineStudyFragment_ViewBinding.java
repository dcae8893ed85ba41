/*
 * Connects the fragment's RecyclerView and SwipeRefreshLayout fields to views found by id in the
 * inflated layout, and clears them again on unbind.
 */
package cn.taltatra.elearns.mvp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class MineStudyFragment_ViewBinding implements Unbinder {
    private MineStudyFragment target;

    @UiThread
    public MineStudyFragment_ViewBinding(MineStudyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefreshLy = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_ly, "field 'swipeRefreshLy'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineStudyFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment stop holding the views after unbind.
        target.mRecyclerView = null;
        target.swipeRefreshLy = null;
    }
}
