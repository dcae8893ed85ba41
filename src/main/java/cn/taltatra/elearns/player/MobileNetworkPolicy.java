/*
 * Keeps one process-wide record of the current network kind and of the user's consent to use
 * mobile data for study and for downloads, and pauses, resumes or asks about downloads when that
 * network kind changes. loadSettings reads both saved permissions and probes the active network,
 * while setNetworkType lets a caller push a new kind before calling onNetworkChanged, which acts
 * on downloads through DownloadManagerProvider. A session-only downloadConfirmed flag starts from
 * the saved download permission and is set when the user taps continue in a warning dialog. From
 * then on, downloads on mobile data proceed without asking again. Before a new warning dialog is
 * shown, any earlier one is dismissed.
 */
package cn.taltatra.elearns.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.view.View;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.LoginActivity;
import cn.taltatra.elearns.activity.StartActivity;
import cn.taltatra.elearns.player.download.DownloadManagerProvider;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class MobileNetworkPolicy {

    private boolean allowMobileStudy;
    private boolean allowMobileDownload;
    /**
     * Network kind code as produced by detectNetworkType: 0 none, 1 Wi-Fi, 2 mobile. It starts at
     * 0, so isNoNetwork is true until loadSettings or setNetworkType runs.
     */
    private int networkType = 0;

    private MaterialDialog warningDialog;
    /**
     * Consent for mobile downloads that lasts for the session only and is never written to
     * preferences. Each loadSettings resets it to the saved download permission.
     */
    private boolean downloadConfirmed;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static MobileNetworkPolicy instance = new MobileNetworkPolicy();
    }

    private MobileNetworkPolicy() {
    }

    public static MobileNetworkPolicy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Any active network that is neither Wi-Fi nor mobile, such as Ethernet, leaves type at 0, so
     * it is treated the same as no network.
     */
    private int detectNetworkType(Context context) {
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = 2;
        }
        return type;
    }

    /**
     * This only records the value; nothing reacts until onNetworkChanged is called.
     */
    public void setNetworkType(int type) {
        networkType = type;
    }

    /**
     * Call this before reading the flags, because both default to false until preferences are
     * loaded.
     */
    public void loadSettings(Context context) {
        allowMobileStudy = SharedPrefUtils.getBoolean(context, "allow_mobile_network_study", false);
        allowMobileDownload = SharedPrefUtils.getBoolean(context, "allow_mobile_network_download", false);
        downloadConfirmed = allowMobileDownload;

        networkType = detectNetworkType(context);
    }

    /**
     * The value is written both to memory and to preferences so the next loadSettings sees it.
     * Session consent is left as it is, so turning permission off does not cancel a confirmation
     * the user already gave.
     */
    public void setAllowMobileStudy(Context context, boolean allowMobileStudy) {
        this.allowMobileStudy = allowMobileStudy;
        SharedPrefUtils.putBoolean(context, "allow_mobile_network_study", allowMobileStudy);
    }

    public void setAllowMobileDownload(Context context, boolean allowMobileDownload) {
        this.allowMobileDownload = allowMobileDownload;
        SharedPrefUtils.putBoolean(context, "allow_mobile_network_download", allowMobileDownload);
    }

    public boolean isAllowMobileStudy() {
        return allowMobileStudy;
    }

    public boolean isAllowMobileDownload() {
        return allowMobileDownload;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isWifi() {
        return networkType == 1;
    }

    public boolean isMobile() {
        return networkType == 2;
    }

    public boolean isNoNetwork() {
        return networkType == 0;
    }

    /**
     * Nothing is done while no activity is on top or while the start or login screen is showing,
     * because the dialog and toast need an activity. With no network (code 0), neither branch
     * runs.
     */
    public void onNetworkChanged() {
        Activity activity = ELearnsApplication.getInstance().getTopActivity();
        if (activity == null || activity instanceof StartActivity || activity instanceof LoginActivity) {
            return;
        }

        // On Wi-Fi the mobile-data warning no longer applies, so it is closed and every registered
        // paused or failed download is restarted.
        if (isWifi()) {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
            //WIFI下自动继续下载
            DownloadManagerProvider.resumeAll();
        } else if (isMobile()) {
            //4G网络，允许过下载
            if (allowMobileDownload || downloadConfirmed) {
                // resumeAll returns true only if it restarted something, so the reminder toast
                // appears only when a download really started on mobile data.
                if (DownloadManagerProvider.resumeAll()) {
                    ToastUtils.showToast(activity, activity.getString(R.string.tip_download_mobile_network));
                }
                //4G网络，且未允许过下载,停止所有下载
            } else {
                // Running downloads are paused first, which moves them to status 1020. The dialog
                // therefore appears if anything was running or was already paused or failed. If
                // nothing was registered, no dialog appears.
                DownloadManagerProvider.pauseAll();
                if (DownloadManagerProvider.hasPausedDownloads()) {
                    if (warningDialog != null) {
                        warningDialog.dismiss();
                    }
                    warningDialog = new MaterialDialog.Builder(activity)
                            .content(R.string.warn_download_mobile_network)
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.continue_download)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Confirming sets consent for the rest of the session, so
                                    // later switches to mobile data resume downloads without
                                    // asking.
                                    downloadConfirmed = true;
                                    DownloadManagerProvider.resumeAll();
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Gate for a download the user starts; true means go ahead. On mobile data without consent, it
     * shows a dialog and returns false. Tapping continue sets consent and replays the click, so
     * the handler runs again and now passes. For example, the first tap returns false, and the
     * replayed tap returns true with a toast.
     */
    public boolean checkDownloadAllowed(Context context, View clickedView) {
        if (!isMobile()) {
            return true;
        }

        if (!allowMobileDownload && !downloadConfirmed) {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
            warningDialog = new MaterialDialog.Builder(context)
                    .content(R.string.warn_download_mobile_network)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.continue_download)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            downloadConfirmed = true;
                            clickedView.performClick();
                        }
                    })
                    .show();
        } else {
            // Mobile data with permission or consent: the download goes ahead, but the user is
            // reminded it uses mobile data.
            ToastUtils.showToast(context, context.getString(R.string.tip_download_mobile_network));
            return true;
        }
        return false;
    }
}
