/*
 * Builds an OkHttp multipart part named file from a local image, or returns null when the file is
 * missing or fails both ImageFileUtils checks.
 */
package cn.taltatra.elearns.utils;

import android.net.Uri;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImagePartFactory {
    public static MultipartBody.Part createImagePart(File srcFile) {
        String filePath = srcFile.getPath();
        MultipartBody.Part body = null;
        if (srcFile.exists()
                && (ImageFileUtils.isPng(filePath) || ImageFileUtils.isJpg(filePath))) {
            File imgFile = UriUtils.toFile(Uri.parse(filePath));
            // A file that fails the PNG check reached here through the JPG check.
            RequestBody fileBody = ImageFileUtils.isPng(filePath) ? RequestBody.create(MediaType.parse("image/png"), imgFile):
                    RequestBody.create(MediaType.parse("image/jpg"), imgFile);
            body = MultipartBody.Part.createFormData("file", imgFile.getName(), fileBody);
        }
        return body;
    }
}
