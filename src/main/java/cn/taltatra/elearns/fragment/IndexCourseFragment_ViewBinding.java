/*
 * Binds IndexCourseFragment's RecyclerView and SwipeRefreshLayout fields to the recycler_view and
 * swipe_refresh_ly views of the inflated layout, and clears both on unbind.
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

public class IndexCourseFragment_ViewBinding implements Unbinder {

    private IndexCourseFragment fragment;

    @UiThread
    public IndexCourseFragment_ViewBinding(IndexCourseFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup fails with an exception if the id is missing or the view is of another type.
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.swipeRefreshLy = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_ly, "field 'swipeRefreshLy'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IndexCourseFragment target = fragment;
        // A second unbind throws, since the first sets the fragment reference to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        fragment = null;
        target.recyclerView = null;
        target.swipeRefreshLy = null;
    }
}
