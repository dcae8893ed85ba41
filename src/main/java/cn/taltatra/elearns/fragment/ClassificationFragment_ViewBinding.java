/*
 * Connects ClassificationFragment's two recycler views and its search view to views found by id in
 * the given root, sends search clicks to the fragment's onClick, and undoes all of it on unbind.
 * The search view is kept in a field so that unbind can remove its click listener.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class ClassificationFragment_ViewBinding implements Unbinder {
    private ClassificationFragment target;

    private View viewSearch;

    @UiThread
    public ClassificationFragment_ViewBinding(final ClassificationFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerviewLearningStages = Utils.findRequiredViewAsType(source, R.id.recyclerview_learning_stages, "field 'mRecyclerviewLearningStages'", RecyclerView.class);
        target.mRecyclerviewGrade = Utils.findRequiredViewAsType(source, R.id.recyclerview_grade, "field 'mRecyclerviewGrade'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.lv_search, "method 'onClick'");
        viewSearch = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; target is
        // declared final so this anonymous listener can use it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassificationFragment target = this.target;
        // A second unbind throws because target is already null, so the fields are cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerviewLearningStages = null;
        target.mRecyclerviewGrade = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
