/*
 * File helpers for images kept in an elearns/image folder on external storage. createImageUri
 * creates a new, uniquely named JPEG file there and returns its file Uri. copyFile copies one file
 * to another through NIO channels, and the two predicates test a path's extension without regard
 * to case.
 */
package cn.taltatra.elearns.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {
    /**
     * Worked out once when the class loads, and it ends with a slash so file names can be appended
     * directly.
     */
    private static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/elearns/image/";

    public static String getImageDir() {
        return imageDir;
    }

    public static void copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source starting at position 0. An IOException is printed and
            // swallowed, so callers get no signal that the copy failed.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean isPng(String path) {
        // A null path throws NullPointerException, here and in isJpg.
        return path.toLowerCase().endsWith(".png");
    }

    public static boolean isJpg(String path) {
        String name = path.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    /**
     * Returns null when the file cannot be created.
     */
    public static Uri createImageUri() {
        // createTempFile adds a unique random part between this prefix and the .jpg suffix, so two
        // calls in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(imageDir);
        if (!storageDir.exists()) {
            // The mkdirs result is not checked; if the folder still does not exist, createTempFile
            // throws and the method returns null.
            storageDir.mkdirs();
        }
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(imageFile);
    }
}
