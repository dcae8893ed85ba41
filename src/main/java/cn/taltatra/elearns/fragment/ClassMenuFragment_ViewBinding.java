/*
 * Connects ClassMenuFragment's recycler view field to the view with id recyclerView_menu inside
 * the given root view, and clears that field again on unbind.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class ClassMenuFragment_ViewBinding implements Unbinder {
    private ClassMenuFragment target;

    @UiThread
    public ClassMenuFragment_ViewBinding(ClassMenuFragment target, View source) {
        this.target = target;

        target.mRecyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'mRecyclerViewMenu'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassMenuFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewMenu = null;
    }
}
