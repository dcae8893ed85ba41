/*
 * Shared, stateless subscribe hook for SelectPackageDialog's first detail request. It never
 * touches the loading indicator, so that request's callbacks have nothing to hide.
 */
package cn.taltatra.elearns.socialize;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

/**
 * On subscribe: only warns when offline.
 */
final class NetworkWarningAction implements rx.functions.Action0 {
    /**
     * One instance serves every caller because call() reads no per-instance state.
     */
    private static final NetworkWarningAction INSTANCE = new NetworkWarningAction();

    private NetworkWarningAction() {
    }

    public static rx.functions.Action0 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call() {
        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络未连接");
        }
    }
}
