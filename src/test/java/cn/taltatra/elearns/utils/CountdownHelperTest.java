/*
 * Runs CountdownHelper on Robolectric's main looper, advancing virtual time with idleMainLooper,
 * and reads the countdown from the button's hint. While it runs the hint shows the seconds left.
 * After the full minute or a reset the hint returns to the request-code text and isRunning is
 * false.
 */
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
        // Three virtual seconds after start the hint reads 56 seconds.
        assertEquals("56秒", button.getHint().toString());

        // Sixty more seconds is past the end of the minute, so the countdown has finished and the
        // hint is reset.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(helper.isRunning());
        assertEquals("获取验证码", button.getHint().toString());
    }

    @Test
    public void anEarlyResetStopsTheCountdown() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        CountdownHelper helper = new CountdownHelper(new EditText(RuntimeEnvironment.getApplication()));

        helper.start(button);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A reset partway through must stop the countdown at once, not at its next tick.
        helper.reset();
        assertFalse(helper.isRunning());
    }

    @Test
    public void startingAgainKeepsOneCountdownThatAResetStops() throws InterruptedException {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        CountdownHelper helper = new CountdownHelper(new EditText(RuntimeEnvironment.getApplication()));

        helper.start(button);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(150); // a second tap, not a double tap
        helper.start(button);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The second start must not leave a second countdown running; the reset below checks this.
        assertEquals("52秒", button.getHint().toString());

        // If a second countdown were still running, one of its ticks within these 3 seconds would
        // overwrite the reset hint.
        helper.reset();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getHint().toString());
    }
}
