/*
 * Wraps MaterialDialogs so a screen can prepare a builder, then show and dismiss one dialog at a
 * time. The create*Builder methods store their builder in a field, and showDialog builds from
 * whichever was stored last, first dismissing any dialog still showing. createLoadingDialog
 * returns a built dialog and leaves that field alone.
 */
package cn.taltatra.elearns.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.taltatra.elearns.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {

    MaterialDialog dialog;
    MaterialDialog.Builder dialogBuilder;
    private Context context;


    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Indeterminate progress dialog that neither back nor an outside touch can cancel.
     */
    public MaterialDialog.Builder createProgressBuilder(String content) {
        dialogBuilder = new MaterialDialog.Builder(context).cancelable(false)
                .content(content).progress(true, 0).canceledOnTouchOutside(false);
        return dialogBuilder;
    }

    public MaterialDialog.Builder createMessageBuilder(String title, String message,
                                                   String posBtnContent, String negBtnContent) {
        dialogBuilder = new MaterialDialog.Builder(context).title(title).content(message)
                .positiveText(posBtnContent)
                .negativeText(negBtnContent);
        return dialogBuilder;
    }

    public MaterialDialog createLoadingDialog() {
        return new MaterialDialog.Builder(context)
                .progress(true, 0)
                .content(R.string.loading_text)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();
    }

    //调用显示需要context对象，而context对象在退出界面之后就不再有效了
    public void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (dialogBuilder != null) {
            dialog = dialogBuilder.build();
            boolean destroyOrFinished = false;

            // On API 17 and up the context is resolved to its Activity; if none is found, or it is
            // finishing or destroyed, the dialog is built but not shown. Below 17 it is always
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Activity realActivity = ContextUtils.getActivity(context);
                if (realActivity == null) {
                    return;
                } else {
                    //api>=17才有isDestroyed()方法
                    destroyOrFinished = realActivity.isDestroyed() || realActivity.isFinishing();
                }

            }
            if (!destroyOrFinished) {
                dialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
