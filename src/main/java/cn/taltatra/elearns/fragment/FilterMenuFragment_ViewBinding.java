/*
 * Binds FilterMenuFragment's rvMenu field to the rv_menu view of the inflated layout and nulls it
 * on unbind.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class FilterMenuFragment_ViewBinding implements Unbinder {
    private FilterMenuFragment fragment;

    @UiThread
    public FilterMenuFragment_ViewBinding(FilterMenuFragment fragment, View source) {
        this.fragment = fragment;
        fragment.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterMenuFragment target = this.fragment;
        // Throws on a second unbind, because the first one clears the fragment reference below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.fragment = null;
        target.rvMenu = null;
    }
}
