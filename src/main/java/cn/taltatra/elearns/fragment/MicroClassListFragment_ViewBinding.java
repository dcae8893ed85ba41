/*
 * Finds each annotated view of MicroClassListFragment by id and type, throwing with the field name
 * if a view is missing or of the wrong class. No click listeners are set here; the fragment
 * attaches its own in bindListeners. unbind clears every bound field and works only once; a second
 * call throws IllegalStateException.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.DropDownLayout;
import cn.taltatra.elearns.view.MenuLayout;

public class MicroClassListFragment_ViewBinding implements Unbinder {
    private MicroClassListFragment target;

    @UiThread
    public MicroClassListFragment_ViewBinding(MicroClassListFragment target, View source) {
        this.target = target;

        // All seven views are required. The filter bar, menu layout and drop-down must exist in
        // the layout even when no period menu is set up.
        target.tvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'tvCourseCount'", TextView.class);
        target.cbFilterOne = Utils.findRequiredViewAsType(source, R.id.cb_filter_one, "field 'cbFilterOne'", CheckBox.class);
        target.cbFilterTwo = Utils.findRequiredViewAsType(source, R.id.cb_filter_two, "field 'cbFilterTwo'", CheckBox.class);
        target.lyFilterBar = Utils.findRequiredViewAsType(source, R.id.ly_filter_bar, "field 'lyFilterBar'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", MenuLayout.class);
        target.dropDownLayout = Utils.findRequiredViewAsType(source, R.id.dropDownLayout, "field 'dropDownLayout'", DropDownLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MicroClassListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the guard above catches a second call.
        this.target = null;

        target.tvCourseCount = null;
        target.cbFilterOne = null;
        target.cbFilterTwo = null;
        target.lyFilterBar = null;
        target.rvList = null;
        target.menuLayout = null;
        target.dropDownLayout = null;
    }
}
