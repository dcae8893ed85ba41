package cn.taltatra.elearns.socialize;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

/**
 * On subscribe: warns when offline, otherwise shows the host's loading indicator.
 */
final class NetworkReloadAction implements rx.b.a_2 {
    private final SelectPackageDialog dialog;

    private NetworkReloadAction(SelectPackageDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.b.a_2 create(SelectPackageDialog dialog) {
        return new NetworkReloadAction(dialog);
    }

    /**
     * Same behaviour as ReloadAction, used for grade loads. The dialog is held only to reach its
     * host activity.
     */
    @Override
    public void call() {
        if (!NetworkUtils.isNetworkConnected(ELearnsApplication.getInstance())) {
            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络未连接");
        } else {
            dialog.host.showLoading();
        }
    }
}
