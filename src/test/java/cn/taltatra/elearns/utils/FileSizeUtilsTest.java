/*
 * Writes a 1536-byte file and sizes it with the default locale set to German, which writes
 * decimals with a comma. 1536 / 1024 = 1.5, so the size comes back in kilobytes at two decimals.
 * 12.3456 rounds to 12.35. The old locale is restored in finally so later tests keep theirs.
 */
package cn.taltatra.elearns.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSizeUtilsTest {

    @Test
    public void sizesAFileOnADeviceThatWritesADecimalComma() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1536]);
        out.close();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.5, FileSizeUtils.getPathSize(file.getPath(), 2), 0);
            assertEquals(12.35, FormatUtils.parseRoundedDouble("12.3456"), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
