/*
 * Holds the server base address and the on-device storage locations. The base URL can be
 * overridden by the "elearns.api.base" system property. The storage paths are built once, when the
 * class loads, from StorageUtils.rootDir and the external storage root.
 */
package cn.taltatra.elearns;

import android.os.Environment;

import cn.taltatra.elearns.utils.StorageUtils;

import java.io.File;

public class AppPaths {

    public static class ApiEndpoints {
        public static final String getApiBaseUrl() {
            return System.getProperty("elearns.api.base", "http://api.app-api.example");
        }
    }

    public static class StoragePaths {
        public static final String DATABASE_DIR = StorageUtils.rootDir + File.separator + "database" + File.separator;
        /**
         * The %s slot must be filled with String.format before this value is used as a file path.
         */
        public static final String APK_PATH = StorageUtils.rootDir + File.separator + "APK" + File.separator + "elearns(V%s).apk";
        public static final String CRASH_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "elearns" + File.separator + "crashLog" + File.separator;
    }

}
