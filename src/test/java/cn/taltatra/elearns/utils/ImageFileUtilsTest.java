/*
 * Puts a plain file where the image folder should be, so no photo file can be created under it.
 * createImageUri must then return null rather than throw.
 */
package cn.taltatra.elearns.utils;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFileUtilsTest {

    @Test
    public void noUriWhenThePhotoFileCannotBeMade() throws Exception {
        // The image folder's place is taken by a file, so nothing can be made in it.
        File dir = new File(ImageFileUtils.getImageDir());
        // The parent is made so createNewFile can succeed. The folder's files are deleted first
        // because delete removes only an empty folder.
        dir.getParentFile().mkdirs();
        File[] left = dir.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        dir.delete();
        dir.createNewFile();
        try {
            assertNull(ImageFileUtils.createImageUri());
        } finally {
            // Removes the blocking file so later tests can create the folder.
            dir.delete();
        }
    }
}
