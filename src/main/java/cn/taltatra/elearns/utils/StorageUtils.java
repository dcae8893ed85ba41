/*
 * Holds the app's storage paths and small file helpers. A static initializer runs initPaths when
 * the class loads, choosing external storage for rootDir when it is mounted and the app's internal
 * files directory otherwise, so the application instance must already exist by then. saveBitmap
 * uses deleteFile and createFile to replace the target file before writing a JPEG into it.
 */
package cn.taltatra.elearns.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.taltatra.elearns.ELearnsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StorageUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Each path starts and ends with a separator, so it can sit between a base directory and a
     * file name.
     */
    public static final String IMAGE_DIR = File.separator + "UMMoka" + File.separator + "images" + File.separator;
    public static final String VOICE_DIR = File.separator + "UMMoka" + File.separator + "voice" + File.separator;
    public static final String MATERIAL_DIR = File.separator + "UMMoka" + File.separator + "material" + File.separator;
    public static final String LOG_DIR = File.separator + "UMMoka" + File.separator + "Log" + File.separator;

    public static String rootDir = "";

    public static String externalDir, internalDir;

    static {
        // Runs once at class load; initPaths is public, so the paths can be computed again later.
        initPaths();
    }

    public static void initPaths() {
        externalDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "elearns";
        internalDir = ELearnsApplication.getInstance().getFilesDir().getAbsolutePath();

        // Checked on each call, so a later initPaths picks internal storage once external storage
        // is no longer mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = externalDir;
        } else {
            rootDir = internalDir;
        }
    }

    public static void saveBitmap(Bitmap bm, String savePath, int quality) {
        try {
            // Removes any old file first so the new image fully replaces it.
            deleteFile(savePath);
            if (createFile(savePath)) {
                FileOutputStream fos = new FileOutputStream(savePath);
                try {
                    // Quality goes straight to JPEG compression; the stream is flushed only when
                    // compression succeeds, and the finally block closes it either way.
                    if (bm.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean createFile(String file) {
        // An existing file counts as success; missing parent directories are created before the
        // file.
        boolean result = true;
        try {
            File target = new File(file);
            if (!target.exists()) {
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                result = target.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean deleteFile(String file) {
        try {
            File target = new File(file);
            if (target.exists()) {
                // True only when the file existed and was deleted.
                return target.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
