/*
 * Subscribe hook for SelectPackageDialog's grade request. It checks connectivity through the
 * application instance. When offline it shows a toast. Otherwise it turns on the host activity's
 * loading indicator, which that request's onFailure or onCompleted later hides.
 */
package cn.taltatra.elearns.socialize;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

/**
 * On subscribe: warns when offline, otherwise shows the host's loading indicator.
 */
final class NetworkReloadAction implements rx.functions.Action0 {
    private final SelectPackageDialog dialog;

    private NetworkReloadAction(SelectPackageDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action0 create(SelectPackageDialog dialog) {
        return new NetworkReloadAction(dialog);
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
