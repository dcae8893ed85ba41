/*
 * Subscribe hook for SelectPackageDialog's plan request. When online it starts the host's loading
 * indicator, which that request's onFailure or onCompleted hides. When offline it only toasts, and
 * the request still goes ahead.
 */
package cn.taltatra.elearns.socialize;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

/**
 * On subscribe: warns when offline, otherwise shows the host's loading indicator.
 */
final class ReloadAction implements rx.functions.Action0 {
    private final SelectPackageDialog dialog;

    private ReloadAction(SelectPackageDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action0 create(SelectPackageDialog dialog) {
        return new ReloadAction(dialog);
    }

    @Override
    public void call() {
        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络未连接");
        } else {
            dialog.host.showLoading();
        }
    }
}
