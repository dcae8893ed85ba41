/*
 * Inflates a layout from the application context with no parent, so root layout params are
 * dropped.
 */
package cn.taltatra.elearns.utils;

import android.support.annotation.LayoutRes;
import android.view.View;

import cn.taltatra.elearns.ELearnsApplication;

public class ViewInflater {

    public static View inflateView(@LayoutRes int resource) {
        return View.inflate(ELearnsApplication.instance, resource, null);
    }


}
