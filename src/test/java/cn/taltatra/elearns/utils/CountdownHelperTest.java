package cn.taltatra.elearns.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownHelperTest {

    @Test
    public void countsDownTheCodeButtonAndResetsAfterAMinute() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        CountdownHelper helper = new CountdownHelper(input);

        helper.start(button);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(helper.isRunning());
        assertEquals("56秒", button.getHint().toString());

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(helper.isRunning());
        assertEquals("获取验证码", button.getHint().toString());
    }
}
