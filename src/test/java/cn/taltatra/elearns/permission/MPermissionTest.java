/*
 * Checks that MPermission.onRequestPermissionsResult calls the target method whose annotation
 * carries the same request code and matches the grant result. Target appends each call's name to
 * called, so an extra or duplicate call would show in the string. granted110 carries another code
 * and must not run for 100.
 */
package cn.taltatra.elearns.permission;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPermissionTest {

    public static class Target {
        String called = "";

        @OnMPermissionGranted(100)
        public void granted100() {
            called += "granted100 ";
        }

        @OnMPermissionDenied(100)
        public void denied100() {
            called += "denied100 ";
        }

        @OnMPermissionGranted(110)
        public void granted110() {
            called += "granted110 ";
        }
    }

    @Test
    public void callsTheMethodAnnotatedForTheCodeAndResult() {
        Target target = new Target();
        String[] permissions = {"android.permission.READ_PHONE_STATE"};

        MPermission.onRequestPermissionsResult(target, 100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted100 ", target.called);

        // Clears the record so the denied case is judged on its own.
        target.called = "";
        MPermission.onRequestPermissionsResult(target, 100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied100 ", target.called);
    }
}
