/*
 * Base screen for the app's activities. On creation it registers with the application object and
 * makes a DialogHelper; on destruction it closes the loading dialog and unregisters. That one
 * DialogHelper serves both the permission prompt and the lazily built loading dialog, so
 * showLoadingDialog depends on onCreate having run first. Fragment helpers place fragments in the
 * container given by getFragmentContainerId. handleBack pops the fragment back stack before
 * finishing the activity. The permission prompt can send the user to this app's system settings
 * page after a short delay and may then finish the screen.
 */
package cn.taltatra.elearns.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.DialogHelper;
import cn.taltatra.elearns.utils.FragmentHelper;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseActivity extends LifecycleActivity {
    /**
     * Created in onCreate and rebuilt on demand by showPermissionDialog; it is also the factory
     * for the loading dialog.
     */
    public DialogHelper permissionHelper;
    /**
     * Null until the first showLoadingDialog call, then reused; dismissLoadingDialog checks for
     * null before use.
     */
    private MaterialDialog loadingDialog;

    /**
     * BaseActivity2.onCreate passes this to setContentView.
     */
    protected abstract int getLayoutId();

    /**
     * 获取管理Fragment的容器Id, 0 when the activity has no fragment container
     *
     * @return
     */
    protected int getFragmentContainerId() {
        return 0;
    }

    /**
     * 添加fragment到容器
     *
     * @param fragment
     */
    protected Fragment replaceFragment(BaseFragment fragment) {
        // A null fragment returns null and leaves the fragment manager untouched; otherwise the
        // container comes from getFragmentContainerId, so a subclass calling this must override
        // that method.
        if (fragment != null) {
            return FragmentHelper.addFragment(getSupportFragmentManager(), getFragmentContainerId(), fragment, true);
        }
        return null;
    }

    /**
     * Adds the fragment to the container unless the screen was built anew and the fragment manager
     * restored one there; returns the fragment the container shows.
     */
    protected Fragment addFragmentOnce(int containerId, Fragment fragment) {
        // Example: after a rotation the restored fragment is found here and returned, and the
        // fragment passed in is dropped without being added.
        Fragment restored = getSupportFragmentManager().findFragmentById(containerId);
        if (restored != null) {
            return restored;
        }
        // commit schedules the add, so a findFragmentById on the same id may not see the new
        // fragment until the transaction has run.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        return fragment;
    }

    /**
     * 显示无权限导航提示
     *
     * @param message
     */
    public void showPermissionDialog(String message, final boolean needFinish) {
        // Normally reuses the helper made in onCreate; one is built here only if the field was
        // cleared or this runs before onCreate.
        if (permissionHelper == null)
            permissionHelper = new DialogHelper(this);

        // TC1 colours the title and both buttons, and TC2 colours the message text.
        int accentColor = getResources().getColor(R.color.TC1);
        int textColor = getResources().getColor(R.color.TC2);

        // Callback onPositive() opens app settings; onNegative() dismisses and finishes the activity
        // when needFinish is true; onNeutral() does nothing.
        permissionHelper.createMessageBuilder(getString(R.string.permission_tip), message,
                getString(R.string.permission_go_setting), getString(R.string.permission_cancel))
                .positiveColor(accentColor)
                .negativeColor(accentColor)
                .titleColor(accentColor)
                .contentColor(textColor)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        goToAppSettings(needFinish);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        permissionHelper.dismissDialog();
                        if (needFinish) {
                            finish();
                        }
                    }
                });

        // Shows what the helper's builder now holds, so this call must come after the
        // createMessageBuilder chain above.
        permissionHelper.showDialog();
    }

    /**
     * 去设置页面
     *
     * @param finishActivity
     */
    private void goToAppSettings(final boolean finishActivity) {
        // The settings page opens 500 ms later through a Handler on the calling thread. The
        // dismiss below has already run by then, and finish, when requested, also waits for the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and up use the application-details settings action with a package URI for
                // this app; the other branch names the settings app's installed-app screen by
                // class.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
                if (finishActivity)
                    finish();
            }
        }, 500);
        // Runs at once, before the delayed Runnable, so the dialog is gone when settings opens.
        permissionHelper.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each created activity gets a fresh helper; showLoadingDialog and showPermissionDialog
        // both use it.
        permissionHelper = new DialogHelper(this);
        // Paired with removeActivity in onDestroy.
        ELearnsApplication.getInstance().addActivity(this);
    }

    public DialogHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * 响应返回事件，默认点击back键的返回处理
     * 优先让Fragment导航栈出栈，最后是让activity出栈
     */
    protected void handleBack() {
        // Popping needs more than one entry. Example: a count of 2 pops back to the first
        // fragment, while a count of 1 or 0 finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentHelper.popBackStack(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Built once by the DialogHelper and kept, so later calls reuse the same dialog.
            loadingDialog = getPermissionHelper().createLoadingDialog();
        }
        loadingDialog.show();
    }

    /**
     * Shows the loading dialog with this text in place of the default one.
     */
    public void showLoadingDialog(String message) {
        showLoadingDialog();
        // The text is set after show has built the dialog. Because the dialog is reused, a later
        // call without a message still shows this text.
        loadingDialog.setContent(message);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing loading dialog before the activity goes away.
        dismissLoadingDialog();
        ELearnsApplication.getInstance().removeActivity(this);
    }
}
