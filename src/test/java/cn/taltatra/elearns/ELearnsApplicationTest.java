/*
 * Checks that an exception escaping a background thread leaves a crash log and ends the process.
 * The thread throws and the test waits for it to die. It then scans the crash log directory for a
 * file whose name ends in elearns_log.TXT and that holds the exception's class and message.
 * Finally it asks Robolectric's process shadow whether this process was killed.
 */
package cn.taltatra.elearns;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class ELearnsApplicationTest extends JobSupport {

    @Test
    public void anUncaughtExceptionWritesTheCrashLog() throws Exception {
        Thread failing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("lesson data broken");
            }
        });
        failing.start();
        // join makes sure the thread, and whatever its uncaught exception set off, has finished
        // before the files are read.
        failing.join();
        boolean logged = false;
        for (File log : new File(AppPaths.StoragePaths.CRASH_LOG_DIR).listFiles()) {
            logged |= log.getName().endsWith("elearns_log.TXT") && new String(Files.readAllBytes(log.toPath()),
                    StandardCharsets.UTF_8).contains("IllegalStateException: lesson data broken");
        }
        assertTrue(logged);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
