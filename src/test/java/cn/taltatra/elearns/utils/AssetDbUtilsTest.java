/*
 * Copies an asset that does not exist and expects an IOException, then checks that no partial
 * area.db was left in the database folder. The static application instance is pointed at
 * Robolectric's application before the copy runs.
 */
package cn.taltatra.elearns.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import cn.taltatra.elearns.AppPaths;
import cn.taltatra.elearns.ELearnsApplication;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDbUtilsTest {

    @Test
    public void aFailedCopyLeavesNoFileBehind() {
        ELearnsApplication.instance = (ELearnsApplication) RuntimeEnvironment.getApplication();
        try {
            AssetDbUtils.copyAssetFile(RuntimeEnvironment.getApplication(), "area.db");
            fail("there is no such asset");
        } catch (IOException expected) {
        }
        assertFalse(new File(AppPaths.StoragePaths.DATABASE_DIR + "area.db").exists());
    }
}
