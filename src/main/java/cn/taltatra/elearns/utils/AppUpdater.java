/*
 * Checks the server for a newer app build, offers it in a dialog, and downloads and installs the
 * APK. checkUpdate requests the update info and, when an update exists, shows a dialog whose
 * update button goes through installOrDownload; that method either installs a previously completed
 * file or calls downloadApk. The download callbacks drive updateNotification, which reuses the one
 * builder, manager and id created by showStartNotification, and on completion passes the file to
 * installApk. A shared preference flag records whether the file on disk finished downloading, so a
 * file left by an interrupted download is downloaded again rather than installed.
 */
package cn.taltatra.elearns.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.taltatra.elearns.AppPaths;
import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.AppUpdateBean;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AppUpdater {

    /**
     * The other methods read only the strong copy in activity; the weak reference is used just in
     * the constructor to obtain it.
     */
    private WeakReference<BaseActivity2> activityRef;
    private BaseActivity2 activity;
    /**
     * Target file of the current download, set in downloadApk before the download starts and read
     * when updateNotification(0) installs it.
     */
    private String apkPath;
    /**
     * Full download size, computed in onStart as already-downloaded plus reported size, so
     * percentages stay correct on a resumed download.
     */
    private int totalSize;
    /**
     * Fixed id, so every notify call replaces the same notification instead of adding a new one,
     * and cancel removes exactly that one.
     */
    private int notificationId = 1;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public AppUpdater(BaseActivity2 activity) {
        activityRef = new WeakReference<>(activity);
        this.activity = activityRef.get();
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

        String type = "";
        if (suffix.equals("m4a") || suffix.equals("mp3") || suffix.equals("mid")
                || suffix.equals("xmf") || suffix.equals("ogg")
                || suffix.equals("wav")) {
            type = "audio";
        } else if (suffix.equals("3gp") || suffix.equals("mp4")) {
            type = "video";
        } else if (suffix.equals("jpg") || suffix.equals("gif")
                || suffix.equals("png") || suffix.equals("jpeg")
                || suffix.equals("bmp")) {
            type = "image";
        } else if (suffix.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }

        // Only the APK type is a complete MIME string; the other results are category names that
        // get a wildcard subtype appended here.
        if (!suffix.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    /**
     * Creates the builder and manager that updateNotification depends on, so it must run before
     * any progress, failure or completion update; it does nothing when the activity is null.
     */
    private void showStartNotification() {
        if (activity == null) {
            return;
        }
        notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap largeBitmap = BitmapFactory.decodeResource(ELearnsApplication
                .getInstance().getResources(), R.mipmap.elearns_logo);

        notificationBuilder = new NotificationCompat.Builder(activity);
        notificationBuilder.setContentTitle("开始下载")
                .setContentText("正在连接服务器")
                .setLargeIcon(largeBitmap)
                .setSmallIcon(R.mipmap.app_update_icon).setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        notificationManager.notify(notificationId, notificationBuilder.build());

        // The manager is then fetched again from the application context, and that instance is the
        // one later updates use.
        notificationManager = (NotificationManager) ELearnsApplication
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The argument doubles as a state code: -1 means failure, 0 means the download finished and
     * triggers installation, 100 shows the success text, and any other value is shown as a
     * percentage. onProgress passes only values above 0, so 0 arrives only from onComplete.
     */
    private void updateNotification(int progress) {
        switch (progress) {
            case -1:
                /*下载失败*/
                notificationBuilder
                        .setSmallIcon(android.R.drawable.stat_notify_error)
                        .setContentTitle(
                                ELearnsApplication.getInstance().getString(R.string.app_download_failed))
                        .setColor(Color.RED);
                Notification notificationfail = notificationBuilder.build();
                notificationfail.color = Color.RED;
                // Assigning flags replaces all of them, which drops the ongoing state set at start
                // so the user can swipe the notification away.
                notificationfail.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, notificationfail);
                break;
            case 0:

                /* 下载完成 */
                notificationManager.cancel(notificationId);
                File file = new File(apkPath);
                installApk(activity, file);
                // Marks the file as complete so a later installOrDownload for the same version
                // installs it instead of downloading again.
                SharedPrefUtils.putBoolean(activity, "app_update_finish", true);
                break;

            case 100:
                /* 下载完成 */
                notificationBuilder
                        .setProgress(100, progress, false)
                        .setContentText(ELearnsApplication.getInstance().getString(R.string.app_download_success))
                        .setContentTitle("易乐思");

                Notification finishNotify = notificationBuilder.build();
                finishNotify.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, finishNotify);
                break;

            default:
                notificationBuilder.setProgress(100, progress, false)
                        .setContentText(progress + "%")
                        .setContentTitle("正在下载: 易乐思")
                        .setWhen(System.currentTimeMillis());
                Notification progressNotify = notificationBuilder.build();
                progressNotify.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(notificationId, progressNotify);
                break;
        }
    }

    /**
     * Does nothing unless the path is an existing regular file.
     */
    private void installApk(Context context, File file) {
        if (file.isFile()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // From Android N on, a file Uri may not be handed to another app, so the file is
            // shared through a FileProvider whose authority is the package name plus ".provider",
            // with read permission granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                i.setDataAndType(uriForFile, getMimeType(file));
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }
            context.startActivity(i);
            // Clears the application's update-available flag once the installer has been launched.
            ELearnsApplication.getInstance().setUpdateAvailable(false);
        }
    }

    private void installOrDownload(String url, String version) {
        // Same version-based path that downloadApk uses, so a completed earlier download of this
        // version is found again.
        String apkFile = String.format(AppPaths.StoragePaths.APK_PATH, version);
        final File file = new File(apkFile);
        // The file existing is not enough: the preference flag must also say the last download
        // finished.
        if (file.exists() && SharedPrefUtils.getBoolean(activity, "app_update_finish", false)) {
            installApk(activity, file);
        } else {
            downloadApk(url, version);
        }
    }

    private void downloadApk(String url, String version) {
        FileDownloader download = new FileDownloader() {

            @Override
            protected void onComplete(int id) {
                updateNotification(0);// 完成通知
            }

            @Override
            protected void onError(int id) {
                // 下载失败通知
                updateNotification(-1);
            }

            @Override
            protected void onCancel(int id) {
            }

            @Override
            protected void onStart(int fileSize, int downloadedSize) {
                // Example: 2,000,000 already downloaded and a reported fileSize of 8,000,000 give
                // a totalSize of 10,000,000.
                totalSize = downloadedSize + fileSize;
                // Clearing the flag before any data arrives means an interrupted download is never
                // treated as complete by installOrDownload.
                SharedPrefUtils.putBoolean(activity, "app_update_finish", false);
            }

            @Override
            protected void onProgress(int downloadedSize, int readSize) {
                // With totalSize 10,000,000, downloadedSize 2,000,000 and readSize 3,000,000,
                // percent is 50.0 and the notification shows 50%; fractions are dropped by the int
                // cast.
                float percent = (((float) (downloadedSize + readSize)) / totalSize) * 100;
                int progress = (int) percent;
                // Zero is skipped because updateNotification treats 0 as completion and would
                // start installing.
                if (progress > 0) {
                    updateNotification(progress);
                }
            }
        };
        download.setResumable(true);
        download.setBufferSize(10 * 1024);
        // Stored in the field so the completion callback installs the same file that is being
        // written here.
        apkPath = String.format(AppPaths.StoragePaths.APK_PATH, version);

        try {
            // The start notification must exist before the download so the callbacks have a
            // builder; an IOException from either call shows the failure notification.
            showStartNotification();
            download.download(url, apkPath);
        } catch (IOException e) {
            e.printStackTrace();
            updateNotification(-1);
        }
    }

    /**
     * supportToast only controls whether the user is told they already have the latest version;
     * request failures are ignored silently.
     */
    public void checkUpdate(final boolean supportToast) {
        if (activity == null) {
            return;
        }
        // Binding to the activity lifecycle ends the subscription when the activity goes away, and
        // onSuccess checks activity again before using it.
        IndexModel.requestAppUpdate()
                .compose(ObservableUtils.httpModleTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new ResultSubscriber<AppUpdateBean>() {
                    @Override
                    protected void onSuccess(final AppUpdateBean bean) {
                        if (bean == null || activity == null) {
                            return;
                        }
                        // Recorded for the rest of the app whether or not an update is available.
                        ELearnsApplication.getInstance().setUpdateAvailable(bean.isUpdate());
                        if (bean.isUpdate()) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                                    .customView(R.layout.dialog_app_update, false)
                                    .cancelable(false);
                            // Overrides the earlier cancelable(false): back press or an outside
                            // touch can close the dialog only when forceUpdate is 0.
                            builder.cancelable(bean.getForceUpdate() == 0);
                            final MaterialDialog dialog = builder.build();
                            TextView updateTv = (TextView) dialog.findViewById(R.id.dialog_update);
                            Button updateBtn = (Button) dialog.findViewById(R.id.dialog_update_btn);
                            ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.dialog_close);
                            updateTv.setText(bean.getUpdateLog());

                            updateBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty download URL just closes the dialog without
                                    // starting anything.
                                    if (!TextUtils.isEmpty(bean.getDownloadUrl())) {
                                        installOrDownload(bean.getDownloadUrl(), bean.getVersion());
                                    }
                                    dialog.dismiss();
                                }
                            });

                            closeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // For a forced update, closing the dialog finishes all
                                    // activities instead of letting the user continue on the old
                                    // version.
                                    if (bean.getForceUpdate() == 1) {
                                        ELearnsApplication.getInstance().finishAll();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            //如果不需要更新，删除安装包
                            String apkPath = AppPaths.StoragePaths.APK_PATH;
                            // Only the directory holding the unformatted APK path is used, and
                            // every file in it is deleted, not only APKs.
                            File apkFileDir = new File(apkPath).getParentFile();
                            if (apkFileDir.exists() && apkFileDir.isDirectory()) {
                                File[] files = apkFileDir.listFiles();
                                if (files != null && files.length > 0) {
                                    for (File apkFile : files) {
                                        apkFile.delete();
                                    }
                                }
                            }

                            if (supportToast) {
                                ToastUtils.showToast(activity, R.string.app_upgrade_latest_version);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
