/*
 * Runtime permission helper used as a chain. The with method picks the activity or fragment,
 * addRequestCode and permissions set up the request, and request either dispatches at once or asks
 * the system. The host must pass its own onRequestPermissionsResult call to the static
 * onRequestPermissionsResult with itself as target. That method turns the results into granted or
 * denied and invokes every public method whose annotation value matches the request code.
 */
package cn.taltatra.elearns.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求: asks for the permissions not yet granted and hands the outcome to the target's
 * method annotated @OnMPermissionGranted or @OnMPermissionDenied with the request code.
 */
public class MPermission {

    private final Object target;
    /**
     * Stays 0 if addRequestCode is not called; it must match the annotation values on the target's
     * methods.
     */
    private int requestCode;
    /**
     * Empty by default, so calling request without permissions finds nothing missing and runs the
     * granted method at once.
     */
    private String[] permissions = new String[0];

    private MPermission(Object target) {
        this.target = target;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public static MPermission with(Fragment fragment) {
        return new MPermission(fragment);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * When every permission is already granted the granted method runs at once; otherwise the
     * result comes back through the target's onRequestPermissionsResult.
     */
    public void request() {
        // For both kinds of target, permission state is checked against the hosting activity.
        Activity activity = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested; for example, camera granted and
            // storage not gives a one-item request.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // A fragment target uses its own requestPermissions, so the result comes back to the
        // fragment's onRequestPermissionsResult rather than the activity's.
        if (missing.isEmpty()) {
            // The system sends no callback in this case, so dispatch runs synchronously inside
            // request.
            dispatch(target, requestCode, true);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        } else {
            // The result arrives in the activity's onRequestPermissionsResult, which must forward
            // it here.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Granted only when every result is granted; an empty result (request cancelled) counts as
     * denied.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // Starts true only for a non-empty result, then any single denial makes it false:
        // [GRANTED, DENIED] gives denied, and [] gives denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        dispatch(target, requestCode, granted);
    }

    private static void dispatch(Object target, int requestCode, boolean granted) {
        // getMethods lists only public methods, inherited ones included, so annotated methods must
        // be public. Every match is invoked, so two methods with the same code both run.
        for (Method method : target.getClass().getMethods()) {
            OnMPermissionGranted onGranted = method.getAnnotation(OnMPermissionGranted.class);
            OnMPermissionDenied onDenied = method.getAnnotation(OnMPermissionDenied.class);
            if (granted ? onGranted != null && onGranted.value() == requestCode
                    : onDenied != null && onDenied.value() == requestCode) {
                try {
                    // Invoked with no arguments, so annotated methods must take no parameters.
                    method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // An exception thrown by the annotated method is unwrapped and rethrown as
                    // IllegalStateException.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
