/*
 * Measures a file or a directory tree in bytes and formats the total. getPathSize calls
 * getDirectorySize, which recurses into subdirectories and sums getFileSize over each file, or
 * getFileSize for a single file, then hands the byte count to convertSize for a unit from 1
 * (bytes) to 4 (GB). Missing files add 0 bytes, and exceptions are printed rather than thrown.
 * formatFileSize instead picks the unit from the size and returns text.
 */
package cn.taltatra.elearns.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件大小计算及格式化
 */
public class FileSizeUtils {

    /**
     * 将文件大小从字节换算为其他单位，保留两位小数
     */
    public static double convertSize(long size, int unit) {
        // Any unit outside 1 to 4 leaves the result at 0.
        double result = 0;
        // US symbols keep the decimal separator a dot, which Double.valueOf can parse; "#.00"
        // keeps two places, so 1536 bytes in unit 2 gives 1.5, formatted "1.50", parsed back as
        // 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (unit) {
            case 1://byte
                result = Double.valueOf(df.format((double) size));
                break;
            case 2://KB
                result = Double.valueOf(df.format(size / (double) 1024));
                break;
            case 3://Mb
                result = Double.valueOf(df.format(size / (double) 1048576));
                break;
            case 4://Gb
                result = Double.valueOf(df.format(size / (double) 1073741824));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取指定文件或目录大小
     * 可换算单位 1byte 2KB 3Mb 4Gb
     */
    public static double getPathSize(String fileOrDirPath, int unit) {
        long fileSize = 0;
        File file = new File(fileOrDirPath);
        try {
            if (file != null) {
                if (file.isDirectory()) {
                    fileSize = getDirectorySize(file);
                } else {
                    fileSize = getFileSize(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(fileSize, unit);
    }

    // 取得文件大小
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        try {
            // A null or missing file is logged and counts as 0 bytes.
            if (null != f && f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                size = f.length();
                fis.close();
            } else {
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 取得文件夹大小
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a path it cannot list as a directory; the resulting
            // exception is caught and the sum so far is returned.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小,返回字符串
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // Picks the largest unit whose threshold the size reaches: 500 gives "500.00B", 1536 gives
        // "1.50KB" and 1048576 gives "1.00MB"; zero is written as "0B".
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

}
