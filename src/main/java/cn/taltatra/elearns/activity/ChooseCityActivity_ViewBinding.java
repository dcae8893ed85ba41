/*
 * Wires a ChooseCityActivity's views into its fields through ButterKnife's Utils lookups and sends
 * clicks on two of those views to the activity's onClick(View). unbind undoes all of it. The
 * constructor looks every view up under the given source root. unbind clears the fields and
 * listeners and may run only once.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.SideBar;

/**
 * 城市选择
 */
public class ChooseCityActivity_ViewBinding implements Unbinder {
    private ChooseCityActivity target;

    /**
     * The views that carry listeners are kept here, not only on the target, so unbind can still
     * detach their click listeners after the target's fields are nulled.
     */
    private View toolbarRightView;
    private View locationView;

    @UiThread
    public ChooseCityActivity_ViewBinding(final ChooseCityActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
        target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", TextView.class);
        toolbarRightView = view;
        // DebouncingOnClickListener hands the click to doClick. Both listeners pass the clicked
        // view itself, so the single onClick(View) receives both the R.id.toolbar_right and the
        // R.id.rl_loca clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_loca_city = Utils.findRequiredViewAsType(source, R.id.tv_loca_city, "field 'tv_loca_city'", TextView.class);
        target.mRvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'mRvCity'", RecyclerView.class);
        target.mSideView = Utils.findRequiredViewAsType(source, R.id.side_view, "field 'mSideView'", SideBar.class);
        target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LinearLayout.class);
        // The location row is bound only for its click and has no field on the target, so
        // locationView is the only reference to it kept here.
        view = Utils.findRequiredView(source, R.id.rl_loca, "method 'onClick'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseCityActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarRight = null;
        target.tv_loca_city = null;
        target.mRvCity = null;
        target.mSideView = null;
        target.lvLoading = null;

        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        locationView.setOnClickListener(null);
        locationView = null;
    }
}
