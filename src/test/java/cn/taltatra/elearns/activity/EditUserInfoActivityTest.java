/*
 * Checks that when a picked avatar cannot be uploaded, the profile screen shows the connect-server
 * error and closes its dialog. The picker intent is answered through receiveResult with a result
 * list holding one path.
 */
package cn.taltatra.elearns.activity;

import static cn.taltatra.elearns.activity.LoginActivityTest.toastIs;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditUserInfoActivityTest extends JobSupport {

    @Test
    public void aPickedPictureThatCannotBeSentLeavesTheScreenUsable() {
        EditUserInfoActivity profile = start(EditUserInfoActivity.class);
        click(profile, R.id.lv_replase_avatar);
        Intent picker = nextStarted(profile);
        // Nothing in this test writes moving.gif in the cache dir, so the picked path names no
        // picture that can be sent.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(profile.getCacheDir() + "/moving.gif"));
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        waitFor(toastIs(profile.getString(R.string.connect_server_error)));
        // The latest dialog must be closed after the failure, or it would stay over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
