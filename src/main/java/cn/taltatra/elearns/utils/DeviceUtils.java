/*
 * Static helpers for device and app facts: a channel name, dp-to-pixel conversion, action and
 * status bar heights, OS and app version text, soft keyboard control, a package presence check and
 * the first non-loopback IPv4 address. Several helpers reach the ELearnsApplication instance, so
 * it must exist before they are called; the others work from the Activity, Context or View passed
 * in.
 */
package cn.taltatra.elearns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.taltatra.elearns.ELearnsApplication;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    public static String getChannelName() {
        return "360Shouzhu";
    }

    public static int dpToPx(float dp) {
        // applyDimension multiplies by the density and the int cast truncates: density 2.75 and 10
        // dp give 27.5, so 27, one less than DensityUtils.dpToPx returns.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ELearnsApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static int getActionBarHeight(Activity activity) {
        try {
            if (activity instanceof AppCompatActivity) {
                // A missing action bar makes one of these calls throw NullPointerException, which
                // the catch below handles.
                return ((AppCompatActivity) activity).getSupportActionBar().getHeight();
            }
            return activity.getActionBar().getHeight();
        } catch (NullPointerException ex) {
            // Falls back to 56 dp at the activity's density, e.g. 154 px at density 2.75.
            return DensityUtils.dpToPx(activity, 56);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible frame is the space taken above it, returned here as the
        // status bar height.
        return frame.top;
    }

    public static String getSystemInfo() {
        // Produces text of the form "Android-SystemVersion:<SDK level>-BundleVersion:<version
        // name>"; the version part is empty when the name lookup fails.
        return "Android" + "-SystemVersion:" + android.os.Build.VERSION.SDK_INT + "-BundleVersion:" + getAppVersionName();
    }

    public static void showKeyboard(final View view) {
        // Posting defers the request to the view's message queue, so it runs after the work
        // already queued there rather than immediately.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ELearnsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
            }
        });
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 验证手机上是否安装了指定的软件
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        Intent intent = new Intent();
        // The intent names only the package, so the query lists that package's activities; the
        // result is true when at least one is returned.
        intent.setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        List apps = packageManager.queryIntentActivities(intent, 0);
        return apps.size() > 0;
    }

    /**
     * 隐藏软键盘
     */
    public static boolean hideKeyboardFromWindow(IBinder windowToken) {
        Context applicationContext = ELearnsApplication.getInstance().getApplicationContext();
        InputMethodManager imm = (InputMethodManager) applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns the input method manager's result for the hide request.
        return imm.hideSoftInputFromWindow(windowToken , 0);
    }

    /**
     *toggleSoftInput  切换软键盘
     */
    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) ELearnsApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show flags are 0 and hide flags are HIDE_NOT_ALWAYS.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取客户端版本号
     */
    public static String getAppVersionName() {
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            versionName = ELearnsApplication.getInstance().getPackageManager()
                    .getPackageInfo(ELearnsApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getLocalIpAddress() {
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); ip == null && en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet6Address == false && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                        ip = inetAddress.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ip;
    }

}
