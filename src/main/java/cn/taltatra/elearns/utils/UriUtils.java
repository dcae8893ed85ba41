/*
 * Turns a uri into a File from its path part alone, ignoring the scheme and host.
 */
package cn.taltatra.elearns.utils;

import android.net.Uri;

import java.io.File;

public class UriUtils {

    /**
     * The file at a file: uri or a plain path.
     */
    public static File toFile(Uri uri) {
        return new File(uri.getPath());
    }
}
