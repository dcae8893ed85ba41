/*
 * Binds the stage RadioGroup, the only annotated field of ChooseLearningStagesActivity, from the
 * given source view and clears it on unbind. unbind is allowed once; a second call throws
 * IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

/**
 * 选择学段
 */
public class ChooseLearningStagesActivity_ViewBinding implements Unbinder {
    private ChooseLearningStagesActivity target;

    @UiThread
    public ChooseLearningStagesActivity_ViewBinding(ChooseLearningStagesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if R.id.rg_choose_learning is missing or is
        // not a RadioGroup.
        target.mRgChooseLearning = Utils.findRequiredViewAsType(source, R.id.rg_choose_learning, "field 'mRgChooseLearning'", RadioGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseLearningStagesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRgChooseLearning = null;
    }
}
