/*
 * Finds InformFragment's RecyclerView by id and type, throwing with the field name if it is
 * missing or of another class, and nulls it again in unbind. unbind works only once; a second call
 * throws IllegalStateException because target is already null.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class InformFragment_ViewBinding implements Unbinder {
    private InformFragment target;

    @UiThread
    public InformFragment_ViewBinding(InformFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InformFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvList = null;
    }
}
