/*
 * Binds ClassifyDetailActivity's toolbar_right view to mToolbarRight. Its clicks go through
 * ButterKnife's debouncing listener to the activity's no-argument onClick. unbind nulls the field,
 * detaches the listener and can run only once.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

/**
 * 分类课程
 */
public class ClassifyDetailActivity_ViewBinding implements Unbinder {
    private ClassifyDetailActivity target;

    /**
     * Kept so unbind can still remove the listener after the activity's field has been nulled.
     */
    private View toolbarRightView;

    @UiThread
    public ClassifyDetailActivity_ViewBinding(final ClassifyDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
        target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", TextView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The activity's onClick takes no argument, so the clicked view is dropped here.
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ClassifyDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Cleared before the listener so the activity drops its view reference even though this
        // binding still holds one.
        target.mToolbarRight = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
    }
}
